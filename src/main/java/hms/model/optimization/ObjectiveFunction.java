package hms.model.optimization;

import hec.heclib.util.doubleArrayContainer;

/**
 * The objective function of an optimization trial: the measure its type names, over the values
 * inside the time window where an observation is present. Peak-weighted RMS weights each squared
 * residual by (observed + mean observed) / (2 mean observed); the percent errors compare the
 * peaks and the volumes (sums) of the two series and are given as absolute values.
 */
public class ObjectiveFunction extends ObjectiveFunction3
{
	private static final double MISSING = -Float.MAX_VALUE;

	protected ObjectiveFunctionType type = ObjectiveFunctionType.PEAK_WEIGHTED_RMS;

	public ObjectiveFunction()
	{
	}

	public ObjectiveFunction(ObjectiveFunction other)
	{
		type = other.type;
	}

	@Override
	public ObjectiveFunctionType getType()
	{
		return type;
	}

	/** An unspecified type keeps the current one. */
	public void setType(ObjectiveFunctionType newType)
	{
		if (newType != null && !newType.equals(ObjectiveFunctionType.UNSPECIFIED))
		{
			type = newType;
		}
	}

	@Override
	public double evaluate()
	{
		ObjectiveFunction3 other = null;
		if (type.equals(ObjectiveFunctionType.SUM_ABS_RESIDUALS))
		{
			other = new SumAbsoluteError();
		}
		else if (type.equals(ObjectiveFunctionType.TIME_WEIGHTED_RMS))
		{
			other = new WeightedRmsError();
		}
		else if (type.equals(ObjectiveFunctionType.SUM_SQUARED_LOGS))
		{
			other = new LogRmsErrorFunction();
		}
		if (other != null)
		{
			share(other);
			return other.evaluate();
		}

		doubleArrayContainer sim = new doubleArrayContainer();
		computed.reset();
		computed.read(sim);
		doubleArrayContainer obs = new doubleArrayContainer();
		observed.reset();
		observed.read(obs);
		int first = getStartIndex();
		int last = Math.min(getEndIndex(), Math.min(sim.length, obs.length) - 1);
		int count = 0;
		double obsSum = 0.0, simSum = 0.0, obsPeak = MISSING, simPeak = MISSING;
		for (int i = first; i <= last; i++)
		{
			if (obs.array[i] == MISSING)
			{
				continue;
			}
			count++;
			obsSum += obs.array[i];
			simSum += sim.array[i];
			obsPeak = Math.max(obsPeak, obs.array[i]);
			simPeak = Math.max(simPeak, sim.array[i]);
		}
		if (count == 0)
		{
			return MISSING;
		}
		if (type.equals(ObjectiveFunctionType.PEAK_FLOW_PERCENT_ERROR))
		{
			return obsPeak == 0.0 ? MISSING : 100.0 * Math.abs(simPeak - obsPeak) / Math.abs(obsPeak);
		}
		if (type.equals(ObjectiveFunctionType.VOLUME_PERCENT_ERROR))
		{
			return obsSum == 0.0 ? MISSING : 100.0 * Math.abs(simSum - obsSum) / Math.abs(obsSum);
		}
		double mean = obsSum / count;
		double sum = 0.0;
		for (int i = first; i <= last; i++)
		{
			if (obs.array[i] == MISSING)
			{
				continue;
			}
			double residual = sim.array[i] - obs.array[i];
			if (type.equals(ObjectiveFunctionType.SUM_SQUARED_RESIDUALS) || mean == 0.0)
			{
				sum += residual * residual;
			}
			else
			{
				sum += residual * residual * (obs.array[i] + mean) / (2.0 * mean);
			}
		}
		if (type.equals(ObjectiveFunctionType.SUM_SQUARED_RESIDUALS))
		{
			return sum;
		}
		return Math.sqrt(sum / count);
	}
}
