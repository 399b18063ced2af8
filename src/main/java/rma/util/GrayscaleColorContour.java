/*
 * Maps a value to a shade of gray for ColorContour, writing equal red, green and blue channels
 * into rgb on a 0 to 255 scale.
 */
package rma.util;

import java.lang.reflect.Field;

public class GrayscaleColorContour extends ColorContour {

  static double maxValue = 1.0;
  static double minValue = 0.0;

  protected void getRGB0(double[] rgb, double value,
                         double min, double max)
  {
      double alpha;

      // alpha falls from 1 at min to 0 at max; with min 0 and max 10, value 5 gives alpha 0.5 and
      // channels of 127.5.
      alpha = maxValue - ((maxValue - minValue) * (value - min) / (max - min));
      if ((alpha >= 0) && (alpha < 1))
      {
          // gray level grows with the value's position in the range
          rgb[0] = 255.0 * (1.0 - alpha) / 1.0;
          rgb[1] = 255.0 * (1.0 - alpha) / 1.0;
          rgb[2] = 255.0 * (1.0 - alpha) / 1.0;

      }
      else
      {
          // Values at or below min (alpha of 1 or more) and values above max come out black.
          rgb[0] = 0.0;
          rgb[1] = 0.0;
          rgb[2] = 0.0;
      }
  }
  public Object getFieldObject(Field field)
  {
    try
    {
      return field.get(this);
    }
    catch(IllegalAccessException iae)
    {
      return null;
    }
  }


  public boolean setFieldObject(Field field, Object object)
  {
    try
    {
      field.set(this, object);
      return true;
    }
    catch(IllegalAccessException ne)
    {
      return false;
    }
    catch(IllegalArgumentException ne)
    {
      return false;
    }
  }
}
