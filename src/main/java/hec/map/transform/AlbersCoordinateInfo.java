/*
 * Albers equal-area conic coordinate info that adds a single SHG flag to the inherited conic
 * parameters. The flag travels through the text format as an isShg line written after the parent's
 * parameter lines. It is read back through the parseType hook, which passes every other key to the
 * parent.
 */
package hec.map.transform;

import hec.io.AsciiSerializable;

import java.io.BufferedWriter;
import java.io.Serializable;
import java.lang.reflect.Field;

import rma.util.RMAIO;

public class AlbersCoordinateInfo extends AlbersLambertCoordinateInfo implements
    AsciiSerializable, Serializable {
  /**
   * Set only by getSHGCoordinateInfo or by an isShg line read through parseType.
   */
  private boolean shg = false;

  public AlbersCoordinateInfo() {
    super();
    _type = "Albers Equal-Area Conic";
  }

  public AlbersCoordinateInfo(String units, String spheroid) {
    super(units, spheroid);
    _type = "Albers Equal-Area Conic";
  }

  public AlbersCoordinateInfo(String units, String spheroid, double sMajorAxis,
      double sMinorAxis, double latStdPar1, double latStdPar2,
      double longCentMer, double originLat, double fe, double fn) {
    this(units, spheroid);

    _sMajorAxis = sMajorAxis;
    _sMinorAxis = sMinorAxis;
    _latStdPar1 = latStdPar1;
    _latStdPar2 = latStdPar2;
    _longCentMer = longCentMer;
    _originLat = originLat;
    _fe = fe;
    _fn = fn;
  } //--Albers

  public String getType() {
    return "Albers Equal-Area Conic";
  }

  /**
   * Gets the Albers coordinate info used for SHG, flagged as SHG.
   */
  public static AlbersCoordinateInfo getSHGCoordinateInfo() {
    // Axes and false offsets are zero, and the other parameters are passed as written.
    AlbersCoordinateInfo info = new AlbersCoordinateInfo(
        "Meters", "GRS 1980(NAD83)", 0., 0., 2.9030000E7, 4.5030000E7,
        -96.0000000E6, 23000000, 0, 0);
    info.shg = true;
    return info;
  }

  public boolean isShg() {
    return shg;
  }

  protected void writeObject2(BufferedWriter bw) {
    if (bw == null) {
      return;
    } //--if
    super.writeObject2(bw);
    // Written after the parent's lines and before the CoordinateInfoEnd line that writeObject
    // adds.
    RMAIO.fout(bw, "isShg=" + shg);
  } //-- writeObject2

  protected void parseType(String type, String param) {
		// The key match is case-sensitive and the value match is not, so "TRUE" sets the flag and
		// any other value clears it.
		if ("isShg".equals(type))
			shg = "true".equalsIgnoreCase(param);
		else
			super.parseType(type, param);
   } //--parseType()

   /**
    * Falls back to the parent's lookup only when reflection denies access here.
    */
   public Object getFieldObject(Field f){
     Object o=null;
     try{
         o=f.get(this);
     }
     catch(IllegalAccessException iae){
         o=super.getFieldObject(f);
     }
     return (o);
   }

   /**
    * An IllegalArgumentException, such as a value of the wrong type, also falls back to the
    * parent.
    */
   public boolean setFieldObject(Field f, Object o){
     boolean success=false;
     try{
         f.set(this, o);
         success=true;
     }
     catch(IllegalAccessException iae){
         success=super.setFieldObject(f,o);
     }
     catch(IllegalArgumentException iae){
         success=super.setFieldObject(f,o);
     }
     return (success);
   }
} //--class --AlbersCoordinateInfo.java
