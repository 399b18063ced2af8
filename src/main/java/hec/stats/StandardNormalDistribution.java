package hec.stats;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.NormalDistributionImpl;

/**
 * The standard normal distribution (mean 0, standard deviation 1).
 */
public class StandardNormalDistribution
{
	private static final NormalDistributionImpl NORMAL = new NormalDistributionImpl(0.0, 1.0);

	/**
	 * The deviate z whose probability of being exceeded is p (0 < p < 1): 0.5 gives 0, 0.1 gives
	 * about 1.2816. Probabilities of 0 or 1 and beyond give an infinite deviate.
	 */
	public static double getDeviate(double p)
	{
		if (p <= 0.0) return Double.POSITIVE_INFINITY;
		if (p >= 1.0) return Double.NEGATIVE_INFINITY;
		try {
			return -NORMAL.inverseCumulativeProbability(p);
		}
		catch (MathException e) {
			throw new ArithmeticException(e.getMessage());
		}
	}
}
