/*
 * Piecewise linear interpolation of y at a point over paired x and y arrays, where x may run in
 * either direction. The extrapolation flags are static, so a change made through
 * SetExtrapolateHigh applies to every later call from any caller.
 */
package hec.lang;

public class InterpolateFunction
{
    protected static boolean extrapolateLow = false;
    protected static boolean extrapolateHigh = false;
    protected int numberOfOrdinates ;
    protected double[] xarray;
    protected double[]yarray;

    //constructor
    public InterpolateFunction()
    {

    }

    /**
     * Once set true, points above the highest x are extrapolated along the end segment instead of
     * being clamped to its y.
     */
    public static void SetExtrapolateHigh(boolean val)
    {
        extrapolateHigh = val;
    }

    //interpolate
    public static double interpolate(double at, int num, double[] x, double[] y)
    {
         //y.length must = x.length and num <= x.length

         double result = -3.4028234663852886E38;
         // With no points the result is -999e30; with one point the result is y[0] whatever the
         // value of at.
         if( num < 1)
         {
             result = -999e30;
         }
         else if(num < 2)
         {
             result = y[0];
         }
         else if( x[num-1] > x[0] )
         {//increasing ordinates
             // With extrapolation off, points outside the range are clamped to the y value at the
             // nearer end.
             if( at < x[0] && !extrapolateLow )
             {
                 result = y[0];
             }
             else if( at > x[num-1] && !extrapolateHigh )
             {
                 result = y[num-1];
             }
             else
             {
                 // Finds the first x at or above at and interpolates from the point before it. For
                 // x={0,100}, y={0,1} and at=50, the fraction is 0.5 and the result is 0.5.
                 for( int i=1; i < num; i++)
                 {
                     if( at <= x[i] )
                     {//interpolate between these two point
                         double fraction = (at - x[i-1]) / (x[i] - x[i-1]);
                         result = y[i-1] + fraction * (y[i] - y[i-1]);
                         break;
                     }
                 }

                // No x reached at, so the loop left the undefined value used by Const and the last
                // two points are extended. With extrapolateHigh set and at=150, the fraction is
                // 1.5 and the result is 1.5.
                if( Const.isUndefined(result) )
                {//at was > last x, extrapolate between last 2 ordinates
                         double fraction = (at - x[num - 2]) / (x[num - 1] - x[num - 2]);
                         result = y[num-2] + fraction * (y[num-1] - y[num-2]);
                }
             }
         }
         else
         {//decreasing abscissa
             if( at < x[num-1] && !extrapolateLow )
             {//at lower than last abscissa value
                 result = y[num-1];
             }
             else if ( at > x[0] && !extrapolateHigh)
             {//at higher than first abcissa value
                 result = y[0];
             }
             else
             {
                 // Walks from the low end, which sits at the end of the array. For x={100,0},
                 // y={0,1} and at=75, j=0 matches, the fraction is 0.75 and the result is
                 // 1+0.75*(0-1)=0.25.
                 for( int j= num-2; j > -1; j--)
                 {
                     if( at <= x[j] )
                     {//interpolate between these two point
                         double fraction = (at - x[j+1]) / (x[j] - x[j+1]);
                         result = y[j+1] + fraction * (y[j] - y[j+1]);
                         break;
                     }
                 }
                 // Above x[0] with extrapolateHigh set, the first two points are extended. For the
                 // same arrays and at=150, the fraction is 1.5 and the result is -0.5, which main
                 // prints as yout.
                 if( Const.isUndefined(result) )
                 {//extrapolate between first 2 points
                         double fraction = (at - x[1]) / (x[0] - x[1]);
                         result = y[1] + fraction * (y[0] - y[1]);
                 }
             }
         }
        return result;
    }

    /**
     * Copies the first num entries into new arrays, so later changes to x or y do not reach this
     * object; it throws if either array is shorter than num.
     */
    public void setArrays(int num, double[] x, double[] y)
    {
        numberOfOrdinates = num;
        xarray = new double[num];
        yarray = new double[num];
        for( int i=0; i < num; i++)
        {
            xarray[i] = x[i];
            yarray[i] = y[i];
        }
    }

    public static void main(String[] args)
    {
        double[] xdata = {0.0,100.0};
        double[] ydata = {0.0,1.0};
        InterpolateFunction.interpolate( 50.0,  2, xdata, ydata  );
        SetExtrapolateHigh(true);
        InterpolateFunction.interpolate( 150.0,  2, xdata, ydata  );
        double[] x2d = {100.0,0.0};
        double[] y2d = {0.0, 1.0};
         InterpolateFunction.interpolate( 75.0,  2, x2d, y2d  );
         double yout = InterpolateFunction.interpolate( 150.0,  2, x2d, y2d  );
         System.out.println( " yout = " + yout);

         double[] testX = {0.0,50.0,100.0};
        double[] testY = {0.0,0.25,1.0};
        InterpolateFunction ftet = new InterpolateFunction();
        ftet.setArrays(3,testX,testY);

     }


}
