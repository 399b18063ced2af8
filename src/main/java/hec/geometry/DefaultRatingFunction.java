/*
 * Maps values between two paired arrays by piecewise linear interpolation, base to rated and rated
 * back to base. setRatingFunction stores both array references as given, and each lookup reads
 * them at call time. getRatedValue finds the bracketing pair in baseValues and getBaseValue does
 * the same in ratedValues; both then apply that pair's slope, and the end segments are extended
 * for values outside the range. The bracket search expects the searched array to ascend, with both
 * arrays indexed in step.
 */
package hec.geometry;

/**
 * Implementation of the Rating Function interface
 */
public class DefaultRatingFunction implements RatingFunction {
    // just two arrays of associated values
    double[] baseValues  = null;
    double[] ratedValues = null;
    
    public double[] getBaseValues() {
        return baseValues;
    }
    
    public double[] getRatedValues() {
        return ratedValues;
    }
    
    public void setRatingFunction(double[] baseVals, double[] ratedVals){
        baseValues  = baseVals;
        ratedValues = ratedVals;
    }
    
    public double getRatedValue(double val) {
        if ( (baseValues == null) || (baseValues.length == 0) )
            return Double.NEGATIVE_INFINITY;
 
        double y2;
        int bndry = 0;
        int indx1 = 0, indx2 = 0;
        
        // do a linear search for the correct bracket
        bndry = 0;
        // A value at or below the first entry uses the first segment and is extrapolated; with
        // main's data (base {1,10}, rated {1,20}), val 0 gives 1 + 19*(0-1)/9 = -1.111.
        if (val <= baseValues[0]){
            indx1 = 0;
            indx2 = 1;
            bndry = 0;
        } else { // val >= baseValues[len]
           // A value at or above the last entry uses the last segment; val 25 gives 1 + 19*(24/9)
           // = 51.667.
           if (val >= baseValues[baseValues.length - 1])  {
               indx1 = baseValues.length - 2 ;
               indx2 = baseValues.length - 1;
               bndry = 0;
           } else {  
              // if we're in the middle, find the bracket
              for (int i=0;i<baseValues.length;i++){
                  // indx1 ends on the last entry not above val, and the first larger entry becomes
                  // indx2. This branch is only reached when the last entry exceeds val, so the
                  // break always runs.
                  if (baseValues[i] <= val){
                      indx1 = i;
                  } else {
                      indx1 = i - 1;
                      indx2 = i;
                      break;
                  }
              }
           }
        }
        
        // Two equal base values in the bracket mean no slope, so the rated value at indx2 is
        // returned as is.
        if ( (baseValues[indx2] - baseValues[indx1]) == 0 ) // avoid div by 0
            y2 = ratedValues[indx2];
        else // interpolate
            y2 = ratedValues[indx1] + 
                (ratedValues[indx2] - ratedValues[indx1]) *
                ( (val - baseValues[indx1]) / (baseValues[indx2] - baseValues[indx1]) );
        return y2;
    }

    /**
     * Mirrors getRatedValue with the roles of the arrays swapped; rated 10 with main's data gives
     * 1 + 9*(9/19) = 5.263.
     */
    public double getBaseValue(double val) {
        if ((ratedValues == null) || (ratedValues.length == 0))
            return Double.NEGATIVE_INFINITY;

        double y2;
        int bndry = 0;
        int indx1 = 0, indx2 = 0;

        // do a linear search for the correct bracket
        bndry = 0;
        if (val <= ratedValues[0]) {
            indx1 = 0;
            indx2 = 1;
            bndry = 0;
        } else {  // val >= ratedValues[len]
            if (val >= ratedValues[ratedValues.length - 1])  {
                indx1 = ratedValues.length - 2;
                indx2 = ratedValues.length - 1;
                bndry = 0;
            } else{
                // if we're in the middle, find the bracket
                for (int i=0; i < ratedValues.length; i++) {
                    if (ratedValues[i] <= val){
                        indx1 = i;
                    } else {
                        indx1 = i - 1;
                        indx2 = i;
                        break;
                    }
                }
            }
        }
        
        // A flat run of rated values returns the base value at indx2 instead of dividing by zero.
        if ((ratedValues[indx2] - ratedValues[indx1]) == 0) {// avoid div by 0
            y2 = baseValues[indx2];
        } else { // interpolate
            y2 = baseValues[indx1] +
                (baseValues[indx2] - baseValues[indx1]) *
                ( (val - ratedValues[indx1]) / (ratedValues[indx2] - ratedValues[indx1]) );
        }

        return y2;
    }
    
    public static void main(String[] args){
        DefaultRatingFunction rfunc = new DefaultRatingFunction();
        // The fields are set directly, which does the same as setRatingFunction; getRatedValue(5)
        // then gives 1 + 19*(4/9) = 9.444.
        rfunc.baseValues = new double[] {1, 10};
        rfunc.ratedValues = new double[] {1,20};
        
        // test the getRatedValue function
        System.out.println("Base = 5 , Rated = "+ rfunc.getRatedValue(5));
        System.out.println("Base = 1 , Rated = "+ rfunc.getRatedValue(1));
        System.out.println("Base = 10 , Rated = "+ rfunc.getRatedValue(10));
        System.out.println("Base = 0 , Rated = " + rfunc.getRatedValue(0));
        System.out.println("Base = 25 , Rated = " + rfunc.getRatedValue(25));

        // test the getBaseValue function
        System.out.println("Rated = 10 , Base = "+ rfunc.getBaseValue(10));
        System.out.println("Rated = 2 , Base = "+ rfunc.getBaseValue(2));
        System.out.println("Rated = 20 , Base = "+ rfunc.getBaseValue(20));
        System.out.println("Rated = 0 , Base = " + rfunc.getBaseValue(0));
        System.out.println("Rated = 25 , Base = " + rfunc.getBaseValue(25));
    }
}
