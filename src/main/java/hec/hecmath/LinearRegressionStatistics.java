/*
 * Fits a least-squares line to {x, y} pairs and stores its fit measures. The constructor does all
 * the work in two passes: the first sums x and y to get the means, and the second sums squared and
 * cross deviations from those means. The getters and toString only report the stored results.
 */
package hec.hecmath;

import java.util.List;

/**
 * The least squares line y = regressionConstant + regressionCoefficient * x through pairs of
 * values, and how well it fits.
 */
public class LinearRegressionStatistics
{
	protected int _numberValues;
	protected double _regressionConstant;
	protected double _regressionCoefficient;
	protected double _correlationCoefficient;
	protected double _determinationCoefficient;
	protected double _adjustedDeterminationCoefficient;
	protected double _standardErrorOfEstimate;

	/** From {x, y} pairs; at least three, with x not all equal. */
	LinearRegressionStatistics(List<double[]> pairs) throws HecMathException
	{
		int n = pairs.size();
		if (n < 3) throw new HecMathException("Regression needs at least three pairs of valid values, not " + n);
		double sx = 0, sy = 0;
		for (double[] p : pairs) {
			sx += p[0];
			sy += p[1];
		}
		double mx = sx / n, my = sy / n, sxx = 0, syy = 0, sxy = 0;
		for (double[] p : pairs) {
			sxx += (p[0] - mx) * (p[0] - mx);
			syy += (p[1] - my) * (p[1] - my);
			sxy += (p[0] - mx) * (p[1] - my);
		}
		if (sxx == 0) throw new HecMathException("The x values are all the same");
		_numberValues = n;
		// Slope is sxy / sxx. For (1,2), (2,4), (3,7): the means are 2 and 13/3, sxx is 2 and sxy
		// is 5, so the slope is 2.5 and the constant is 13/3 - 5 = -2/3.
		_regressionCoefficient = sxy / sxx;
		_regressionConstant = my - _regressionCoefficient * mx;
		// When every y is equal, syy is 0 and the ratio would divide by zero, so correlation is
		// set to 1.
		_correlationCoefficient = syy == 0 ? 1.0 : sxy / Math.sqrt(sxx * syy);
		_determinationCoefficient = _correlationCoefficient * _correlationCoefficient;
		// Two parameters are fitted, leaving n - 2 degrees of freedom; requiring n of at least 3
		// keeps this divisor positive.
		_adjustedDeterminationCoefficient = 1.0 - (1.0 - _determinationCoefficient) * (n - 1) / (n - 2);
		// syy - slope * sxy is the residual sum of squares; max with 0 stops rounding from passing
		// a negative value to sqrt.
		double residual = Math.max(0, syy - _regressionCoefficient * sxy);
		_standardErrorOfEstimate = Math.sqrt(residual / (n - 2));
	}

	public int getNumberValues()
	{
		return _numberValues;
	}

	/** The intercept. */
	public double getRegressionConstant()
	{
		return _regressionConstant;
	}

	/** The slope. */
	public double getRegressionCoefficient()
	{
		return _regressionCoefficient;
	}

	public double getCorrelationCoefficient()
	{
		return _correlationCoefficient;
	}

	public double getDeterminationCoefficient()
	{
		return _determinationCoefficient;
	}

	public double getAdjustedDeterminationCoefficient()
	{
		return _adjustedDeterminationCoefficient;
	}

	public double getStandardErrorOfEstimate()
	{
		return _standardErrorOfEstimate;
	}

	public String toString()
	{
		return "y = " + _regressionConstant + " + " + _regressionCoefficient + " x (n " + _numberValues
			+ ", r " + _correlationCoefficient + ", r2 " + _determinationCoefficient + ", se " + _standardErrorOfEstimate + ")";
	}
}
