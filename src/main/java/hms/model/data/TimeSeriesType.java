/*
 * Tags a time series with one of seven fixed kinds, each with a distinct ordinal from a static
 * counter, and gives each a short text form. Equality compares ordinals only, so any instance with
 * a matching ordinal equals the constant.
 */
package hms.model.data;

/**
 * <p>
 * TimeSeriesType is a light-weight primitive used to repesent the units basis
 * of a time-series.
 * </p>
 *
 */
public class TimeSeriesType {

  private static int nextOrdinal = 0;

  public static final TimeSeriesType invalid = new TimeSeriesType(nextOrdinal++);
  public static final TimeSeriesType frequency =  new TimeSeriesType(nextOrdinal++);
  public static final TimeSeriesType instCumulative = new TimeSeriesType(nextOrdinal++);
  public static final TimeSeriesType instValue = new TimeSeriesType(nextOrdinal++);
  public static final TimeSeriesType perCumulative = new TimeSeriesType(nextOrdinal++);
  public static final TimeSeriesType perAverage = new TimeSeriesType(nextOrdinal++);
  public static final TimeSeriesType undefinedType =  new TimeSeriesType(nextOrdinal++);

  /**
   * Ordinal code of this type.
   */
  protected int ordinal;


  /**
   * Prepare a time-series type from its code value.
   *
   * @param code
   */
  public TimeSeriesType(int code) {
    // The constructor is public, so any code makes a type; new TimeSeriesType(3) equals instValue
    // because both hold ordinal 3.
    this.ordinal = code;
  }


  @Override
  public boolean equals(Object obj) {

    if (obj == null)
      return false;

    // Compare the data members.
    try {
      TimeSeriesType other = (TimeSeriesType) obj;
      if (!(this.ordinal == other.ordinal))
        return false;
    }
    catch (ClassCastException e) {
      // An object of another class falls back to Object identity, which is false for it.
      return super.equals( obj );
    }

    return true;
  }


  /**
   * Ordinals outside the named constants, including undefinedType and codes such as 9 from the
   * public constructor, print as Undefined.
   */
  @Override
  public String toString() {

    String name = null;
    if (frequency.equals(this)) {
      name = new String("FREQ");
    }
    else if (instCumulative.equals(this)) {
      name = new String("INST-CUM");
    }
    else if (instValue.equals(this)) {
      name = new String("INST-VAL");
    }
    else if (invalid.equals(this)) {
      name = new String("INVAL");
    }
    else if (perAverage.equals(this)) {
      name = new String("PER-AVER");
    }
    else if (perCumulative.equals(this)) {
      name = new String("PER-CUM");
    }
    else {
      name = new String("Undefined");
    }

    return (name);
  }

}
