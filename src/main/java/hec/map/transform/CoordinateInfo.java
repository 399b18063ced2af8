/*
 * Base for coordinate system descriptions holding a type, units, a unit multiplier and a spheroid.
 * `writeObject` frames a block with common header lines and lets the subclass add its own through
 * `writeObject2`. `readObject` maps the type name to a class name and creates that class with its
 * no-argument constructor. It then applies the header values and hands the reader to
 * `readObject2`. Subclasses supply `getType`, `writeObject2` and `readObject2`, and need a public
 * no-argument constructor for reading.
 */
package hec.map.transform;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Hashtable;

import rma.util.RMAIO;

public abstract class CoordinateInfo implements AsciiSerializable,
    CoordinateTransformConstants, Serializable {
  /**
   * This is the type of the coordinateInfo, use the static coordinate types
   */
  protected String _type;
  protected String _units;
  /**
   * Kept positive: the setter ignores non-positive values and the getter resets any that got
   * through.
   */
  protected double _unitMultiplier = 1.0;
  protected String _spheroid;
  protected static final Class[] INT_CLASS_ARGS = new Class[] {
  };
  /**
   * Maps type names to class names for readObject; both Albers names give an AlbersCoordinateInfo,
   * whose shg stays false unless an isShg line is read.
   */
  protected static Hashtable _mapCoordinateInfo = new Hashtable();

  static {
    _mapCoordinateInfo.put("Universal Transverse Mercator",
                           "hec.map.transform.UTMCoordinateInfo");
    _mapCoordinateInfo.put("Geographic",
                           "hec.map.transform.GeographicCoordinateInfo");
    _mapCoordinateInfo.put("State Plane Coordinates",
                           "hec.map.transform.StatePlaneCoordinateInfo");
    _mapCoordinateInfo.put("Albers Equal-Area Conic",
                           "hec.map.transform.AlbersCoordinateInfo");
    _mapCoordinateInfo.put("Lambert Conformal Conic",
              "hec.map.transform.LambertCoordinateInfo");
    _mapCoordinateInfo.put("Transverse Mercator",
              "hec.map.transform.TransverseMercatorCoordinateInfo");
    _mapCoordinateInfo.put("X-Y",
              "hec.map.transform.XYCoordinateInfo");

    /* PolarStereographic */
    _mapCoordinateInfo.put("Polar Stereographic(HRAP)",
              "hec.map.transform.PolarStereographicCoordinateInfo");
    _mapCoordinateInfo.put("Albers Equal-Area Conic(SHG)",
              "hec.map.transform.AlbersCoordinateInfo");
  } //--static

  public CoordinateInfo() {
  }

  public CoordinateInfo(String units, String spheroid) {
    _units = units;
    _spheroid = spheroid;
  } //--CoordinateInfo

  public void setUnits(String s) {
    _units = s;
  }

  public void setUnitMultiplier(double d) {
    // Zero, negative and NaN values fail the test and leave the multiplier unchanged.
    if (d > 0.0)
      _unitMultiplier = d;
  }

  public void setSpheroid(String s) {
    _spheroid = s;
  }

  public abstract String getType();

  public String getUnits() {
    return _units;
  }

  public double getUnitMultiplier() {
    if (_unitMultiplier <= 0.0)
      _unitMultiplier = 1.0;
    return _unitMultiplier;
  }

  /**
   * Returns the unit multiplier, converted between feet and meters
   * depending on the units and the given units type.
   * @param unitsType int units type, 1 keeps feet and converts meters to feet
   * @return double
   */
  public double getLengthConvFactor(int unitsType) {
    // Units "Feet" with multiplier 1 and unitsType 0 give 0.3048; "Meters" with unitsType 1 gives
    // 1/0.3048, about 3.2808; units naming neither keep the multiplier.
    double convFactor = getUnitMultiplier();
    // Lowercasing makes the match case-insensitive; null units throw a NullPointerException here.
    String units = _units.toLowerCase();
    if (units.indexOf("feet") >= 0 && unitsType != 1)
      convFactor *= 0.3048;
    else if (units.indexOf("meter") >= 0 && unitsType == 1)
      convFactor /= 0.3048;
    return convFactor;
  }

  public String getSpheroid() {
    return _spheroid;
  }

  public void set(String units, String spheroid) {
    _units = units;
    _spheroid = spheroid;
  }

  /**
   * This method tests the equality and returns true if this
   * coordinate info equals the parameter. It just tests the
   * type, units, and spheroid values, and should be
   * overriden if more info needs to be taken into consideration.
   */
  public boolean equals(Object o) {
    if (! (o instanceof CoordinateInfo))
      return false;

    CoordinateInfo d = (CoordinateInfo) o;
    // Units and spheroid compare null-safely, but a null getType on this object throws.
    if ( (getType() == d.getType() || getType().equals(d.getType())) &&
        (_units == d._units || (_units != null && _units.equals(d._units))) &&
        (_spheroid == d._spheroid || (_spheroid != null && _spheroid.equals(d._spheroid)))) {
      return true;
    }
    return false;
  } //--equals

  public void writeObject(BufferedWriter bw) throws IOException {
    if (bw == null)
      return;

    bw.newLine();
    RMAIO.fout(bw, "CoordinateInfoBegin");
    // Header order must match readObject, which stops its header scan once units and spheroid have
    // both been read.
    RMAIO.fout(bw, "type=" + getType());
    RMAIO.fout(bw, "units=" + _units);
    RMAIO.fout(bw, "unitMult=" + _unitMultiplier);
    //write out the type, and the units, then let writeObject2
    //handle the specifics
    RMAIO.fout(bw, "spheroid=" + _spheroid);
    writeObject2(bw);
    RMAIO.fout(bw, "CoordinateInfoEnd");
    bw.newLine();
  } //---writeObject


  protected abstract void writeObject2(BufferedWriter bw);

  public static CoordinateInfo readObject(BufferedReader bf) throws
      IOException {
    String line;

    if (bf == null) {
      return null;
    }
    CoordinateInfo coordInfo = null;

    int flagByte = 0;

    // Bits 1, 2 and 4 record type, units and spheroid; the scan ends at 6 or more, so
    // writeObject's order type, units, unitMult, spheroid ends at 7 right after the spheroid line.
    while ( (flagByte < 6)) {
      line = bf.readLine();
      if (line == null) {break; }
      // Ending here skips readObject2, so subclass fields keep their constructor values.
      if (line.indexOf("CoordinateInfoEnd") > -1) {
        return coordInfo;
      }
      String type = RMAIO.getType(line, "=");
      String param = RMAIO.getParam(line, "=");

      if (type.equals("type")) {
        //param is the type, make a new instance of the param class
        String className = (String) _mapCoordinateInfo.get(param);
        // Unknown names return null and leave the block's remaining lines unread in the reader.
        if (className == null) {
          System.err.println(
              "CoordinateInfo.readObject: unknown coordinateType " +
              param);
          return null;
        }
        Class instanceClass = null;
        Object instance = null;
        try {
          instanceClass = Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
          System.err.println("Coordinate Info Class " + className +
                             " was not found");
          return null;
        }
        try {
          // Any failure in the no-argument constructor, including its absence, makes the read
          // return null.
          coordInfo = (CoordinateInfo) instanceClass.newInstance();
          flagByte |= 0x1;
        } catch (Exception e) {
          System.err.println(e.getMessage());
          System.err.println("Coordinate Info Class " + className +
                             " was not instantiated");
          return null;
        }
      } else if (type.equals("units")) {
        // Units read before the type line are dropped but still set their bit.
        if (coordInfo != null) {
          coordInfo.setUnits(param);
        }
        flagByte |= 0x2;
      } else if (type.equals("unitMult")) {
        if (coordInfo != null) {
          // Double.parseDouble throws NumberFormatException on bad text, and it leaves readObject
          // uncaught.
          coordInfo.setUnitMultiplier(Double.parseDouble(param));
        }
      } else if (type.equals("spheroid")) {
        if (coordInfo != null) {
          coordInfo.setSpheroid(param);
        }
        flagByte |= 0x4;
      }
    } //--while
      // Hands the reader to the subclass right after the header lines.
      if (coordInfo != null) {
        coordInfo.readObject2(bf);
      }
    return coordInfo;
  } //--readObject

  protected abstract void readObject2(BufferedReader bf) throws IOException;


  public String toString() {
    return getType();
  } //--toString

  /**
   * Last step of the subclass fallback chain: gives null when access is denied.
   */
  public Object getFieldObject(Field f){
    Object o=null;
    try{
        o=f.get(this);
    }
    catch(IllegalAccessException iae){
        o=null;
    }
    return (o);
  }

  /**
   * Returns false on either reflection failure instead of throwing.
   */
  public boolean setFieldObject(Field f, Object o){
    boolean success=false;
    try{
        f.set(this, o);
        success=true;
    }
    catch(IllegalAccessException iae){
        success=false;
    }
    catch(IllegalArgumentException iae){
        success=false;
    }
    return (success);
  }


} //--class --CoordinateInfo.java
