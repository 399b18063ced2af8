package hec.io;

import hec.io.dbf.DBFFieldDescriptor;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps mapping entries in insertion order in _dbfMap, plus lookups from Java field name to dbf
 * field name and to index tag.
 */
public class DBFMappingClass implements Serializable {
public Hashtable _dbfFieldNameMap = new Hashtable();
public Vector _dbfMap = new Vector(); // elements of Type DBFMapObject
public Hashtable _dbfTagMap = new Hashtable();  // <Java Field Name, Index Tag Name>

public DBFMappingClass() {}

/**
 *	Get the number of elements in the map
 *
 * @return	The number of elements in the map
 */
public int numObjects() { 
	return _dbfMap.size(); 
}

/**
 *	Get the elements in the map
 *
 * @return	The corresponding DBFMapObject or null if the index is out of
 *			range
 */
public DBFMapObject getMapObject(int index) {
	// Any index outside 0..numObjects()-1 gives null instead of an exception.
	if (index < 0 || index >= _dbfMap.size())
		return null;
	return (DBFMapObject)_dbfMap.elementAt(index);
}

/**
 *	Add a map object to the store mapping information
 *
 * @param	jFieldName		The Java storage name of the field.
 * @param	dBaseFieldName	The dbf (DB3 datafile) storage name of the field.
 * @param	dBaseFieldType	The dbf storage type, (C - char, N - numeric, L - logical, D-date, M - memo).
 * @param	dBaseFieldLength		The dbf storage length of the field.
 * @param	dBaseFieldDecimalCount		 The dbf # of decimals of the field if a N type.
 * @param	allowNull		Whether or not a null is allowed for the field.
 * @param	dBaseInitialValue		The index tag name for the field, or null. 
 */
public void addDbfMap(String jFieldName, String dBaseFieldName, char dBaseFieldType,
		int dBaseFieldLength, int dBaseFieldDecimalCount, boolean allowNull,
		String dBaseInitialValue, String expression, String filter, byte unique, boolean descending){

	// This shorter form passes null for the relational class and the alternate field name; its
	// dBaseInitialValue argument is stored as the index tag.
	addDbfMap(jFieldName, null, dBaseFieldName, null, dBaseFieldType,
		dBaseFieldLength, dBaseFieldDecimalCount, allowNull, dBaseInitialValue,
		expression, filter, unique, descending);
}

/**
 *	Add a map object to the store mapping information
 *
 * @param	jFieldName		    The Java storage name of the field.
 * @param	relationalObjClass	Name of the class that has the relation w/ this field
 * @param	dBaseFieldName	    The dbf (DB3 datafile) storage name of the field.
 * @param	dBaseAltFieldName   Alternate field name
 * @param	dBaseFieldType	    The dbf storage type, (C - char, N - numeric, L - logical, D-date, M - memo).
 * @param	dBaseFieldLength	The dbf storage length of the field.
 * @param	dBaseFieldDecimalCount	The dbf # of decimals of the field if a N type.
 * @param	allowNull		   Whether or not a null is allowed for the field.
 * @param	indexTag           The index tag name for the field, or null.
 * @param	expression	       cdx index expression
 * @param	filter	           index filter
 * @param	unique		       Unique index flag
 * @param	 descending	       Descending expression
 */
public void addDbfMap(String jFieldName, String relationalObjClass, String dBaseFieldName, String dBaseAltFieldName,
		char dBaseFieldType, int dBaseFieldLength, int dBaseFieldDecimalCount, boolean allowNull,
		String indexTag, String expression, String filter, byte unique, boolean descending)
{
DBFMapObject map = new DBFMapObject();

map.jFieldName = jFieldName;
map.relationalObjClass = relationalObjClass;
map.cbFieldDescriptor = new DBFFieldDescriptor(dBaseFieldName, dBaseAltFieldName,
	dBaseFieldType, dBaseFieldLength, dBaseFieldDecimalCount);
map.allowNull = allowNull;
map.cbTagName = indexTag;
map.cbExpression = expression;
map.cbFilter = filter;
map.cbUnique = unique;
map.cbDescending = descending;

// The vector keeps every entry, so the same jFieldName added twice appears twice, while both
// hashtables keep only the latest value for it.
_dbfMap.addElement(map);

// Fields without an index tag get no entry in _dbfTagMap.
if (indexTag != null) {
	_dbfTagMap.put(jFieldName, indexTag);
}
// Hashtable rejects null keys and values, so jFieldName and dBaseFieldName must be non-null here.
_dbfFieldNameMap.put(jFieldName, dBaseFieldName);
}

/**
 *	Returns an array of the field descriptor info in the map
 *
 * @return	The array of field descriptor info in the map
 */
public DBFFieldDescriptor[] getFieldDescriptorList() {
	// Descriptors come out in the order the entries were added; an empty map gives a zero-length
	// array.
	DBFFieldDescriptor[] fieldList = new DBFFieldDescriptor[_dbfMap.size()];
	for (int i = 0; i < _dbfMap.size(); i++)
		fieldList[i] = ((DBFMapObject)(_dbfMap.elementAt(i))).cbFieldDescriptor;
	return fieldList;
}
}
