package hms.model.basin.surface;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;

import hms.model.basin.BasinElementState;
import hms.model.basin.Subbasin2;
import hms.model.basin.loss.LossModel;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.OwnedItemCollection;
import hms.model.data.SeriesCategory;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class Surface 
{
	/**
	 * Tolerance for isUnchanged(). Checkpoint 5.0 against current 5.0005 is unchanged; against
	 * 5.002 it is changed.
	 */
	private static final double EPSILON = 0.001;

	/** Reference to the basin context in which we are used. */
	protected Subbasin2 basinContext;
	
	/** Number of this surface. */
	protected int surfaceNumber;

	protected boolean active;
	protected boolean ignoreMissing;
	protected boolean dirty;

	/**
	 * Current value, used internally when the model is running.
	 */
	protected double currentValue;

	/** The value of inflow that applies to this surface type. */
	protected double inflowValue;

	/**
	 * Saved value, restored into the current value by restoreValue().
	 */
	protected double savedValue;

	protected double checkpointValue;
	protected LossModel dataContext;

	/** The interval and cumulative time series written by this surface. */
	protected HmsTimeSeries intervalSeries = new HmsTimeSeries();
	protected HmsTimeSeries instantaneousSeries = new HmsTimeSeries();
	/** The interim values for each time step. */
	protected double[] stepValues;
	protected int stepCount;
	protected int stepIndex;
	/** The total recorded for a time step. */
	protected double stepTotal;
	/** The increment calculated and accumulated for a time step. */
	protected double stepIncrement;

	protected double baseValue;
	
	/**
	 * Guarded by synchronizing on the list itself. Notification works on a copy so observers can
	 * remove themselves.
	 */
	protected List listeners;
	
	protected boolean suspended = false;
	
	/**
	 * Null until createCalculator(); the accumulator methods below throw NullPointerException
	 * before that.
	 */
	SurfaceAccumulatorBase calculator;

	public Surface(Subbasin2 basin)
	{
		basinContext = basin;
		surfaceNumber = 0;
		active = false;
		listeners = new ArrayList();
	}
	public Surface(Surface model,Subbasin2 basin)
	{
		basinContext = basin;
		surfaceNumber = model.surfaceNumber;
		active = model.active;
		listeners = new ArrayList();
	}
	/**
	 * Preparing to delete this instance.
	 */
	public void release()
	{
		// Every listener must be a SurfaceObserver; each is detached before the list is cleared.
		if ((listeners != null) && (listeners.size() > 0))
		{
			synchronized (listeners)
			{
				List copy = new ArrayList(listeners);
				Iterator iter = copy.iterator();
				while (iter.hasNext())
				{
					SurfaceObserver obs = (SurfaceObserver) iter.next();
					obs.detach();
				}
				listeners.clear();
			}
		}
		basinContext = null;
		dataContext = null;
	}

	public SurfaceType getMethod() 
	{
		return SurfaceType.UNSPECIFIED;
	}
	
	public abstract void readRecords(List missedEntries);

	public abstract void clearSeries();
	
	// Accumulator interface methods
	public void clearAccumulation()
	{
		calculator.reset();
	}
	public void addCell(BasinElementState state)
	{
		calculator.accumulateAll(state);
	}
	
	public void endInitialization()
	{
		calculator.finish();
	}
	public void addInitialCell(BasinElementState state)
	{
		calculator.accumulate(state);
	}
	public void storeWindow(int step)
	{
		calculator.store(step);
	}
	
	public void removeListener(SurfaceObserver obs)
	{
		synchronized (listeners)
		{
			listeners.remove(obs);
		}
	}
	
	public void setDataContext(LossModel dataModel)
	{
		dataContext = dataModel;
	}
	public void setIgnoreMissing(boolean flag)
	{
		ignoreMissing = flag;
	}
	
	protected void setSuspended(boolean flag)
	{
		suspended = flag;
	}
	/** Adds internal grid references to a collection.
	 * 
	 * Does nothing by default.
	 * 
	 * @param ownedItems
	 */
	public void collectReferences(OwnedItemCollection ownedItems)
	{

	}
	/** Gets time series held by surface model.
	 * 
	 * @return List of series
	 */
	public abstract List getTimeSeriesList();

	/** Prepares model for computing.
	 * 
	 * @return 	Status code: 0 iff successful
	 */
	public abstract int prepare(boolean fromHere);

	/** Gets the accumulated value held by this surface.
	 * 
	 * @return Value.
	 */
	public abstract double getAccumulatedValue();

	/** Returns the limit for the given value.
	 * 
	 * Can return infinity when unbounded.
	 * 
	 * @param value Value to limit
	 * @return Computed value.
	 */
	public abstract double getLimit(double value);
	/** Advance the surface
	 * 
	 * Not implemented in GriddedSurface
	 * 
	 * @return Status code: 0 iff successful
	 */
	public abstract int advance(HecTime time, double precipitation, double soluableInflow, double insolublePrinciple); 
	/**
	 * Begins computing for one step of time.
	 */
	public abstract void beginStep();
	/** Accumulates the increment for the current step.
	 */
	public abstract void accumulateStep();

	public abstract void recordStep();


	public int removeGageReference(String name,SeriesCategory category)
	{
		return 0;
	}
	public int renameGageReference(String oldName,String newName,SeriesCategory category)
	{
		return 0;
	}
	
	/** Returns the time series values for this surface
	 * @return  intervalSeries of the surface type
	 */
	public HmsTimeSeries getOutflowSeries() 
	{
		return intervalSeries;
	}
	public HmsTimeSeries getStorageSeries() 
	{
		return instantaneousSeries;
	}
	/**
	 * Sets the pathname parts for the intervalSeries and instantaneousSeries
	 * @param aPart    a-part of the pathname
	 * @param fPart    f-part of the pathname 
	 */
	public void setNames(String aPart, String fPart) 
	{
		String part = new String(aPart);
		// Surfaces 1 and 2 get distinct B parts, for example "A" becomes "A-1". Other numbers use
		// aPart unchanged.
		if (surfaceNumber == 1)
		{
			part = part.concat("-1");
		}
		else if (surfaceNumber == 2)
		{
			part = part.concat("-2");
		}
		intervalSeries.setBPart(part);
		intervalSeries.setCPart(ModelSettings.getSurfaceIntervalPart());
		intervalSeries.setFPart(fPart);
		intervalSeries.setType("PER-CUM ");
		
		instantaneousSeries.setBPart(part);
		instantaneousSeries.setCPart(ModelSettings.getSurfaceCumulativePart());		
		instantaneousSeries.setFPart(fPart);	
		instantaneousSeries.setType("INST-CUM");
	}
	
	/**
	 * Sets the time window of the record.
	 * @param startTime Start time of the time window
	 * @param endTime 	End time of the time window   
	 * @param interval  The time interval in minutes between data values 
	 */
	public void setTimeWindow(HecTime startTime, HecTime endTime, int interval) 
	{
		HecTime time = new HecTime(startTime);
		// Period values end their interval, so the interval series starts one interval after
		// startTime.
		time.addMinutes(interval);
		intervalSeries.setStartTime(time);
		intervalSeries.setEndTime(endTime);
		intervalSeries.setInterval(interval);
		intervalSeries.resetArrayTime();
		
		instantaneousSeries.setStartTime(startTime);
		instantaneousSeries.setEndTime(endTime);
		instantaneousSeries.setInterval(interval);
		instantaneousSeries.resetArrayTime();
	}

	/**
	 * Writes the step values and their running sum to the output series.
	 */
	public void writeOutput()
	{
		// Writes only after allocateValues() and releases stepValues afterwards, so it writes once
		// per allocation.
		if (stepValues != null)
		{
			intervalSeries.setLocalUnitSystem(basinContext.getUnitSystem());
			if (basinContext.getUnitSystem() != 2)
			{
				// Converted in place before the running sum, so the cumulative series is in the
				// converted units too.
				HecDataConversion.convertDoubleUnits(stepValues,stepCount,101,201);
				intervalSeries.setUnits("IN");
			}
			else
			{
				intervalSeries.setUnits("MM");
			}
			intervalSeries.setStoreDoubles(true);
			intervalSeries.write(stepValues,stepCount,true);
			// Running sum starting at 0. For example, steps 1, 2, 3 give 0, 1, 3, 6.
			double[] cumulative = new double[stepCount + 1];
			cumulative[0] = 0.0;
			for (int i = 1; i < stepCount + 1; ++i)
			{
				// missing step values leave the running sum unchanged
				if (stepValues[i - 1] != -3.4028234663852886E38)
				{
					cumulative[i] = cumulative[i - 1] + stepValues[i - 1];
				}
				else
				{
					cumulative[i] = cumulative[i - 1];
				}
			}
			instantaneousSeries.setLocalUnitSystem(basinContext.getUnitSystem());
			if (basinContext.getUnitSystem() != 2)
			{
				instantaneousSeries.setUnits("IN");
			}
			else
			{
				instantaneousSeries.setUnits("MM");
			}
			instantaneousSeries.setStoreDoubles(true);
			instantaneousSeries.write(cumulative,stepCount + 1,true);
			stepValues = null;
		}
	}

	/**
	 * Initializes the stepValues array
	 * @param nsteps The number of values in the record   
	 */
	public void allocateValues(int nsteps) 
	{
		this.stepCount = nsteps;
		stepValues = new double[nsteps];
		stepIndex = 0;
	}
	public abstract double getFlow();
	public double getStepIncrement()
	{
		return stepIncrement;
	}
	public double getBaseValue()
	{
		return baseValue;
	}
	public double getCurrentValue()
	{
		return currentValue;
	}
	public double getInflowValue()
	{
		return inflowValue;
	}
	/**
	 * Kept apart from the checkpoint used by isUnchanged().
	 */
	public void saveValue()
	{
		savedValue = currentValue;
	}
	public void restoreValue()
	{
		currentValue = savedValue;
	}
	public void saveCheckpoint()
	{
		checkpointValue = currentValue;
	}
	public boolean isUnchanged()
	{
		boolean result = false;
		if (Math.abs(checkpointValue - currentValue) < EPSILON)
		{
			result = true;
		}
		return result;
	}
	public synchronized int writeParameters(PrintWriter writer)
	{
		writer.println();
		if (surfaceNumber == 1)
		{
			writer.println("     Surface 1: " +
					this.getMethod().toString());
		}
		else if (surfaceNumber == 2)
		{
			writer.println("     Surface 2: " +
					this.getMethod().toString());
		}
		else
		{
			writer.println("     Surface: " +
					this.getMethod().toString());
		}
		return 0;
	}

	/**
	 * Sets the starting storage of a run; see prepare.
	 */
	public int computeTimeStep(boolean recompute)
	{
		return prepare(recompute);
	}
	public int writeSummary(PrintWriter writer) 
	{
		if (surfaceNumber == 1)
		{
			writer.println("  Surface 1: " + 
					this.getMethod().toString());
		}
		else if (surfaceNumber == 2)
		{
			writer.println("  Surface 2: " + 
					this.getMethod().toString());
		}
		else
		{
			writer.println("  Surface: " + 
					this.getMethod().toString());
		}
		return 0;		
	}
	public abstract int checkParameters();
	public abstract int prepareRecords(List models);
	public abstract void copyParameters(Surface surface);
	public abstract void setUnitSystem(int i);
	public void setPosition(int number)
	{
		surfaceNumber = number;
	}
	public boolean isActive()
	{
		return active;
	}
	public void setActive(boolean active)
	{
		// Fires only on an actual change; needs basinContext, so not after release().
		if (this.active == active)
		{
			return;
		}
		this.active = active;
		basinContext.notifySurface2Usage();
	}
	public double getStepTotal()
	{
		return stepTotal;
	}
	public void setDirty(boolean flag)
	{
		dirty = flag;
	}
	protected void notifyListeners()
	{
		// Suspended surfaces skip both basin and observer notification.
		if (suspended)
		{
			return;
		}
		basinContext.notifySurfaceChanged();
		List copy;
		synchronized (listeners)
		{
			copy = new ArrayList(listeners);
		}
		Iterator iter = copy.iterator();
		while (iter.hasNext())
		{
			SurfaceObserver obs = (SurfaceObserver) iter.next();
			obs.onUpdate();
		}		
	}

	public boolean isOutOfDate(HecTime time, String name)
	{
		// A surface without data of its own is never out of date; the gridded surface checks its grid.
		return false;
	}

}
