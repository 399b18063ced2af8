package hec.io;

import hec.io.dbf.DBFFieldDescriptor;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 *
 * Class for holding information about direct translation stored elements.
 * @see		hec.io.DBFMappingClass
 * @see		hec.io.DBFSerializable
 */

public class DBFMapObject implements Serializable {
	public String jFieldName;
	public String relationalObjClass;
	public DBFFieldDescriptor cbFieldDescriptor;
	public boolean allowNull;
	public boolean isCompound = false;
	public String cbTagName;
	public String cbExpression;
	public String cbFilter;
	public byte cbUnique;
	public boolean cbDescending;

// get a field in a java object by name, searching superclasses if needed

public static Field getJField(Class<?> objectClass, String fieldName) {
	// Returns null rather than throwing when the class, the name or any component is missing.
	// Private fields are found too, since getDeclaredField is tried on each class up to Object.
	if (objectClass == null || fieldName == null) return null;

	// A dotted name such as "a.b" resolves "a" first, then looks up "b" on the declared type of
	// field a, not on any runtime value.
	int tokenIndex = fieldName.indexOf('.');
	if (tokenIndex != -1) {
		// we have a compound (dotted) field name. First get the 1st component
		Field compoundField = getJField(objectClass, fieldName.substring(0, tokenIndex));
		if (compoundField == null) return null;

		// then get the rest of components. The rest of components are the fields of the compound field's type.
		return getJField(compoundField.getType(), fieldName.substring(tokenIndex + 1)); // recursive call
	}
	
	try {
		return (objectClass.getDeclaredField(fieldName));
	} catch (NoSuchFieldException nsfe) {
		objectClass = objectClass.getSuperclass();
		if (objectClass != null)
			return (getJField(objectClass, fieldName));
		return null;
	}
}

}
