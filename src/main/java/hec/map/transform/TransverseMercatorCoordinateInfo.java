package hec.map.transform;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;

import rma.util.RMAIO;

/**
  Coordinate system information based on a Transverse Mercator projection.
  
  @see CoordinateInfo
  */
public class TransverseMercatorCoordinateInfo 
	extends CoordinateInfo 
	implements AsciiSerializable, Serializable {
/** The ellipse semi-major axis value, used in a projection. */
protected double _sMajorAxis;
/** The ellipse semi-minor axis value, used in a projection. */
protected double _sMinorAxis;
/** The map scale factor along central meridian, used in a projection. */
protected double _factor;
/** The central meridian longitude, used in a projection. */
protected double _longCentMer;
/** The latitude of origin, used in a projection. */
protected double _originLat;
/** The false easting, used in a projection. */
protected double _fe;
/** The false northing, used in a projection. */
protected double _fn;
/**
  Constructs an empty instance of TransverseMercatorCoordinateInfo.
  */
public TransverseMercatorCoordinateInfo() {
	super();
	}
/**
  Constructs and initializes an instance of TransverseMercatorCoordinateInfo.
  
  @param name User-friendly name for this system, for user feedback only.
  @param description Description of this system, for user feedback only.
  */
public TransverseMercatorCoordinateInfo(String name, String description) {
	super(name, description);
	}
/**
  Constructs and initializes an instance of TransverseMercatorCoordinateInfo.
  
  @param name User-friendly name for this system, for user feedback only.
  @param description Description of this system, for user feedback only.
  @param majorAxis The ellipse semi-major axis value used to 
  	generate a projection.
  @param minorAxis The ellipse semi-minor axis value used to 
  	generate a projection.
  @param factor The map scale factor along the central meridian, used to
  	generate a projection.
  @param longCentMer The central meridian longitude, used to generate a 
  	projection.
  @param originLat The latitude of origin, used to generate a projection.		
  @param falseEasting The false easting, used to generate a projection.		
  @param falseNorthing The false northing, used to generate a projection.		
  */
public TransverseMercatorCoordinateInfo(String name, String description,
	double majorAxis, double minorAxis, double factor, double longCentMer,
	double originLat, double falseEasting, double falseNorthing) {
	// Delegates to the two-argument constructor so name and description are set before the seven
	// projection values.
	this(name, description);
	_sMajorAxis = majorAxis;
	_sMinorAxis = minorAxis;
	_factor = factor;
	_longCentMer = longCentMer;
	_originLat = originLat;
	_fe = falseEasting;
	_fn = falseNorthing;
	}
/**
  Returns this class's descriptive name, for showing to the user.
  
  @return This class's descriptive name.
  */
public String getType() { return "Transverse Mercator"; }
/**
  Sets the ellipse semi-major axis value for a projection.
  
  @param majorAxis The ellipse semi-major axis value for a 
  	projection.
  @see getMajorAxis
  */
public void setMajorAxis(double majorAxis) { _sMajorAxis = majorAxis; }
/**
  Sets the ellipse semi-minor axis value for a projection.
  
  @param minorAxis The ellipse semi-minor axis value for a 
  	projection.
  @see getMinorAxis
  */
public void setMinorAxis(double minorAxis) { _sMinorAxis = minorAxis; }
/**
  Sets the map scale factor along the central meridian, for a projection.
  
  @param factor The map scale factor along the central meridian for a 
  	projection.
  @see getFactor
  */
public void setFactor(double factor) { _factor = factor; }
/**
  Sets the central meridian longitude for a projection.
  
  @param longCentMer The central meridian longitude for a projection.
  @see getLongCentMer
  */
public void setLongCentMer(double longCentMer) { _longCentMer = longCentMer; }
/**
  Sets the latitude of origin for a projection.
  
  @param originLat The latitude of origin for a projection.
  @see getOriginLat
  */
public void setOriginLat(double originLat) { _originLat = originLat; }
/**
  Sets the false northing for a projection.
  
  @param falseNorthing The false northing for a projection.
  @see getFalseNorthing
  */
public void setFalseNorthing(double falseNorthing) { 
	_fn = falseNorthing; 
	}
/**
  Sets the false easting for a projection.
  
  @param falseEasting The false easting for a projection.
  @see getFalseEasting
  */
public void setFalseEasting(double falseEasting) { _fe = falseEasting; }
/**
  Returns the ellipse semi-major axis value for a projection.
  
  @return The ellipse semi-major axis value for a projection.
  @see setMajorAxis
  */
public double getMajorAxis() { return _sMajorAxis; }
/**
  Returns the ellipse semi-minor axis value for a projection.
  
  @return The ellipse semi-minor axis value for a projection.
  @see setMinorAxis
  */
public double getMinorAxis() { return _sMinorAxis; }
/**
  Returns the map scale factor along the central meridian for a projection.
  
  @return The map scale factor along the central meridian for a projection.
  @see setFactor
  */
public double getFactor() { return _factor; }
/**
  Returns the longitude of the central meridian for a projection.
  
  @return The longitude of the central meridian for a projection.
  @see setLongCentMer
  */
public double getLongCentMer() { return _longCentMer; }
/**
  Returns the latitude of origin for a projection.
  
  @return The latitude of origin for a projection.
  @see setOriginLat
  */
public double getOriginLat() { return _originLat; }
/**
  Returns the false northing for a projection.
  
  @return The false northing for a projection.
  @see setFalseNorthing
  */
public double getFalseNorthing() { return _fn; }
/**
  Returns the false easting for a projection.
  
  @return The false easting for a projection.
  @see setFalseEasting
  */
public double getFalseEasting() { return _fe; }
/**
  Returns true if this transform information equals another transform
  information.  
  
  @param other Another transform information to compare to.
  @return True if this transform information equals another transform
  information.
  */
public boolean equals(Object other) {
	// A null or an object of another class returns false before the base comparison runs. The base
	// class then checks the inherited state before the projection values are compared.
	if (!(other instanceof TransverseMercatorCoordinateInfo)) return false;
	if (super.equals(other)) {
		TransverseMercatorCoordinateInfo tmci = 
			(TransverseMercatorCoordinateInfo)other;
		// The doubles are compared with exact ==, so values that differ only by rounding are
		// unequal. A NaN in any field makes an object unequal even to a copy of itself.
		if ((_sMajorAxis == tmci._sMajorAxis)
		&& (_sMinorAxis == tmci._sMinorAxis)
		&& (_factor == tmci._factor)
		&& (_longCentMer == tmci._longCentMer)
		&& (_originLat == tmci._originLat)
		&& (_fe == tmci._fe)
		&& (_fn == tmci._fn)) return true;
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
	// Each value is one key=value line. The keys must match those tested in readObject2, or that
	// value is not restored on read.
	RMAIO.fout(writer, "majorAxis=" + _sMajorAxis);
	RMAIO.fout(writer, "minorAxis=" + _sMinorAxis);
	RMAIO.fout(writer, "factor=" + _factor);
	RMAIO.fout(writer, "longCentMer=" + _longCentMer);
	RMAIO.fout(writer, "originLat=" + _originLat);
	RMAIO.fout(writer, "falseEasting=" + _fe);
	RMAIO.fout(writer, "falseNorthing=" + _fn);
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
	// Consumes lines until one contains CoordinateInfoEnd or the stream ends. Unmatched keys are
	// skipped, a field whose key never appears keeps its current value, and a repeated key takes
	// its last value.
	while((line = reader.readLine()) != null) {
		if (line.indexOf("CoordinateInfoEnd") > -1) break;
		String type = RMAIO.getType(line, "=");
		String param = RMAIO.getParam(line, "=");
		// Every value is parsed with RMAIO.parseDouble, with 0 as the fallback argument.
		if (type.equals("minorAxis"))
			_sMinorAxis = RMAIO.parseDouble(param, 0.);
		else if (type.equals("minorAxis"))
			_sMajorAxis = RMAIO.parseDouble(param, 0.);
		else if (type.equals("majorAxis"))
			_sMajorAxis = RMAIO.parseDouble(param, 0.);
		else if (type.equals("factor"))
			_factor = RMAIO.parseDouble(param, 0.);
		else if (type.equals("longCentMer"))
			_longCentMer = RMAIO.parseDouble(param, 0.);
		else if (type.equals("originLat"))
			_originLat = RMAIO.parseDouble(param, 0.);
		else if (type.equals("falseEasting"))
			_fe = RMAIO.parseDouble(param, 0.);
		else if (type.equals("falseNorthing"))
			_fn = RMAIO.parseDouble(param, 0.);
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
	// A primitive double field comes back boxed as a Double. If reflective access is refused, the
	// base class lookup answers instead.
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
	// Refused access, a value that cannot be unboxed or widened to the field's type, and a null
	// for a double field all fall through. In each case the base class result is returned rather
	// than false.
	try { field.set(this, object);
		return true; }
	catch (IllegalAccessException e) {}
	catch (IllegalArgumentException e) {}
	return super.setFieldObject(field, object);
	}
}
