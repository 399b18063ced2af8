/*
 * Holds an array of doubles together with interpolation, underflow and overflow behavior codes and
 * the underflow and overflow values. clone makes an independent copy through copyFrom, equals
 * compares every field, and isValid checks the codes against fixed ranges.
 */
package hec.io;

import java.io.Serializable;

public class RatingValuesContainer implements Serializable, Cloneable {

  public double[] values = null;
  public int interpolateBehavior = 0;
  public int underflowBehavior = 0;
  public double underflowValue = 0;
  public int overflowBehavior = 0;
  public double overflowValue = 0;
  
  /**
   * @return Object constructed using copyFrom method.
   */
  public Object clone() {
      RatingValuesContainer newKey = new RatingValuesContainer();
      newKey.copyFrom(this);
      return newKey;
  }

  /**
   * Copies elements of another RatingValuesContainer.
   * @param rvc
   */
  public void copyFrom(RatingValuesContainer rvc) {
      // Cloning the array gives the copy its own storage, so editing one container's values leaves
      // the other untouched; a null array stays null.
      this.values = rvc.values == null ? null : (double[])rvc.values.clone();  
      this.interpolateBehavior = rvc.interpolateBehavior;
      this.underflowBehavior = rvc.underflowBehavior;
      this.underflowValue = rvc.underflowValue;
      this.overflowBehavior = rvc.overflowBehavior;
      this.overflowValue = rvc.overflowValue;
  }

  /**
   * Compares elements of this RatingValuesContainer to elements of another RatingValuesContainer.
   * @param rvc
   * @return boolean if this RatingValuesContainer is equal to a given  RatingValuesContainer object.
   */
  public boolean equals(RatingValuesContainer rvc) {
      
      // Two null arrays count as equal. Elements are compared with ==, so a NaN value never
      // matches, not even against the same container, while 0.0 matches -0.0.
      if( rvc == null )
          return false;
      else if( rvc.values == null && this.values != null )
          return false;
      else if( rvc.values != null && this.values == null )
          return false;
      else if( this.values != null ) {
          if( this.values.length != rvc.values.length )
              return false;
          for( int i=0; i<this.values.length; i++) {
              if( this.values[i] != rvc.values[i] )
                  return false;
          }
      }
      
      if( this.interpolateBehavior != rvc.interpolateBehavior )
          return false;
      else if( this.underflowBehavior != rvc.underflowBehavior )
          return false;
      else if( this.underflowValue != rvc.underflowValue )
          return false;
      else if( this.overflowBehavior != rvc.overflowBehavior )
          return false;
      else if( this.overflowValue != rvc.overflowValue )
          return false;
      else
        return true;
  }

  /**
   * validates the contents of this container
   * @return returns true if valid
   */
  public boolean isValid() {
      // Only the MIN and MAX bounds and UNDER_OVERFLOW_BEHAVIOR_NEAREST take part in the checks.
      // The bounds are inclusive, so interpolateBehavior may be 1 to 5 and both flow behaviors 11
      // to 15.
      int INTERPOLATE_BEHAVIOR_MIN = 1;
      int INTERPOLATE_BEHAVIOR_LINEAR = 2;
      int INTERPOLATE_BEHAVIOR_LOG = 3;
      int INTERPOLATE_BEHAVIOR_NONE = 4;
      int INTERPOLATE_BEHAVIOR_MAX = 5;
      int UNDER_OVERFLOW_BEHAVIOR_MIN = 11;
      int UNDER_OVERFLOW_BEHAVIOR_ERROR = 12;
      int UNDER_OVERFLOW_BEHAVIOR_NONE = 13;
      int UNDER_OVERFLOW_BEHAVIOR_NEAREST = 14;
      int UNDER_OVERFLOW_BEHAVIOR_MAX = 15;


      // Checks run in order and stop at the first failure, printing one message. A new container
      // fails here because values starts null, and its behavior fields default to 0, below every
      // range.
      if( this.values == null || this.values.length < 1 ) {
          System.out.println("RatingValuesContainer is invalid : values");
        return false;
      }
      else if( this.interpolateBehavior < INTERPOLATE_BEHAVIOR_MIN || this.interpolateBehavior > INTERPOLATE_BEHAVIOR_MAX ) {
          System.out.println("RatingValuesContainer is invalid : interpolateBehavior");
          return false;
      }
      else if( this.underflowBehavior < UNDER_OVERFLOW_BEHAVIOR_MIN || this.underflowBehavior > UNDER_OVERFLOW_BEHAVIOR_MAX ) {
          System.out.println("RatingValuesContainer is invalid : underflowBehavior");
          return false;
      }
      else if(( this.underflowBehavior == UNDER_OVERFLOW_BEHAVIOR_NEAREST || this.underflowBehavior == UNDER_OVERFLOW_BEHAVIOR_MAX)
        && this.underflowValue == -3.4028234663852886E38 ){
          System.out.println("RatingValuesContainer is invalid : underflowValue");
          return false;
      }
      else if( this.overflowBehavior < UNDER_OVERFLOW_BEHAVIOR_MIN || this.overflowBehavior > UNDER_OVERFLOW_BEHAVIOR_MAX ) {
          System.out.println("RatingValuesContainer is invalid : overflowBehavior");
          return false;
      }
      else if(( this.overflowBehavior == UNDER_OVERFLOW_BEHAVIOR_NEAREST || this.overflowBehavior == UNDER_OVERFLOW_BEHAVIOR_MAX)
        && (this.overflowValue == -3.4028234663852886E38) ){
          System.out.println("RatingValuesContainer is invalid : overflowValue");
          return false;
      }
      else
          return true;
      }
}
