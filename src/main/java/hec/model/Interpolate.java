/*
 * Provides static lookups over tables whose x values are int arrays. bisearch finds the interval
 * holding a point, and linearInterpolate uses it to clamp to the end values or blend the two
 * neighbouring y values. cubicSpline solves for the second derivative at every point.
 * splineInterpolate then evaluates the cubic on one interval the caller chooses, so cubicSpline
 * must run first on the same arrays.
 */
package hec.model;

import java.util.Vector;

public class Interpolate {

  Vector pointList = new Vector();

      /**
       * Bisects over 1-based bounds jl and ju while reading xa[jm-1]. It returns the 0-based index
       * of the last entry not past x, -1 when x is before the first entry, or n-1 when x is at or
       * beyond the last. The order is judged from the two end values, so descending tables also
       * work. E.g. xa={10,20,30}, x=25: jm=2 sets jl=2, then jm=3 sets ju=3, and 1 is returned.
       */
      public static int bisearch(int xa[], int x, int n)
        {
                int    jl, jm, ju;
                boolean ascnd;
                int jlo = -1;

                jl = 0;
                ju = n+1;
                ascnd = (xa[n-1] > xa[0]);
                while (ju-jl > 1) {
                        jm = (ju+jl)/2;
                        if (ascnd ? (xa[jm-1] > x) : (xa[jm-1] < x))
                                ju = jm;
                        else
                                jl = jm;
                }
                jlo = jl-1;
                return jlo;
        }



   public static double linearInterpolate(int x[], double y[], int xval,int pointCount)
   {
     //*** Find the appropriate index ***
     int index=bisearch(x,xval,pointCount);
     // Values outside the table clamp to the end y values rather than extrapolating.
     if ( index < 0 ) {
       return y[0];
     }
     else if ( index >=(pointCount - 1) ) {
       return y[pointCount - 1];
     }
     else {

       //*** Now do the linear interp.  ***
       double interpVal = (x[index+1]-x[index]);
       // Equal neighbouring x values return negative infinity as a marker instead of dividing by
       // zero.
       if ( interpVal == 0 )
         return Double.NEGATIVE_INFINITY;
       // E.g. x={10,20,30}, y={1,3,7}, xval=25: index is 1, so (7-3)*(25-20)/10+3 = 5.
       return ((double)(y[index+1]-y[index])*(double)(xval-x[index]))/interpVal+(double)y[index];
     }
   }


  /**
   * Computes the second derivatives of a cubic spline through the given points.
   * A slope of negative infinity selects a natural boundary at that end.
   */
  public static double[] cubicSpline(int[] xValues , double[] yValues , double startSlope , double endSlope , int numberOfPoints ){
    int tempIndex = 0;
    int tempIndex2 = 0;
    double temp3 = 0.0d;
    // y2 first holds the elimination factors and u the reduced right-hand sides of a tridiagonal
    // system; the back-substitution below turns y2 into second derivatives.
    double[] y2 = new double[numberOfPoints];
    double[] u  = new double[numberOfPoints];

    // A zero factor and a zero right-hand side force the first second derivative to zero.
    if( startSlope == Double.NEGATIVE_INFINITY ){
      y2[0] = 0.0d;
      u[0]  = 0.0d;
    } else {
    y2[0] = -0.5d;
    u [0] = (3.0d / (xValues[1]-xValues[0])) * (((yValues[1] - yValues[0])/(xValues[1] - xValues[0])) - startSlope);
    }

    for(tempIndex = 1;tempIndex < numberOfPoints - 1; ++tempIndex ){
		// Casting before dividing keeps the ratio of the left gap to the combined span fractional;
		// integer division would give zero.
		temp3 = ((double) (xValues[tempIndex] - xValues[tempIndex-1]))/((double) (xValues[tempIndex+1] - xValues[tempIndex-1]));
      double p = temp3 * y2[tempIndex-1] + 2.0d;
      y2[tempIndex] = (temp3  - 1.0d)/p;
      u [tempIndex] = (6.0d * ( ((yValues[tempIndex + 1] - yValues[tempIndex])/(xValues[tempIndex + 1] - xValues[tempIndex])) -
                       ((yValues[tempIndex   ] - yValues[tempIndex - 1])/(xValues[tempIndex    ] - xValues[tempIndex - 1])))
                        /
                        (xValues[tempIndex + 1] - xValues[tempIndex - 1])
                     -
                        temp3 * u[tempIndex-1]) / p;
    }

    double qn;
    double un;
    if( endSlope == Double.NEGATIVE_INFINITY){
      qn = 0.0d;
      un = 0.0d;
    } else {
    qn = 0.5d;
    un = (3.0d / (xValues[numberOfPoints-1]-xValues[numberOfPoints-2]))
                       * (endSlope - ((yValues[numberOfPoints-1] - yValues[numberOfPoints-2])/(xValues[numberOfPoints-1] - xValues[numberOfPoints-2])));
    }
    // Solves the last row, then the loop back-substitutes each earlier entry from its successor.
    // At least two points are needed, since indices 1 and numberOfPoints-2 are read.
    y2[numberOfPoints-1] = (un - (qn*u[numberOfPoints-2])) / ( (qn*y2[numberOfPoints - 2]) + 1 );

    for(tempIndex2 = numberOfPoints -2; tempIndex2 >-1 ;--tempIndex2 ){

      y2[tempIndex2] = (y2[tempIndex2] * y2[tempIndex2 + 1]) + u[tempIndex2];

    }
    return y2;
  }


  /**
   *  Calculates the value along a curve, as defined by the second derivatives
   * in <i>y2</i>, at a given point, <i>xValue</i>, within the interval that
   * begins at <i>startingPoint</i>.  Returns negative infinity if that
   * interval has zero width.
   */
  public static double splineInterpolate(int [] xValues, double[] yValues , double[] y2 , int xValue , int numberOfPoints , int startingPoint) {

    // No search is done here; startingPoint+1 must be a valid index in both arrays.
    int targetIndex = startingPoint;

    double interval = (xValues[targetIndex+1] - xValues[targetIndex]);
    if( interval == 0 ){
      return Double.NEGATIVE_INFINITY;
    }
    // The two weights sum to one. At the interval's left end aCoeff is 1 and bCoeff is 0, so the
    // cubic term vanishes and the result is yValues[startingPoint].
    double aCoeff   = (xValues[targetIndex+1]-xValue)/interval;
    double bCoeff   = (xValue-xValues[targetIndex])/interval;
    double yValue   = (aCoeff * yValues[targetIndex]) + (bCoeff * yValues[targetIndex+1]) +
                   (((aCoeff*aCoeff*aCoeff)-aCoeff)*y2[targetIndex] + ((bCoeff*bCoeff*bCoeff)-bCoeff)*y2[targetIndex+1])*(interval*interval)/6.0d;
    return yValue;
  }

}
