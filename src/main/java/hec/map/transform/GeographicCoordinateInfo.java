package hec.map.transform;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;

/** 
 *<P>Title: GeographicCoordinateInfo </P>
 *<P> Description:
 * <ul>
 *  <li>The NO ARGUMENT constructor is recommended for this class</li>
 *</ul>
 *</p>
 */

public class GeographicCoordinateInfo extends CoordinateInfo
      implements AsciiSerializable, CoordinateTransformConstants, Serializable
{
  public GeographicCoordinateInfo()
  {
    super();
  }
  public GeographicCoordinateInfo(String name)
  {
    super(name, "");
  }
  /**
   * @return "Geographic"
   * */
  public String getType()
  {
    return "Geographic";
  }
  /**
   * Overrides superclass
   * @return superclass true
   * @param other object to compare with this CoordinateInfo
   * */
  public boolean equals(Object other)
  {
    // Only another GeographicCoordinateInfo can be equal; the rest of the comparison is left to
    // CoordinateInfo.equals.
    if(!(other instanceof GeographicCoordinateInfo))
      return false;
    return super.equals(other);
  }
  protected void writeObject2(BufferedWriter writer)
  {
    // This class writes no fields of its own.
    if(writer == null)
      return;
  }
  protected void readObject2(BufferedReader reader) throws IOException
  {
      if(reader==null)
        return;
      // There are no fields to read, but lines are still consumed through the "CoordinateInfoEnd"
      // line so the reader ends up past this object.
      String line = null;
      while((line = reader.readLine()) != null)
      {
        if(line.indexOf("CoordinateInfoEnd")>-1)
          break;
      }
  }

}
