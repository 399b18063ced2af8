/*
 * Holds the state plane zone number that CoordinateTransform.getZone passes to gctp. getParams
 * leaves the parameter array at all zeros for this type. The zone is persisted as a single
 * "StateZone=" line, and reflective field access falls back to CoordinateInfo when Java refuses
 * it.
 */
package hec.map.transform;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;

import rma.util.RMAIO;

/** 
 *<P>Title: StatePlaneCoordinateInfo </P>
 *<P> Description:
 * <ul>
 *  <li>The NO ARGUMENT constructor is recommended for this class</li>
 *</ul>
 *</p>
 */

public class StatePlaneCoordinateInfo extends CoordinateInfo  implements AsciiSerializable, Serializable
{
      /**
       * Defaults to 0 when no zone is given or when readObject2 finds no StateZone line.
       */
      protected long _stateZone;
      public StatePlaneCoordinateInfo()
      {
        super();
      }

      public StatePlaneCoordinateInfo(String units, String spheroid)
      {
         super(units, spheroid);
      }
      public StatePlaneCoordinateInfo(String units, String spheroid, long stateZone)
      {
        this(units, spheroid);
        _stateZone = stateZone;
      }
     /**
       * @return "State Plane Coordinates"
       * this will uniquely identify this object and its functionality.
       **/
      public String getType()
      {
        return "State Plane Coordinates";
      }
      public void setStatePlaneZone(long stateZone)
      {
        _stateZone = stateZone;
      }
      public long getStatePlaneZone()
      {
        return _stateZone;
      }
    protected void writeObject2(BufferedWriter writer)
    {
        if(writer == null)
          return;
        RMAIO.fout(writer, "StateZone="+ _stateZone);

    }
    protected void readObject2(BufferedReader reader) throws IOException
    {
        if(reader == null)
          return;
        String line = null;
        // Consumes lines up to "CoordinateInfoEnd" or the end of the stream. Only the StateZone
        // key is used, and a later StateZone line overwrites an earlier one.
        while((line = reader.readLine()) != null)
        {
            if(line.indexOf("CoordinateInfoEnd")>-1)
              break;
           String type = RMAIO.getType(line, "=");
           String param = RMAIO.getParam(line, "=");
           if(type.equals("StateZone"))
           {
            _stateZone = RMAIO.parseLong(param, 0L);
           }
        }

    }
    public  Object getFieldObject(Field field)
    {
      try
      {
        // Reads the field through reflection; an IllegalAccessException sends the lookup to
        // CoordinateInfo.
        return field.get(this);
      }
      catch(IllegalAccessException ex)
      {
        return super.getFieldObject(field);
      }
    }

    public boolean setFieldObject(Field field, Object value)
    {
      try
      {
        // An access failure or a value whose type does not fit the field passes the assignment to
        // CoordinateInfo, whose result is returned.
        field.set(this, value);
        return true;
      }
      catch(IllegalAccessException ex)
      {
       return super.setFieldObject(field, value);
      }
      catch(IllegalArgumentException ex)
      {
        return super.setFieldObject(field, value);
      }
    }

}
