package hms.model.optimization;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;

/**
 * The univariate gradient search: each pass moves the parameters one at a time, taking the
 * minimum of the parabola through the objective values at the value and at small steps either
 * side of it, halving the move until it improves the objective. Passes repeat until a pass
 * improves the objective by less than the tolerance (relative to its value) or the iteration
 * limit is reached. Lower objective values are better.
 */
public class DefaultSearch extends Optimizer
{
	private static final double FAILED = -Float.MAX_VALUE;
	/** relative size of the step used to estimate the slope and curvature */
	private static final double PROBE = 0.01;

	public DefaultSearch()
	{
		super();
	}

	public DefaultSearch(DefaultSearch src)
	{
		super(src);
	}

	@Override
	public OptimizerKind getKind()
	{
		return OptimizerKind.DEFAULT;
	}

	/** The smallest tolerance the search resolves. */
	@Override
	public double getResult()
	{
		return 0.01;
	}

	/** True when the tolerance is below what the search resolves. */
	@Override
	public boolean isValid()
	{
		return tolerance < getResult();
	}

	@Override
	public int optimize(BoundedValue[] params, int paramCount, ObjectiveFunction3 eval, boolean initialize)
	{
		double best = eval.evaluate(params, paramCount, initialize);
		if (best == FAILED)
		{
			return fail(params, paramCount);
		}
		int count = 0;
		boolean done = false;
		while (!done && count < maxIterations)
		{
			count++;
			double passStart = best;
			for (int i = 0; i < paramCount; i++)
			{
				double x = params[i].getDoubleValue();
				double h = Math.abs(x) > 1e-6 ? PROBE * Math.abs(x) : PROBE;
				BoundedValue[] trial = copy(params, paramCount);
				double up = evaluateAt(trial, i, x + h, paramCount, eval, initialize);
				double down = evaluateAt(trial, i, x - h, paramCount, eval, initialize);
				if (up == FAILED || down == FAILED)
				{
					return fail(params, paramCount);
				}
				double slope = (up - down) / (2.0 * h);
				double curve = (up - 2.0 * best + down) / (h * h);
				double move = curve > 0.0 ? -slope / curve : (up < down ? 10.0 * h : -10.0 * h);
				double bestX = x;
				double bestValue = best;
				for (int tries = 0; tries < 8 && move != 0.0; tries++)
				{
					double value = evaluateAt(trial, i, x + move, paramCount, eval, initialize);
					if (value == FAILED)
					{
						return fail(params, paramCount);
					}
					if (value < bestValue)
					{
						bestValue = value;
						bestX = trial[i].getDoubleValue();
						break;
					}
					move /= 2.0;
				}
				if (up < bestValue)
				{
					bestValue = up;
					bestX = x + h;
				}
				if (down < bestValue)
				{
					bestValue = down;
					bestX = x - h;
				}
				if (bestValue < best)
				{
					params[i].plusScalar(bestX - params[i].getDoubleValue()).clamp();
					best = bestValue;
				}
			}
			if (listener != null)
			{
				listener.onIteration(best);
			}
			done = Math.abs(passStart - best) <= tolerance * Math.abs(best);
			Thread.yield();
		}
		// The model is left computed at the best values.
		best = eval.evaluate(params, paramCount, initialize);
		if (best == FAILED)
		{
			return fail(params, paramCount);
		}
		maxValue = best;
		Object[] variables = { String.valueOf(count), Double.toString(best) };
		ErrorProcessor.notifyError(done ? 12201 : 12200, variables, ErrorLevel.NOTE,
			ErrorDestination.DISPLAYLIST);
		return 0;
	}

	private static BoundedValue[] copy(BoundedValue[] params, int paramCount)
	{
		BoundedValue[] trial = new BoundedValue[paramCount];
		for (int i = 0; i < paramCount; i++)
		{
			trial[i] = new BoundedValue(params[i]);
		}
		return trial;
	}

	/** Evaluates with parameter i of trial moved to value (kept in its bounds). */
	private static double evaluateAt(BoundedValue[] trial, int i, double value, int paramCount,
		ObjectiveFunction3 eval, boolean initialize)
	{
		trial[i].plusScalar(value - trial[i].getDoubleValue()).clamp();
		return eval.evaluate(trial, paramCount, initialize);
	}

	private int fail(BoundedValue[] params, int paramCount)
	{
		for (int i = 0; i < paramCount; i++)
		{
			params[i].getValue().setUndefined();
		}
		maxValue = FAILED;
		return -1;
	}
}
