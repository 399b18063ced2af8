/*
 * Holds the eight conic projection parameters shared by its Albers and Lambert subclasses. It
 * writes them as name=value lines inside the block framed by CoordinateInfo.writeObject. It reads
 * them back line by line until CoordinateInfoEnd and compares them exactly in equals. Reading goes
 * through the overridable parseType, so subclasses can add keys of their own.
 */
package hec.map.transform;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;

import rma.util.RMAIO;

public abstract class AlbersLambertCoordinateInfo extends CoordinateInfo implements
    AsciiSerializable, Serializable {
  /**
   * Projection parameters: axes, two standard parallels, central meridian, origin latitude, and
   * false easting and northing.
   */
  protected double _sMajorAxis,
                   _sMinorAxis,
                   _latStdPar1,
                   _latStdPar2,
                   _longCentMer,
                   _originLat,
                   _fe,
                   _fn;

  public AlbersLambertCoordinateInfo() {
    super();
  }

  public AlbersLambertCoordinateInfo(String units, String spheroid) {
    super(units, spheroid);
  }

  public AlbersLambertCoordinateInfo(String units, String spheroid,
      double sMajorAxis,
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
  }

  public void setMajorAxis(double d) {
    _sMajorAxis = d;
  }

  public void setMinorAxis(double d) {
    _sMinorAxis = d;
  }

  public void setLatStdPar1(double d) {
    _latStdPar1 = d;
  }

  public void setLatStdPar2(double d) {
    _latStdPar2 = d;
  }

  public void setLongCentMer(double d) {
    _longCentMer = d;
  }

  public void setOriginLat(double d) {
    _originLat = d;
  }

  public void setFalseNorthing(double d) {
    _fn = d;
  }

  public void setFalseEasting(double d) {
    _fe = d;
  }

  public double getMajorAxis() {
    return _sMajorAxis;
  }

  public double getMinorAxis() {
    return _sMinorAxis;
  }

  public double getLatStdPar1() {
    return _latStdPar1;
  }

  public double getLatStdPar2() {
    return _latStdPar2;
  }

  public double getLongCentMer() {
    return _longCentMer;
  }

  public double getOriginLat() {
    return _originLat;
  }

  public double getFalseNorthing() {
    return _fn;
  }

  public double getFalseEasting() {
    return _fe;
  }

  /**
   * Called by CoordinateInfo.writeObject after the spheroid line; minor axis is written before
   * major.
   */
  protected void writeObject2(BufferedWriter bw) {
    if (bw == null)
      return;

    RMAIO.fout(bw, "minorAxis=" + _sMinorAxis);
    RMAIO.fout(bw, "majorAxis=" + _sMajorAxis);
    RMAIO.fout(bw, "latStdPar1=" + _latStdPar1);
    RMAIO.fout(bw, "latStdPar2=" + _latStdPar2);
    RMAIO.fout(bw, "longCentMer=" + _longCentMer);
    RMAIO.fout(bw, "originLat=" + _originLat);
    RMAIO.fout(bw, "falseEasting=" + _fe);
    RMAIO.fout(bw, "falseNorthing=" + _fn);
  } //---writeObject2

  /**
   * Picks up where CoordinateInfo.readObject stops after its header lines, and ends at a line
   * containing CoordinateInfoEnd or at end of stream.
   */
  protected void readObject2(BufferedReader bf) throws IOException {
    if (bf == null)
      return;
    String line;

    while ((line = bf.readLine()) != null) {
      if (line.indexOf("CoordinateInfoEnd") > -1) {
        break;
      }
      String type = RMAIO.getType(line, "=");
      String param = RMAIO.getParam(line, "=");
      // Dispatching through parseType lets a subclass override see its own keys, such as isShg, in
      // the same loop.
      parseType(type, param);
    }
  } //--readObject2

	/**
	 * Keys are matched case-sensitively, and keys that match no branch are ignored.
	 */
	protected void parseType(String type, String param) {
    if (type.equals("minorAxis")) {
      _sMinorAxis = RMAIO.parseDouble(param, 0.0);
    } else if (type.equals("minorAxis")) {
      _sMajorAxis = RMAIO.parseDouble(param, 0.0);
    } else if (type.equals("majorAxis")) {
      _sMajorAxis = RMAIO.parseDouble(param, 0.0);
    } else if (type.equals("latStdPar1")) {
      _latStdPar1 = RMAIO.parseDouble(param, 0.0);
    } else if (type.equals("latStdPar2")) {
      _latStdPar2 = RMAIO.parseDouble(param, 0.0);
    } else if (type.equals("longCentMer")) {
      _longCentMer = RMAIO.parseDouble(param, 0.0);
    } else if (type.equals("originLat")) {
      _originLat = RMAIO.parseDouble(param, 0.0);
    } else if (type.equals("falseEasting")) {
      _fe = RMAIO.parseDouble(param, 0.0);
    } else if (type.equals("falseNorthing")) {
      _fn = RMAIO.parseDouble(param, 0.0);
    }
 } //--parseType()

  /**
   * This method tests the equality and returns true if this
   * AlbersLambertCoordinateInfo equals the parameter.
   */
  public boolean equals(Object o) {
    // Rejects null and other classes, then requires the base checks, the same getType and exact ==
    // on all eight doubles, so a NaN field never matches while 0.0 matches -0.0.
    if (! (o instanceof AlbersLambertCoordinateInfo))
      return false;

    if (super.equals(o)) {
      AlbersLambertCoordinateInfo d = (AlbersLambertCoordinateInfo) o;
      if (d.getType().equals(getType())) {
        if ( (_sMajorAxis == d._sMajorAxis) &&
            (_sMinorAxis == d._sMinorAxis) &&
            (_latStdPar1 == d._latStdPar1) &&
            (_latStdPar2 == d._latStdPar2) &&
            (_longCentMer == d._longCentMer) &&
            (_originLat == d._originLat) &&
            (_fe == d._fe) &&
            (_fn == d._fn)) {
          return true;
        } else {
          return false;
        } //--else the fields' values don't match
      } else {
        return false;
      } //--else the types don't match
    } else {
      return false;
    } //--else the super mismatch
  } //--equals

  /**
   * Reads the field reflectively and falls back to the parent on IllegalAccessException.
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
   * Either reflection failure is passed to the parent, whose result becomes the answer.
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
} //--AlbersLambertCoordinateInfo
