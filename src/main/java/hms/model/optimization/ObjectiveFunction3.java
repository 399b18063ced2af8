package hms.model.optimization;

import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;

import hms.model.data.HmsTimeSeries;

import java.util.List;

/**
 * Base of the objective functions: compares the computed flow of the optimized element with its
 * observed flow over the trial's time window. The optimizers call evaluate(params, count,
 * forecast), which has the owner apply the trial values and compute the model, and scale the
 * measure by the owner's penalty for values outside their constraints. Lower values are better;
 * -Float.MAX_VALUE marks a failed evaluation.
 */
public abstract class ObjectiveFunction3
{
	/** computed flow of the optimized element */
	protected HmsTimeSeries computed;
	/** observed flow of the optimized element; missing values are -Float.MAX_VALUE */
	protected HmsTimeSeries observed;
	protected HecTime startTime = new HecTime();
	protected HecTime endTime = new HecTime();
	protected OptimizeBase owner;

	/** Computes the measure from the current series. */
	public abstract double evaluate();

	public abstract ObjectiveFunctionType getType();

	public String getName()
	{
		return getType().toString();
	}

	public void setOwner(OptimizeBase owner)
	{
		this.owner = owner;
	}

	public void setTime(HecTime start)
	{
		startTime = new HecTime(start);
	}

	public void setEndTime(HecTime end)
	{
		endTime = new HecTime(end);
	}

	/** Sets the observed flow. */
	public void setSeries(HmsTimeSeries series)
	{
		observed = series;
	}

	/** Takes the computed flow from an element's series list, where it is always the first. */
	public void setValues(List seriesList)
	{
		if (seriesList != null && seriesList.size() > 0)
		{
			computed = (HmsTimeSeries)seriesList.get(0);
		}
	}

	/** The measure for the series last set, or -Float.MAX_VALUE without both series. */
	public double getValue()
	{
		if (computed == null || observed == null)
		{
			return -Float.MAX_VALUE;
		}
		return evaluate();
	}

	/**
	 * Has the owner apply the first count values and compute, then returns the measure times the
	 * owner's constraint penalty, or -Float.MAX_VALUE when the compute fails.
	 */
	public double evaluate(BoundedValue[] params, int count, boolean forecast)
	{
		doubleContainer penalty = new doubleContainer();
		if (owner == null || owner.evaluateObjective(params, penalty, forecast) != 0)
		{
			return -Float.MAX_VALUE;
		}
		double value = getValue();
		if (value == -Float.MAX_VALUE || Double.isNaN(value))
		{
			return -Float.MAX_VALUE;
		}
		return value * penalty.value;
	}

	/** Index of the first value of the computed series inside the time window. */
	protected int getStartIndex()
	{
		if (computed == null || !startTime.isDefined())
		{
			return 0;
		}
		int index = HecTime.computeNumberIntervals(computed.arrayStartTime().getMinutes(), startTime.getMinutes(),
			computed.interval());
		return Math.max(0, index);
	}

	/** Index of the last value of the computed series inside the time window. */
	protected int getEndIndex()
	{
		int last = computed == null ? -1 : computed.timeWindowNumber() - 1;
		if (computed == null || !endTime.isDefined())
		{
			return last;
		}
		int index = HecTime.computeNumberIntervals(computed.arrayStartTime().getMinutes(), endTime.getMinutes(),
			computed.interval());
		return Math.min(last, index);
	}

	/** Gives another objective function this one's series, window and owner. */
	protected void share(ObjectiveFunction3 other)
	{
		other.computed = computed;
		other.observed = observed;
		other.startTime = startTime;
		other.endTime = endTime;
		other.owner = owner;
	}
}
