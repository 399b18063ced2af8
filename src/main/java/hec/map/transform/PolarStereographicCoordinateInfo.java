/*
 * Holds the parameters of a polar stereographic projection so that CoordinateTransform.getParams
 * can copy majorAxis, minorAxis, longPol, trueScale, falseEasting and falseNorthing into slots 0,
 * 1, 4, 5, 6 and 7 of the gctp parameter array. getType returns the SYSTEMS entry that maps to
 * system id 6. The values survive text persistence as key=value lines written by writeObject2 and
 * read back by readObject2, which consumes lines up to the "CoordinateInfoEnd" marker. Reflective
 * field access tries this instance first and hands over to CoordinateInfo when Java refuses it.
 */
package hec.map.transform;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;

import rma.util.RMAIO;

public class PolarStereographicCoordinateInfo extends CoordinateInfo  implements AsciiSerializable, Serializable
{
      private double majorAxis;
      private double minorAxis;
      private double longPol;
      private double trueScale;
      private double falseEasting;
      private double falseNorthing;
      /**
       * Set only by getHRAPCoordinateInfo or by readObject2. It is written out but is not compared
       * in equals and is not passed to gctp.
       */
      private boolean isHrap = false;
      public PolarStereographicCoordinateInfo()
      {
        super();
      }

      public PolarStereographicCoordinateInfo(String units, String spheroid)
      {
         super(units, spheroid);
      }
      public PolarStereographicCoordinateInfo(String units, String spheroid, double majorAxis,
                               double minorAxis,  double longPol, double trueScale,
                               double falseEasting, double falseNorthing)
      {
        this(units, spheroid);
        this.majorAxis = majorAxis;
        this.minorAxis = minorAxis;
        this.longPol = longPol;
        this.trueScale = trueScale;
        this.falseEasting = falseEasting;
        this.falseNorthing = falseNorthing;
      }
      
      public void setMajorAxis(double majorAxis)
      {
        this.majorAxis = majorAxis;
      }
      public void setMinorAxis(double minorAxis)
      {
        this.minorAxis = minorAxis;
      }
      public void setLongPol(double longPol)
      {
        this.longPol = longPol;
      }
      public void setTrueScale(double trueScale)
      {
        this.trueScale = trueScale;
      }
      public void setFalseNorthing(double falseNorthing)
      {
        this.falseNorthing = falseNorthing;
      }
      public void setFalseEasting(double falseEasting)
      {
        this.falseEasting = falseEasting;
      }
      /**
       * @return "Polar Stereographic(HRAP)"
       * This will uniquely identify this object and its functionality.*/
      public String getType()
      {
        return "Polar Stereographic(HRAP)";
      }
    
      public double getMajorAxis()
      {
        return majorAxis;
      }
      public double getMinorAxis()
      {
        return minorAxis;
      }
      public double getLongPol()
      {
        return  longPol;
      }
      public double getTrueScale()
      {
        return  trueScale;
      }
      public double getFalseNorthing()
      {
        return falseNorthing;
      }
      public double getFalseEasting()
      {
        return falseEasting;
      }
    protected void writeObject2(BufferedWriter writer)
    {
        // A null writer writes nothing; otherwise one line per field, each key matching a name
        // that readObject2 looks for.
        if(writer == null)
          return;
        RMAIO.fout(writer, "minorAxis="+ minorAxis);
        RMAIO.fout(writer, "majorAxis="+ majorAxis);
        RMAIO.fout(writer, "longPol="+ longPol);
        RMAIO.fout(writer, "trueScale=" + trueScale);
        RMAIO.fout(writer, "falseEasting=" + falseEasting);
        RMAIO.fout(writer, "falseNorthing=" +falseNorthing);
        RMAIO.fout(writer, "isHrap=" + isHrap);

    }
    protected void readObject2(BufferedReader reader) throws IOException
    {
        if(reader == null)
          return;
        String line = null;
        // Reads key=value lines until the stream ends or a line contains "CoordinateInfoEnd", so a
        // reader shared with other objects stops after this block. Keys that match no branch are
        // skipped.
        while((line = reader.readLine()) != null)
        {
            if(line.indexOf("CoordinateInfoEnd")>-1)
              break;
           String type = RMAIO.getType(line,"=");
           String param = RMAIO.getParam(line,"=");
           if(type.equals("minorAxis"))
           {
            minorAxis = RMAIO.parseDouble(param, 0D);
           }
           else if(type.equals("minorAxis"))
           {
             majorAxis = RMAIO.parseDouble(param, 0D);
           }
           else if(type.equals("majorAxis"))
           {
             majorAxis = RMAIO.parseDouble(param, 0D);
           }
           else if(type.equals("longPol"))
           {
            longPol = RMAIO.parseDouble(param, 0D);
           }
           else if(type.equals("trueScale"))
           {
             trueScale = RMAIO.parseDouble(param, 0D);
           }
           else if(type.equals("falseEasting"))
           {
             falseEasting = RMAIO.parseDouble(param, 0D);
           }
           else if(type.equals("falseNorthing"))
           {
            falseNorthing = RMAIO.parseDouble(param, 0D);
           }
           else if(type.equals("isHrap"))
           {
             // Only "true", in any case, sets the flag; any other value clears it.
             isHrap = "true".equalsIgnoreCase(param);
           }
        }

    }
    public boolean equals(Object other)
    {
      if(!(other instanceof PolarStereographicCoordinateInfo))
        return false;
      if(super.equals(other))
      {
        PolarStereographicCoordinateInfo info = (PolarStereographicCoordinateInfo)other;
        // Doubles are compared with exact ==, so 6371200 and 6371200.0000001 count as different.
        // isHrap takes no part in the comparison.
        return majorAxis== info.majorAxis && minorAxis == info.minorAxis &&
               longPol == info.longPol && trueScale ==  info.trueScale && 
               falseEasting == info.falseEasting && falseNorthing == info.falseNorthing; 
      }
      return false;
    }
    
    public static PolarStereographicCoordinateInfo getHRAPCoordinateInfo()
    {
        // Arguments follow constructor order: units, spheroid, majorAxis and minorAxis both
        // 6371200, then longPol, trueScale, falseEasting and falseNorthing. "Meters" maps to unit
        // id 2 in UNIT_IDS, and this spheroid name maps to -1 in SPHERIOD_IDS.
        PolarStereographicCoordinateInfo csi = new PolarStereographicCoordinateInfo(
                "Meters", "Sphere of Radius 6371200 Meters", 6371200, 6371200, -105000000, 60000000, 1905000, 7620000);
        csi.isHrap = true;
        return csi;
    }
    
    public boolean isHrap()
    {
        return isHrap;
    }

    
    public Object getFieldObject(Field field)
    {
      
      try
      {
        // Reads the field through reflection. If this class cannot access it, CoordinateInfo
        // decides the result.
        return field.get(this);
      }
      catch(IllegalAccessException e)
      {
        return super.getFieldObject(field);
      }
    
    }
    public boolean setFieldObject(Field field, Object value)
    {
      try
      {
        // Field.set throws IllegalAccessException when access is denied and
        // IllegalArgumentException when the value's type does not fit the field. In both cases the
        // superclass makes the attempt instead, and its result is returned.
        field.set(this, value);
        return true;
      }
      catch(IllegalAccessException e)
      {
        return super.setFieldObject(field, value);
      }
      catch(IllegalArgumentException e)
      {
        return super.setFieldObject(field, value);
      }
    }

}
