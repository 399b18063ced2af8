/*
 * Maps the name and each alias of every operator to that operator, filled once when the class
 * loads; lookups lower-case the name they are given. apply first handles undefined operands, then
 * works out the fixed-operand operators directly. For the rest it gathers sums and moments in one
 * pass and picks the statistic, with percentiles taken by linear interpolation between sorted
 * values.
 */
package hec.hecmath.computation;

import hec.hecmath.computation.Constants.MathOperator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The math operators (Constants.MathOperator) by name and alias, and what each does to its
 * operands. Operator names are not case-sensitive.
 */
public class MathOperation
{
	protected static Map opByName = new HashMap();
	static
	{
		for (MathOperator op : MathOperator.values())
		{
			opByName.put(op.opname(), op);
			if (op.aliases() != null)
			{
				// A later put replaces an earlier one, so a name shared by two operators maps to
				// the one later in values().
				for (String alias : op.aliases()) opByName.put(alias, op);
			}
		}
	}

	/** The names and aliases of the math operators. */
	public static Set getNames()
	{
		// A view backed by the map, not a copy.
		return opByName.keySet();
	}

	public static boolean isMathOperation(String name)
	{
		return opByName.containsKey(name.toLowerCase());
	}

	/** The operator of a name or alias, or null. */
	public static MathOperator operator(String name)
	{
		return (MathOperator) opByName.get(name.toLowerCase());
	}

	/**
	 * Applies an operator. An undefined operand (-3.4028234663852886E38) makes the result undefined;
	 * with tolerateUndefined the functions of any number of operands leave undefined ones out.
	 */
	public static double apply(MathOperator op, double[] a, boolean tolerateUndefined)
	{
		// Only operators of any number of operands (arity -1) drop undefined operands, and only
		// when tolerateUndefined is set: max(1, undefined, 3) sees {1, 3} and gives 3.
		if (op.arity() != -1 || !tolerateUndefined)
		{
			for (double v : a) if (v == -3.4028234663852886E38) return -3.4028234663852886E38;
		}
		else
		{
			double[] defined = new double[a.length];
			int n = 0;
			for (double v : a) if (v != -3.4028234663852886E38) defined[n++] = v;
			a = Arrays.copyOf(defined, n);
		}
		switch (op)
		{
			case E: return Math.E;
			case PI: return Math.PI;
			case ADDITION: return a[0] + a[1];
			case SUBTRACTION: return a[0] - a[1];
			case MULTIPLICATION: return a[0] * a[1];
			case DIVISION: return a[0] / a[1];
			// Floors the quotient: -7 // 2 is floor(-3.5) = -4.
			case INTEGER_DIVISION: return Math.floor(a[0] / a[1]);
			// Takes the sign of the divisor: -7 % 2 is -7 - 2 * -4 = 1, while FMOD uses Java's %
			// and gives -1.
			case MODULO: return a[0] - a[1] * Math.floor(a[0] / a[1]);
			case EXPONENTIATION: return Math.pow(a[0], a[1]);
			case ABS: return Math.abs(a[0]);
			case NEG: return -a[0];
			case INV: return 1.0 / a[0];
			case SIGN: return Math.signum(a[0]);
			case SQRT: return Math.sqrt(a[0]);
			case EXP: return Math.exp(a[0]);
			case LOG: return Math.log(a[0]);
			case LOG10: return Math.log10(a[0]);
			case SIN: return Math.sin(a[0]);
			case COS: return Math.cos(a[0]);
			case TAN: return Math.tan(a[0]);
			case ASIN: return Math.asin(a[0]);
			case ACOS: return Math.acos(a[0]);
			case ATAN: return Math.atan(a[0]);
			case FLOOR: return Math.floor(a[0]);
			case CEIL: return Math.ceil(a[0]);
			// Halves round up: 2.5 gives 3 and -2.5 gives -2.
			case ROUND: return Math.floor(a[0] + 0.5);
			case TRUNC: return a[0] < 0 ? Math.ceil(a[0]) : Math.floor(a[0]);
			case FMOD: return a[0] % a[1];
			case COUNT: return a.length;
			default: break;
		}
		// Reached when every operand was undefined and dropped.
		if (a.length == 0) return -3.4028234663852886E38;
		double sum = 0, product = 1, logSum = 0, inverseSum = 0, squareSum = 0;
		for (double v : a)
		{
			sum += v;
			product *= v;
			// A value of zero or less makes logSum infinite or NaN; of the results below only
			// GMEAN reads it.
			logSum += Math.log(v);
			inverseSum += 1.0 / v;
			squareSum += v * v;
		}
		int n = a.length;
		double mean = sum / n;
		double m2 = 0, m3 = 0;
		for (double v : a)
		{
			m2 += (v - mean) * (v - mean);
			m3 += (v - mean) * (v - mean) * (v - mean);
		}
		// Sample variance, divided by n - 1: for 1, 2, 3 the mean is 2, m2 is 2 and the variance
		// is 1. A single value gives NaN.
		double variance = n > 1 ? m2 / (n - 1) : Double.NaN;
		switch (op)
		{
			case SUM: return sum;
			case PROD: return product;
			case MIN: { double r = a[0]; for (double v : a) r = Math.min(r, v); return r; }
			case MAX: { double r = a[0]; for (double v : a) r = Math.max(r, v); return r; }
			case MEAN: return mean;
			case GMEAN: return Math.exp(logSum / n);
			case HMEAN: return n / inverseSum;
			case RMS: return Math.sqrt(squareSum / n);
			case VAR: return variance;
			case STDEV: return Math.sqrt(variance);
			case SKEW: return n > 2 ? n * m3 / ((n - 1) * (n - 2) * Math.pow(Math.sqrt(variance), 3)) : Double.NaN;
			case MED: return percentile(a, 50);
			// The percentile is read from the operator name after its first character; parseInt
			// throws if that text is not an integer.
			default: return percentile(a, Integer.parseInt(op.opname().substring(1)));
		}
	}

	/** The percentile, linear between the sorted values: the 25th of 1, 2, 3, 4, 5 is 2. */
	static double percentile(double[] a, double percent)
	{
		// Sorts a copy, so the caller's order is kept.
		double[] sorted = a.clone();
		Arrays.sort(sorted);
		// For the 90th of 1 to 5 the position is 3.6: 4 + 0.6 * (5 - 4) = 4.6.
		double position = percent / 100.0 * (sorted.length - 1);
		int below = (int) Math.floor(position);
		// The 100th percentile, or a single value, lands on the last index; returning here keeps
		// below + 1 inside the array.
		if (below >= sorted.length - 1) return sorted[sorted.length - 1];
		return sorted[below] + (position - below) * (sorted[below + 1] - sorted[below]);
	}
}
