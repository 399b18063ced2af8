package rma.lang;

/**
 * Simple math operations.  Currently includes normalization, linear interpolation,
 * least squares line fitting and LU Decompositions for matrix inversion.
 */
public class RmaMath {

	public static int gdISET = 0;
	public static double gdGSET = 0.;

	/**
	 * Normalizes the supplied array of numbers to a new sum.
	 * @return an array of doubles normalized to a new sum.
	 */
	public static double[] normalize(double[] f, double sum) {
		if (f == null) return null;
		double[] fNew = new double[f.length];
		double tmp = 0.;
		for (int i=0; i<f.length; i++)
			tmp += f[i];

		tmp = sum/tmp;
		for (int i=0; i<fNew.length; i++)
			fNew[i] = tmp*f[i];
		return fNew;
	}
	/**
	 * Simple two point linear interpolation algorithm.
	 * @return the interpolated value of y given y=y0 at x0 and y=y1 at x1
	 */
	public static double linearInterpolate (double x0, double y0, double x1, double y1, double x) {
		return ((y1-y0)/(x1-x0))*x + (y0-(((y1-y0)/(x1-x0))*x0));
	}

	/**
	 * Fits a straight line to a set of x y points using least squares fit.  Use non-zero
	 * offset to indicate the first point to access in the arrays.
	 * @param xInt the int[] containing x coordinates.
	 * @param yInt the int[] containing y coordinates.
	 * @param numPts number of points to operate on.
	 * @param offset the offset into the arrays.
	 */
	public static double[] bestFitLinear(int[] xInt, int[] yInt, int numPts, int offset) {
		if (xInt == null || yInt == null) {
			System.out.println("Error - RmaMath.bestFitLinear: Input parameter is null");
			return null;
		} else if (numPts < 2) {
			System.out.println("Error - RmaMath.bestFitLinear: must at least 2 coordinates.");
			return null;
		} else if (xInt.length < numPts || yInt.length < numPts) {
			System.out.println("Error - RmaMath.bestFitLinear: Input must have same number of coordinates");
			return null;
		}

		double[] parms = new double[2];
		double sumXf2 = 0.;
		double sumXf = 0.;
		double sumO = 0.;
		double sumXYf = 0.;
		double sumYf = 0.;

		int toff = offset;
		for (int i=toff; i<toff+numPts; i++) {
			sumXf2 += (double)xInt[i]*xInt[i];
			sumXf += (double)xInt[i];
			sumO += 1.;
			sumXYf += (double)xInt[i]*yInt[i];
			sumYf += (double)yInt[i];
		}
		if (sumXf==0.0 || (1. - sumO*sumXf2/(sumXf*sumXf)) == 0.) {
			parms[0] = Double.NEGATIVE_INFINITY;
			parms[1] = sumXf/sumO;
		} else {
			parms[0] = ((sumYf - sumO*sumXYf/sumXf)/sumXf)/(1. - sumO*sumXf2/(sumXf*sumXf));
			parms[1] = (sumXYf - sumXf2*parms[0])/sumXf;
		}
		return parms;
	}

	/**
	 * LU Decomposition -  Crout's method with partial pivoting (row interchange).
	 * @param double[] a -- the nxn matrix to be decomposed, passed as a 1d array.
	 * @param int n -- the number of rows and columns in the matrix
	 * @param int[] indx -- an integer array table of permutations, size n (output).
	 * @param int[] d -- parity of the row interchanges, +1 or -1 (output).
	 */
	public static void luDComp(double a[], int n, int indx[], int d[]) {
		int i, j, k;
		int imax = 0;
		double big, dum, sum, temp;
		double[] vv = new double[n];  /* vv stores the implicit scaling of each row */

		d[0] = 1;   /* no row interchanges yet */

		for (i=0; i<n; i++) {    /* loop over rows to get the implicit scaling info */
			big = 0.;
			for (j=0; j<n; j++)
				if ((temp=Math.abs(a[i*n+j])) > big)
					big = temp;
			if (big == 0.0) {
				System.out.println ("RmaMath.ludcomp: Error-sigular matrix");
				return;
			}
			vv[i] = 1./big;  /* save the scaling */
		}
		for (j=0; j<n; j++) {    /* this is the loop over columns of crout's method */
			for (i=0; i<j; i++) {  /* upper triangle, except for i=j */
				sum = a[i*n+j];
				for (k=0; k<i; k++)
					sum -= a[i*n+k]*a[k*n+j];
				a[i*n+j] = sum;
			}
			big = 0.;   /* initialize for the search for largest pivot element */
			for (i=j; i<n; i++ ) {  /* i=j and i=j+1...N */
				sum = a[i*n+j];
				for (k=0; k<j; k++)
					sum -= a[i*n+k]*a[k*n+j];
				a[i*n+j] = sum;
				if ((dum=vv[i]*Math.abs(sum)) >= big) {
					big = dum;
					imax = i;
				}
			}
			if (j != imax) {  /* do we need to interchange rows?*/
				for (k=0; k<n; k++) {
					dum = a[imax*n+k];   /* interchange */
					a[imax*n+k] = a[j*n+k];
					a[j*n+k] = dum;
				}
				d[0] *= -1;  /* change parity of d */
				vv[imax] = vv[j];  /* interchange the scale factor */
			}
			indx[j] = imax;
			if (a[j*n+j] == 0.0)
				a[j*n+j] = 1.0e-20;  /* if the pivot element is zero */

			if (j != n-1) {  /* now finally, divide by the pivot element */
				dum = 1./a[j*n+j];
				for (i=j+1; i<n; i++)
					a[i*n+j] *= dum;
			}
		}
		return;
	}

	/**
	 * Performs a back substitution operation.  Also returns the solved set of b[] in b.
	 * @param double[] a - the nxn LU Decomposed matrix.
	 * @param int n - the size of the matrix.
	 * @param int[] indx - The permutation vector returned by luDComp. 
	 * @param double[] b the solution vector b.
	 */
	public static void luBackSub (double a[], int n, int indx[], double b[]) {
		int i, j, ip, ii=-1;
		double sum;

		for (i=0; i<n; i++) {
			ip = indx[i];
			sum = b[ip];
			b[ip] = b[i];
			if (ii>=0) {
				for (j=ii; j<=i-1; j++)
					sum -= a[i*n+j]*b[j];
			} else if (sum!=0.) {
				ii=i;
			}
			b[i] = sum;
		}
		for (i=n-1; i>=0; i--) {
			sum = b[i];
			for (j=i+1; j<n; j++)
				sum -= a[i*n+j]*b[j];
			b[i] = sum/a[i*n+i];
		}
	}

	/**
	 * Inverts the supplied matrix in place.
	 */
	public static void invertMatrix(double[] ml) {
		if ((ml==null) ||(ml.length<1)) return;
		int n = (int)Math.sqrt(ml.length);
		if (n*n != ml.length) {
			System.out.println("RmaMath.invertMatrix: Error - input matrix is not square");
			return;
		}
		int[] indx = new int[n];
		int[] dVal = new int[1];
		double col[] = new double[n];
		double[] mOut = new double[n*n];

		luDComp(ml,n,indx,dVal);
		for (int j=0; j<n; j++) {
			for(int i=0; i<n; i++) col[i] = 0.0;
			col[j] = 1.0;
			luBackSub(ml,n,indx,col);
			for (int i=0; i<n; i++) mOut[i*n+j] = col[i];
		}
		for (int i=0; i<n*n; i++) ml[i] = mOut[i];
	}
	public static double log10(double value) {
		return  Math.log10 (value)  ;
	}

}
