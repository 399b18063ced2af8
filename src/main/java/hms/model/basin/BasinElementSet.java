package hms.model.basin;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.ModelSettings;
import hms.model.precip.AbstractSeriesComponent;
import hms.model.precip.PrecipParameters;
import hms.model.precip.TimeSeriesSource;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.loss.LossMethod;
import hms.model.basin.loss.LossModel;
import hms.model.basin.surface.Surface;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 * Class to hold subbasin elements for a single subbasin.
 *
 */
public class BasinElementSet
{
	/** the subbasin this set belongs to */
	Subbasin2 model;
	/** flag indicating the elements need to be rebuilt */
	boolean dirty;
	/** list of subbasin elements */
	List elements = new ArrayList();
	/** step counter */
	int stepCount;

	/**
	 * Constructor.
	 *
	 * @param m the subbasin to associate with this set.
	 */
	protected BasinElementSet(Subbasin2 m)
	{
		// The set starts dirty, so the first compute always builds the elements.
		model = m;
		dirty = true;
	}

	/**
	 * Release all references held.  For use before disposal of this object.
	 */
	public void dispose()
	{
		// Each element is released before the list is cleared. After dispose the model is null, so
		// the set must not be computed again.
		for(Iterator iter = elements.iterator(); iter.hasNext();)
		{
			SubbasinElement e = (SubbasinElement)iter.next();
			e.release();
		}
		elements.clear();
		model = null;
	}

	/**
	 * Queries to see if elements need to be re-built.
	 *
	 * @return flag if build is needed
	 */
	protected boolean needsRebuild()
	{
		// Any one of three things forces a rebuild: the subbasin changed, the meteorology source
		// changed, or this set is marked dirty.
		return model.isModified() || model.getMeteorology().getSnowmeltElement().isDirty() || dirty;
	}

	/**
	 * Rebuilds the element list from the gage definitions.
	 */
	protected void rebuildElements()
	{
		// Old elements are released before new ones are made, so none keeps references to the
		// previous components.
		Iterator iter;
		// 1'st clear the existing elements
		for(iter = elements.iterator(); iter.hasNext();)
		{
			SubbasinElement e = (SubbasinElement)iter.next();
			e.release();
		}
		elements.clear();
		// 2'nd build elements for each gage/element
		TimeSeriesSource source = (TimeSeriesSource)model.getMeteorology().getSnowmeltElement();
		List gageList = source.getSeriesList();

		for(iter = gageList.iterator(); iter.hasNext();)
		{
			PrecipParameters g = (PrecipParameters)iter.next();
			// One element is made per series in the source, in list order. An empty list leaves
			// the set empty, and compute then returns 0.
			SubbasinElement e = new SubbasinElement(model, g);
			elements.add(e);
			// copy canopy components to elements
			// if subbasin has no routing reach
			if(!model.hasRouting())
			{
				// Each element gets its own copies of the canopy, surface and loss components, so
				// their state is not shared between elements. With a routing model, elements get
				// no components here.
				Canopy k = model.copyCanopyElement(model.getCanopy1());
				Surface s = model.copySurfaceElement(model.getSurface1());
				LossMethod l = model.copyLossRateElement(model.getLossRate1());
				e.setComponents(k, g.getBasin(), s, (LossModel) l);
			}
		}
		// clear flag
		dirty = false;
	}

	/**
	 * Dispatches band records to the element whose suffix matches the band name.
	 *
	 * @param records the list of arguments
	 * @return always 0.
	 */
	protected int assignBands(List records)
	{
		List				arguments = null;
		ParameterEntry 		entry;
		String 				bandName = "";
		Iterator 			iter;
		int 				i, n = records.size();
		SubbasinElement 	se;

		// Records from an ElevationBand entry through the next EndBand, both markers included, go
		// to the element whose suffix matches under the model's name comparator. Only the first
		// band is handled, because the break after dispatch ends the scan. If no suffix matches,
		// the records are dropped, and processed records are skipped.
		for (i = 0; i < n; i++)
		{
			entry = (ParameterEntry) records.get(i);
			if(entry.processed == false)
			{
				if (entry.key.compareToIgnoreCase("ElevationBand") == 0)
				{
					bandName = entry.value;
					arguments = new ArrayList(20);
					arguments.add(entry);
				}
				else if (entry.key.compareToIgnoreCase("EndBand") == 0)
				{
					arguments.add(entry);
					for(iter = elements.iterator(); iter.hasNext(); )
					{
						se = (SubbasinElement)iter.next();
						if(ModelSettings.nameComparator().equals(se.getSuffix(), bandName))
						{
							se.parseRecords(arguments);
							break;
						}
					}
					break;
				}
				else
					arguments.add(entry);
			}
		}
		return 0;
	}

