/*
 * Time-weighted root mean square error between the computed and observed series over the slots
 * from the start index to the end index. Observed slots equal to -Float.MAX_VALUE are skipped.
 * Each squared error is scaled by the square of a weight that grows with the slot index.
 */
package hms.model.optimization;

import hec.heclib.util.doubleArrayContainer;

public class WeightedRmsError extends ObjectiveFunction3 {
  @Override
  public double evaluate() {
//          compute the time weighted rmse
    doubleArrayContainer myComputed = new doubleArrayContainer();
    // Each series is reset before it is read into a local array.
    computed.reset();
    computed.read(myComputed);
    doubleArrayContainer myObserved = new doubleArrayContainer();
    this.observed.reset();
    this.observed.read(myObserved);
    int startindex = getStartIndex();
    int endindex = getEndIndex();
    double errs = 0.; // sum of weighted squared errors
    double wt; // weight
    double rmserror = 0.; // returned measure
    double delta = 0.; // diff between computed and observed
    // missing observations are stored as -Float.MAX_VALUE
    int numberItems = 0;
    // N counts the observed slots in the range and is used both in the weight and in the mean.
    for( int islot = startindex; islot <= endindex; islot++ ) {
      if( myObserved.array[ islot ] != -Float.MAX_VALUE ) {
        numberItems = numberItems + 1;
      }
    }
    for( int index = startindex; index <= endindex; index++ ) {
      if( myObserved.array[ index ] != -Float.MAX_VALUE ) {
        delta = myComputed.array[ index ] - myObserved.array[ index ];
        // The weight uses the absolute slot index. For slots 0 to 4, all observed, N is 5 and the
        // weights are 0, 0.25, 0.5, 0.75 and 1, so slot 0 adds nothing.
        wt = (double) index / (double) ( numberItems - 1 );
        errs = errs + ( ( delta * delta ) * ( wt * wt ) );
      }
    }
    // The weighted sum is divided by N, the count of observed slots, before the square root is
    // taken.
    rmserror = Math.sqrt( errs / numberItems );
    return rmserror;
  }
  
  @Override
  public ObjectiveFunctionType getType() {
    return ObjectiveFunctionType.TIME_WEIGHTED_RMS;
  }
}
