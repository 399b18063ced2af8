/*
 * Models three interpolation kinds as constants numbered 0, 1 and 2 by a static counter; equals
 * compares only these numbers, and toString picks its label by testing the instance against
 * LINEAR, then SPLINE.
 */
package hms.model.data;

/**
 * Enumeration type describing the interpolation used.
 *
 */

public class InterpolationType {

  public static final InterpolationType LINEAR;
  public static final InterpolationType SPLINE;
  public static final InterpolationType UNSPECIFIED;

  static private int nextOrdinal = 0;

  private int ordinal;

  static
  {
    LINEAR = new InterpolationType(nextOrdinal++);
    SPLINE = new InterpolationType(nextOrdinal++);
    UNSPECIFIED = new InterpolationType(nextOrdinal++);
  }

  /**
   * The constructor is public, so an instance built with ordinal 1 equals SPLINE and prints
   * "Spline Interpolation", while an instance with any ordinal outside 0 to 2 prints
   * "Unspecified".
   */
  public InterpolationType(int newOrdinal)
  {
    ordinal = newOrdinal;
  }

  public boolean equals(Object obj)
  {
    boolean test;
    try {
      if (obj == null)
        return false;
      InterpolationType other = (InterpolationType) obj;
      if (ordinal != other.ordinal)
        return false;
      test = true;
    } catch (ClassCastException e) {
      test = super.equals(obj);
    }
    return test;
  }

  public String toString()
  {
    String interString;
    if (LINEAR.equals(this))
      interString = new String("Linear Interpolation");
    else if (SPLINE.equals(this))
      interString = new String("Spline Interpolation");
    else
      interString = new String("Unspecified");

    return interString;
  }

}
