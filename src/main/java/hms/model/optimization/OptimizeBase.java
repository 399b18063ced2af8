package hms.model.optimization;

import hec.heclib.dss.HecPairedData;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;
import hec.io.PairedDataContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.ModelSettings;

import java.util.Vector;

/**
 * Settings and results shared by optimization locations: the parameters, the search method, the
 * objective function and its time window, and the objective value after each iteration.
 * Subclasses apply trial values to the model in evaluateObjective.
 */
public abstract class OptimizeBase
{
	protected Vector parameters = new Vector();
	protected Vector parameterListeners = new Vector();
	protected Optimizer optimizer;
	protected ObjectiveFunction objectiveFunction;
	protected HecTime startTime = new HecTime();
	protected HecTime endTime = new HecTime();
	/** objective value of the last optimization */
	protected HecDouble objectiveValue = new HecDouble();
	/** objective value after each iteration of the last search; valueIndex values are set */
	protected HecDoubleArray resultValues = new HecDoubleArray();
	protected int valueIndex;
	/** the parameters being searched, and their trial values */
	protected int activeCount;
	protected ParameterSet[] activeParams;
	protected BoundedValue[] valueBounds;
	/** results no longer match the settings */
	protected boolean stale = true;
	/** settings changed since read or written */
	protected boolean modified;

	protected OptimizeBase()
	{
		objectiveValue.setUndefined();
	}

	/** Copies the settings; parameters are copied by the subclass. */
	protected OptimizeBase(OptimizeBase src)
	{
		this();
		optimizer = src.optimizer.getKind().create();
		optimizer.setTolerance(src.optimizer.getTolerance());
		optimizer.setMaxIterations(src.optimizer.getMaxIterations());
		objectiveFunction = new ObjectiveFunction(src.objectiveFunction);
		startTime = new HecTime(src.startTime);
		endTime = new HecTime(src.endTime);
	}

	/**
	 * Applies the trial values of the active parameters and computes the model; penalty receives
	 * the factor (at least 1) for values outside their constraints. Returns 0 on success.
	 */
	public abstract int evaluateObjective(BoundedValue[] trialParams, doubleContainer penalty, boolean forecast);

	public abstract String getSelectedName();

	public void release()
	{
		for (int i = 0; i < parameters.size(); i++)
		{
			((ParameterSet)parameters.get(i)).detachListeners();
		}
		parameterListeners.clear();
	}

	/** A change in any part leaves the results stale. */
	public void notifyChange(String fPart, boolean anyPart)
	{
		if (anyPart)
		{
			stale = true;
		}
	}

	/** Records whether the settings changed; a change leaves the results stale. */
	public void evaluateChanges(String fPart, boolean changed)
	{
		modified = changed;
		if (changed)
		{
			notifyChange(fPart, true);
		}
	}

	/** True while the results must be computed again. */
	public boolean isInitialized()
	{
		return stale;
	}

	public boolean isModified()
	{
		return modified;
	}

	/** Reports and counts problems with the time window. */
	public int validate()
	{
		if (!startTime.isDefined() || !endTime.isDefined() || !endTime.greaterThan(startTime))
		{
			ErrorProcessor.notifyError("The objective function time window of " + getSelectedName()
				+ " must end after it starts.", ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return 1;
		}
		return 0;
	}

	/** Makes this the owner of every parameter. */
	protected void syncParameters()
	{
		for (int i = 0; i < parameters.size(); i++)
		{
			((ParameterSet)parameters.get(i)).setOwner(this);
		}
	}

	/** Called by a parameter whose value, bounds or lock changed. */
	public void parameterChanged(ParameterSet param)
	{
		evaluateChanges("", true);
	}

	/** Records the objective value after an iteration of the search. */
	public void onIteration(double value)
	{
		if (valueIndex >= resultValues.numberElements())
		{
			resultValues.resize(Math.max(16, 2 * valueIndex));
		}
		resultValues.set(valueIndex++, value);
	}

	public void setObjectiveValue(double value)
	{
		objectiveValue.set(value);
	}

	public HecDouble getObjectiveValue()
	{
		return objectiveValue;
	}

	/** Parses the objective value; returns 0 when it reads. */
	protected int setValue(String value)
	{
		return objectiveValue.set(value);
	}

	public void setStartDate(String date)
	{
		startTime.setDate(date);
		evaluateChanges("", true);
	}

	public void setStartTime(String time)
	{
		startTime.setTime(time);
		evaluateChanges("", true);
	}

	public void setEndDate(String date)
	{
		endTime.setDate(date);
		evaluateChanges("", true);
	}

	public void setEndTime(String time)
	{
		endTime.setTime(time);
		evaluateChanges("", true);
	}

	public HecTime getStart()
	{
		return startTime;
	}

	public HecTime getEnd()
	{
		return endTime;
	}

	public void setTolerance(double tolerance)
	{
		double old = optimizer.getTolerance();
		optimizer.setTolerance(tolerance);
		// a value the optimizer refused leaves the trial unchanged
		if (optimizer.getTolerance() != old) evaluateChanges("", true);
	}

	public void setMaxIterations(int count)
	{
		int old = optimizer.getMaxIterations();
		optimizer.setMaxIterations(count);
		// a limit the optimizer refused leaves the trial unchanged
		if (optimizer.getMaxIterations() != old) evaluateChanges("", true);
	}

	/** Changes the search method, keeping the tolerance and the iteration limit. */
	public void setOptimizerKind(String kindName)
	{
		OptimizerKind kind = OptimizerKind.fromString(kindName);
		if (!kind.equals(optimizer.getKind()))
		{
			Optimizer newOptimizer = kind.create();
			newOptimizer.setTolerance(optimizer.getTolerance());
			newOptimizer.setMaxIterations(optimizer.getMaxIterations());
			optimizer = newOptimizer;
			evaluateChanges("", true);
		}
	}

	public Optimizer getOptimizer()
	{
		return optimizer;
	}

	public void setObjectiveFunction(String name)
	{
		objectiveFunction.setType(ObjectiveFunctionType.fromString(name));
		evaluateChanges("", true);
	}

	public ObjectiveFunction getObjectiveFunction()
	{
		return objectiveFunction;
	}

	public Vector getParameters()
	{
		return parameters;
	}

	/** The record of the objective value after each iteration, in the project's data file. */
	public HecPairedData getPairedData()
	{
		HecPairedData data = new HecPairedData();
		data.setDSSFileName(ModelSettings.getDssFileName());
		data.setPathname("//" + getSelectedName() + "/ITERATION-OBJECTIVE FUNCTION///");
		return data;
	}

	/**
	 * Writes the objective value after each iteration of a search made since the trial was read,
	 * and returns the record to read it.
	 */
	public HecPairedData getObjectiveFunctionData()
	{
		HecPairedData data = getPairedData();
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.numberOrdinates = valueIndex;
		pdc.numberCurves = 1;
		pdc.xOrdinates = new double[valueIndex];
		pdc.yOrdinates = new double[1][valueIndex];
		for (int i = 0; i < valueIndex; i++)
		{
			pdc.xOrdinates[i] = i + 1;
			pdc.yOrdinates[0][i] = resultValues.value(i);
		}
		pdc.xtype = "Iteration";
		pdc.ytype = "Function Value";
		pdc.xunits = "";
		pdc.yunits = "";
		if (valueIndex > 0) data.write(pdc);
		return data;
	}
}