	/**
	 * Compute data for each element.
	 *
	 * @return 0 if successful, error code otherwise.
	 */
	public int compute(boolean pasDataWarning)
	{
		int result = 0;

		if(needsRebuild())
			rebuildElements();

		// Elements run in list order. The first negative result stops the loop and is returned;
		// otherwise the last element's result is returned.
		for(Iterator iter = elements.iterator(); iter.hasNext();)
		{
			SubbasinElement e = (SubbasinElement)iter.next();
			result = e.run(pasDataWarning);
			if(result < 0)
				break;
		}
		return result;
	}

	/**
	 * Prints final state.
	 *
	 * @param writer writer to print state for inclusion in save file.
	 */
	public void printState(PrintWriter writer)
	{
		for(Iterator iter = elements.iterator(); iter.hasNext();)
		{
			SubbasinElement e = (SubbasinElement)iter.next();
			e.writeTo(writer);
		}
	}

	/**
	 * Run the model. Step through each time interval of computation
	 * performing the element computations.
	 *
	 * @param atStart first interval to compute
	 * @param atEnd last interval to compute
	 * @return 0 if successful, -1 on missing observed data or error, -2 if invalidated.
	 */
	protected int computeInterval(HecTime atStart, HecTime atEnd)
	{
		int seriesLength, interval, result = 0;
		HecTime currentTime, endTime;
		int i;

		// first get precip data we use for each interval
		TimeSeriesContainer precip = new TimeSeriesContainer();
		model.getMeteorology().fillMeteorologySeries(precip, atStart, atEnd);
		// convert to metric units
		HecDataConversion.convertUnits(precip, 2);
		seriesLength = precip.numberValues;
		double[] accumValues = precip.values;

		// get secondary series and convert to metric units
		TimeSeriesContainer petSeries = new TimeSeriesContainer();
		model.getMeteorology().fillTransformSeries(petSeries, atStart, atEnd);
		HecDataConversion.convertUnits(petSeries, 2);
		double[] petRates = petSeries.values;
		// load the observed flow series
		TimeSeriesContainer obsSeries = new TimeSeriesContainer();
		model.getMeteorology().fillLossSeries(obsSeries, atStart, atEnd);
		// convert to metric units
		HecDataConversion.convertUnits(obsSeries, 2);
		double[] obsRates = obsSeries.values;
	
		// get reset values (no data defaults)
		TimeSeriesSource source = (TimeSeriesSource)model.getMeteorology().getSnowmeltElement();
		// The no-data substitutes are read once per run and handed to every element each interval,
		// in metric units as the temperatures are.
		double nullPET = source.getSecondarySeries().convert(2).value();
		double nullPrecip = source.getPrimarySeries().convert(2).value();
		// set time step in each element
		initializeRun(seriesLength);
		// time steps are minutes
		interval = precip.interval;
		// the reported time lags one interval behind the current time
		currentTime = new HecTime(precip.startTime, 1);
		// endTime trails currentTime by one interval throughout: with a 60-minute interval it is
		// always 60 minutes earlier.
		endTime = new HecTime(currentTime);
		endTime.subtractMinutes(interval);
		// Run the model.
		for(i = 0; i < seriesLength; i++)
		{
			double obs = obsRates[i+1];

			// validate we have data for this interval
			if(obs == -3.4028234663852886E38)
			{
				// The negative of Float.MAX_VALUE marks a missing observed value. The run stops
				// with -1 and reports endTime.
				Object[] args = new Object[2];
				args[0] = ModelSettings.formatTime(endTime, false);
				args[1] = model.getName();
				ErrorProcessor.notifyError(43300, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			}

			// The observed value and no-data substitutes are set on every element before the step
			// runs.
			setValues(obs, nullPrecip, nullPET);

			// advance the model through this interval
			result = routeStep(currentTime, interval, accumValues[i], petRates[i]);
			// stop if there was a problem.
			if(result < 0)
				return result;
			// increment time stamps
			endTime.addMinutes(interval);
			currentTime.addMinutes(interval);
			Thread.yield();
			// stop if the user invalidated
			if(model.isCancelled())
				return -2;
		}
		// clean up
		finishRun();
		// Only a run that reaches the end calls finishRun; every early return skips it.
		return result;
	}

	/**
	 * External set for runoff rate & no-data values.
	 *
	 * @param inflow the current rate
	 * @param precip the value to substitute for missing accum
	 * @param pet  the value to substitute for missing PET
	 */
	private void setValues(double inflow, double precip, double pet)
	{
		for(Iterator iter = elements.iterator(); iter.hasNext();)
		{
			SubbasinElement e = (SubbasinElement)iter.next();
			e.applyBaseElevation(inflow, precip, pet);
		}
	}

	/**
	 * Cycle through each element for the interval ending at this time.
	 *
	 * @param atStart the beginning interval of the internal.
	 * @param interval the internal time in minutes.
	 * @return error status of any element.
	 */
	protected int routeStep(HecTime atStart, int interval,
		    double precip, double pet)
	{
		int result = 0;
		// beginStep resets the sums first, and each element is summed right after it advances.
		// commitStep then stores the totals at stepCount, which initializeRun reset to 0, so a
		// full run uses indices 0 to seriesLength-1.
		Iterator it = elements.iterator();
		// initialize summation source
		beginStep();
		// through each element in this interval individually
		while(it.hasNext())
		{
			SubbasinElement e = (SubbasinElement)it.next();
			result = e.advance(atStart, interval, precip, pet);
			// On an element failure the step is not committed and stepCount does not advance.
			if(result < 0)
				return result;
			bindElement(e);
			Thread.yield();
		}
		commitStep(stepCount);
		// increment interval count
		++stepCount;
		return result;
	}

	/**
	 * Performs any setup required before computation.
	 *
	 * @param count the number of values computed each interval.
	 */
	protected void initializeRun(int count)
	{
		// push total counts down
		setTimeStep(count);
		// setup the summation state
		Canopy k = model.getCanopy1();
		AbstractSeriesComponent m = model.getMeteorParams();
		Surface s = model.getSurface1();
		LossMethod l = model.getLossRate1();
		// Every component is sized to count, then prepared, then started, before any element is
		// registered. setTimeStep has already passed count to the elements.
		k.setPrecision(count);
		m.setCount(count);
		s.allocateValues(count);
		l.setInterval(count);
		k.clearSeries();
		m.recalculate();
		s.clearSeries();
		l.clearSeries();
		k.clearAccumulation();
		m.notifyStart();
		s.clearAccumulation();
		l.clearAccumulation();
		// register each element as a source of data for summation
		int n = elements.size();
		// Every element is registered with all four components, in list order.
		for(int i = 0; i < n; ++i)
		{
			SubbasinElement e = (SubbasinElement)elements.get(i);
			k.addInitialCell(e);
			m.addObserver(e);
			s.addInitialCell(e);
			l.addInitialCell(e);
		}
		// summarize the data
		k.endInitialization();
		m.notifyEnd();
		s.endInitialization();
		l.endInitialization();
		// reset the step counter
		stepCount = 0;
	}

	/**
	 * Passes the subbasin name and the title to each element.
	 */
	protected void setTitle(String title)
	{
		for(Iterator iter = elements.iterator(); iter.hasNext();)
		{
			SubbasinElement e = (SubbasinElement)iter.next();
			e.propagateValue(model.getName(), title);
		}
	}

	/**
	 * A helper. Sets the time window in all the elements
	 */
	protected void setTimeWindow(HecTime starttime, HecTime endtime, int elapsedMinutes)
	{
		for(Iterator iter = elements.iterator(); iter.hasNext();)
		{
			SubbasinElement e = (SubbasinElement)iter.next();
			e.propagateTime(starttime, endtime, elapsedMinutes);
		}
	}

	/**
	 * A helper to pass the intervals to SubbasinElements.
	 */
	protected void setTimeStep(int totalIntervals)
	{
		for(Iterator iter = elements.iterator(); iter.hasNext();)
		{
			SubbasinElement e = (SubbasinElement)iter.next();
			e.propagateTimeStep(totalIntervals);
		}
	}

	/**
	 * A helper to cleanup and summarize after computation.
	 */
	protected void finishRun()
	{
		// finish each element
		for(Iterator iter = elements.iterator(); iter.hasNext();)
		{
			SubbasinElement e = (SubbasinElement)iter.next();
			e.finish();
		}
		Canopy k = model.getCanopy1();
		AbstractSeriesComponent m = model.getMeteorParams();
		Surface s = model.getSurface1();
		LossMethod l = model.getLossRate1();
		k.checkHeight();
		m.getCount();
		s.writeOutput();
		l.getIntervalCount();
	}

	/**
	 * A helper to start a new summation interval
	 */
	private void beginStep()
	{
		// Runs once per interval, before any element advances.
		model.getCanopy1().clearAccumulation();
		model.getMeteorParams().notifyStart();
		model.getSurface1().clearAccumulation();
		model.getLossRate1().clearAccumulation();
	}

	/**
	 * A helper to sum from each element this interval
	 */
	private void bindElement(SubbasinElement e)
	{
		// Runs after each element advances, so every element is added in once per interval.
		model.getCanopy1().addCell(e);
		model.getMeteorParams().removeObserver(e);
		model.getSurface1().addCell(e);
		model.getLossRate1().addCell(e);
	}

	/**
	 * A helper to commit summation results for the interval
	 */
	private void commitStep(int step)
	{
		// step is the zero-based interval index kept by routeStep.
		model.getCanopy1().storeWindow(step);
		model.getMeteorParams().setHelperIndex(step);
		model.getSurface1().storeWindow(step);
		model.getLossRate1().storeWindow(step);
	}
}
