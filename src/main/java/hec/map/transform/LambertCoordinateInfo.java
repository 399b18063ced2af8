package hec.map.transform;

import hec.io.AsciiSerializable;

import java.io.Serializable;

/** 
 * @stereotype call
 *<P>Title: LambertCoordinateInfo </P>
 *<P> Description:
 *@see hec.map.transform.AlbersLambertCoordinateInfo
 *</p>
 */

public class LambertCoordinateInfo extends AlbersLambertCoordinateInfo
  implements AsciiSerializable, Serializable
{
  public LambertCoordinateInfo()
  {
    super();
  }
  public LambertCoordinateInfo(String units, String spheroid)
  {
     super(units, spheroid);
  }
  public LambertCoordinateInfo(String units, String spheroid, double sMajorAxis,
       double sMinorAxis, double latStdPar1, double latStdPar2,
       double longCentMer, double originLat, double falseEasting, double falseNorthing)
  {
    // The argument order matches the Albers slot order getParams uses: the two axes, the two
    // standard parallels, the central meridian, the origin latitude, then the false easting and
    // northing.
    this(units, spheroid);
    _sMajorAxis = sMajorAxis;
    _sMinorAxis = sMinorAxis;
    _latStdPar1 = latStdPar1;
    _latStdPar2 = latStdPar2;
    _longCentMer = longCentMer;
    _originLat = originLat;
    _fe = falseEasting;
    _fn = falseNorthing;
  }
   /**
     * @return "Lambert Conformal Conic"
     * this will uniquely identify this object and its functionality.
     **/
    public String getType()
    {
      // getSystemId matches this text against SYSTEMS, so it must stay spelled as it is there.
      return "Lambert Conformal Conic";
    }
}
