/*
 * Fits a straight line y = constant + slope * x by least squares with the intercept held fixed,
 * and reports the slope, the standard error and the coefficient of determination. An instance
 * copies the points into its own arrays and computes lazily: each setter clears computed, and
 * getSlope runs computeRegression only while computed is false. The static computeRegression does
 * the same arithmetic on the caller's arrays and returns the three results in an array.
 */
package hec.lang;

public class RegressionFromConstant {
	
	// number of data points
	protected int numOrds;

	// constant intercept for line forced through point
	protected double constant;
	
	// x,y values
	protected double[] x;
	protected double[] y;
	
	protected double slope;
	protected double coeffOfDetermination;
	protected double stdErrorOfRegression;
	
	// indicates whether computeRegression has been run on the current x,y coordinates
	protected boolean computed = false;
	
	public RegressionFromConstant(){
	}

	public RegressionFromConstant(int numOrds, double[] x, double[] y, double constant){
		// Create and initialize arrays
		createArrays(numOrds);
		this.constant = constant;
		setX(x);
		setY(y);
		}
	/**
	 * Fills the new arrays with -Double.MAX_VALUE until setX and setY copy numOrds values each.
	 * The input arrays must hold at least numOrds values.
	 */
	protected void createArrays(int numOrds){
		computed = false;
		this.numOrds = numOrds;
		x = new double[numOrds];
		y = new double[numOrds];
		for(int i=0; i<numOrds; i++){
			x[i] = -Double.MAX_VALUE;
			y[i] = -Double.MAX_VALUE;
			}
		}
	public void setX(double[] x){
		computed = false;
		for(int i=0; i<numOrds; i++){
			this.x[i] = x[i];
			}
		}
	public void setY(double[] y){
		computed = false;
		for(int i=0; i<numOrds; i++){
		this.y[i] = y[i];
			}
	
		}

	public int computeRegression(){
		int status = 0;
		
		double xy, x2, x2sum, xsum, xysum, ysum, ypre;
		double sumResidSq, sumYMinusMeanSq;

		int i;
		
		xysum = 0.;
		xsum = 0.;
		x2sum = 0.;
		ysum = 0.;
		
		for(i=0; i<numOrds; i++){
			xy = x[i]*y[i];
			x2 = x[i]*x[i];
			xysum += xy;
			xsum += x[i];
			x2sum += x2;
			ysum += y[i];
			}
		
		// Least-squares slope with a fixed intercept: the sum of x times (y - constant) over the
		// sum of x squared. For x 0, 2, 4, y 0, 6, 12 and constant 0, that is 60 / 20 = 3. If
		// every x is 0, the division gives NaN or an infinity.
		slope = (xysum - constant*xsum)/x2sum;
		double yAvg = ysum/numOrds;
		
		// standard error
		sumResidSq = 0.0;
		sumYMinusMeanSq = 0.0;
		for(i=0; i<numOrds; i++){
			ypre = constant + slope * x[i];
			sumResidSq += (y[i] - ypre)*(y[i] - ypre);
			sumYMinusMeanSq += Math.pow((y[i] - yAvg),2);
			}
		// Divides the squared residuals by n, not n - 1. The coefficient of determination divides
		// by the spread of y about its mean, which is 0 when all y are equal.
		stdErrorOfRegression = Math.sqrt(sumResidSq/numOrds);
		coeffOfDetermination = 1.0 - sumResidSq/sumYMinusMeanSq;
		
		
		computed = true;
		return status;
		}
	
	public double getSlope(){
		if(!computed){
			computeRegression();
			}
		return slope;
		}
	
	//----------------------------------------------------------------------
	// Static methods
	// Key static method to compute line constained to pass through a point
	public static double[] computeRegression(int numOrds, double[] x, double[] y, double constant){
		int status = 0;
		
		double xy, x2, x2sum, xsum, xysum, ysum, ypre;
		double sumResidSq, sumYMinusMeanSq;

		int i;
		
		xysum = 0.;
		xsum = 0.;
		x2sum = 0.;
		ysum = 0.;
		
		for(i=0; i<numOrds; i++){
			xy = x[i]*y[i];
			x2 = x[i]*x[i];
			xysum += xy;
			xsum += x[i];
			x2sum += x2;
			ysum += y[i];
			}
		
		double slope = (xysum - constant*xsum)/x2sum;
		double yAvg = ysum/numOrds;
		
		// standard error
		sumResidSq = 0.0;
		sumYMinusMeanSq = 0.0;
		for(i=0; i<numOrds; i++){
			ypre = constant + slope * x[i];
			sumResidSq += (y[i] - ypre)*(y[i] - ypre);
			sumYMinusMeanSq += Math.pow((y[i] - yAvg),2);
			}
		double stdErrorOfRegression = Math.sqrt(sumResidSq/numOrds);
		double coeffOfDetermination = 1.0 - sumResidSq/sumYMinusMeanSq;
		
		// Results are ordered slope, standard error, coefficient of determination.
		double[] result = new double[3];
		result[0] = slope;
		result[1] = stdErrorOfRegression;
		result[2] = coeffOfDetermination;
		return result;
		}
	
	//----------------------------------------------------------------------
	// Testing	
	public static void main(String[] args){
		int numValues=3;
		double x[] = new double[numValues];
		double y[] = new double[numValues];
		x[0] = 0.; y[0] = 0.;
		x[1] = 2.; y[1] = 6.;
		x[2] = 4.; y[2] = 12.;
		
		double constant = 0.0;
		double slope;
		
		double[] regressionVals = new double[3];
		regressionVals = RegressionFromConstant.computeRegression(numValues, x, y, constant);
		
		// create instance
		RegressionFromConstant rfc = new RegressionFromConstant(numValues, x, y, constant);
		slope = rfc.getSlope();
		int last=1;
	
		}
	
}
