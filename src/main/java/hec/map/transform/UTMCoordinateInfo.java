package hec.map.transform;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;

import rma.util.RMAIO;

/**
  Coordinate system information based on a Universal Transverse Mercator (UTM) 
  projection.
  
  @see CoordinateInfo
  */
public class UTMCoordinateInfo extends CoordinateInfo 
	implements AsciiSerializable, Serializable {
/** The Universal Transverse Mercator zone number. */
protected long _utmZone;
/** The lattitude zone, used in a projection. */
protected double _latZone;
/** The longitude zone, used in a projection. */
protected double _longZone;
/**
  Constructs an empty instance of UTMCoordinateInfo.
  */
public UTMCoordinateInfo() {
	super();
	}
/**
  Constructs and initializes an instance of UTMCoordinateInfo.
  
  @param name User-friendly name for this system, for user feedback only.
  @param description Description of this system, for user feedback only.
  */
public UTMCoordinateInfo(String name, String description) {
	super(name, description);
	}
/**
  Constructs and initializes an instance of UTMCoordinateInfo.
  
  @param name User-friendly name for this system, for user feedback only.
  @param description Description of this system, for user feedback only.
  @param utmZone The Universal Transverse Mercator zone.
  @param latZone The lattitude zone.
  @param longZone The longitude zone.
  */
public UTMCoordinateInfo(String name, String description,
	long utmZone, double latZone, double longZone) {
	// Delegates to the two-argument constructor so name and description are set before the zone
	// values.
	this(name, description);
	_utmZone = utmZone;
	_latZone = latZone;
	_longZone = longZone;
	}
/**
  Returns this class's descriptive name, for showing to the user.
  
  @return This class's descriptive name.
  */
public String getType() { return "Universal Transverse Mercator"; }
/**
  Sets the Universal Transverse Mercator zone for a projection.
  
  @param utmZone The Universal Transverse Mercator zone for a projection.
  @see getUTMZone
  */
public void setUTMZone(long utmZone) { _utmZone = utmZone; }
/**
  Sets the lattitude zone for a projection.
  
  @param latZone The lattitude zone for a projection.
  @see getLatZone
  */
public void setLatZone(double latZone) { _latZone = latZone; }
/**
  Sets the longitude zone for a projection.
  
  @param longZone The longitude zone for a projection.
  @see getLongZone
  */
public void setLongZone(double longZone) { _longZone = longZone; }
/**
  Returns the Universal Transverse Mercator zone for a projection.
  
  @return The Universal Transverse Mercator zone for a projection.
  @see setUTMZone
  */
public long getUTMZone() { return _utmZone; }
/**
  Returns the lattitude zone for a projection.
  
  @return The lattitude zone for a projection.
  @see setLatZone
  */
public double getLatZone() { return _latZone; }
/**
  Returns the longitude zone for a projection.
  
  @return The longitude zone for a projection.
  @see setLongZone
  */
public double getLongZone() { return _longZone; }
/**
  Returns true if this transform information equals another transform
  information.  
  
  @param other Another transform information to compare to.
  @return True if this transform information equals another transform
  information.
  */
public boolean equals(Object other) {
	// A null or an object of another class returns false before the base comparison runs.
	if (!(other instanceof UTMCoordinateInfo)) return false;
	if (super.equals(other)) {
		UTMCoordinateInfo utmci = (UTMCoordinateInfo)other;
		// The zone number is compared as a long; the two zone values are compared with exact
		// double ==.
		if ((_utmZone == utmci._utmZone)
		&& (_latZone == utmci._latZone)
		&& (_longZone == utmci._longZone)) return true;
		}
	return false;
	}
/**
  Writes this transform information to an ASCII writer.
  
  @param writer Writer to write to.
  @see #readObject(BufferedReader)
  */
protected void writeObject2(BufferedWriter writer) {
	// A null writer writes nothing and raises no error.
	if (writer == null) return;
	// The keys written here must match those tested in readObject2, including the case of UTMZone.
	RMAIO.fout(writer, "UTMZone=" + _utmZone);
	RMAIO.fout(writer, "latZone=" + _latZone);
	RMAIO.fout(writer, "longZone=" + _longZone);
	}
/**
  Reads this transform information in ASCII  format from a reader.
  
  @param reader Reader to read from.
  @exception IOException A IOException due to reading trouble.
  @see #writeObject(BufferedWriter)
  */
protected void readObject2(BufferedReader reader) throws IOException {
	// A null reader leaves every field unchanged.
	if (reader == null) return;
	String line;
	// Consumes lines until one contains CoordinateInfoEnd or the stream ends; a key that never
	// appears leaves its field as it was.
	while((line = reader.readLine()) != null) {
		if (line.indexOf("CoordinateInfoEnd") > -1) break;
		String type = RMAIO.getType(line, "=");
		String param = RMAIO.getParam(line, "=");
		// UTMZone is parsed as a long and the other two as doubles, matching the field types. Each
		// parse gets 0 as its fallback.
		if (type.equals("UTMZone"))
			_utmZone = RMAIO.parseLong(param, 0L);
		else if (type.equals("latZone"))
			_latZone = RMAIO.parseDouble(param, 0.);
		else if (type.equals("longZone"))
			_longZone = RMAIO.parseDouble(param, 0.);
		}
	}
/**
  Returns the object associated with this field.
  
  @param field Field to get object for.
  @return The object corresponding to the field.
  @see CoordinateInfo#getFields
  @see #setFieldObject(Field, Object) 
  */
public Object getFieldObject(Field field) {
	// The long and double fields come back boxed. If access is refused, the base class lookup
	// answers instead.
	try { return field.get(this); }
	catch (IllegalAccessException e) {}
	return super.getFieldObject(field);
	}
/**
  Sets the object associated with this field.
  
  @param field Field for which to set object.
  @param object Object to set field to.
  @return True if the field was set with this object.
  @see CoordinateInfo#getFields
  @see #getFieldObject(Field) 
  */
public boolean setFieldObject(Field field, Object object) {
	// Refused access or a value that cannot be converted to the field's type falls through to the
	// base class result.
	try { field.set(this, object);
		return true; }
	catch (IllegalAccessException e) {}
	catch (IllegalArgumentException e) {}
	return super.setFieldObject(field, object);
	}
}
