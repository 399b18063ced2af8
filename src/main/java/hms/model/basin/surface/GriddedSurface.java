/*
 * Describes a surface whose storage capacity comes from a named grid and whose initial storage is
 * a single percent value. Setters notify observers and bind a listener to the cached grid, while
 * checkParameters and getCapacityAt look the grid up lazily. During a run, the GriddedCalculator
 * made by clearSeries fills intervalValues and cumulativeValues. allocateValues sizes those
 * arrays, and writeOutput writes them and then drops them, so allocateValues must come before each
 * run's accumulation. advance reports an error instead of computing.
 */
package hms.model.basin.surface;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.Subbasin2;
import hms.model.data.DataCache;
import hms.model.data.DataDescriptor;
import hms.model.data.DataItem;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.NamedEntry;
import hms.model.data.OwnedItemCollection;
import hms.util.BasinFileReader;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GriddedSurface extends Surface
{	
	private ParamValue storage;
	private String capacityGridName;
	private DataItem capacitySeries;
	/**
	 * Listener tied to the current capacity grid; it is detached whenever the grid changes or the
	 * surface is released.
	 */
	private SurfaceSeriesListener binding;
	
	/** Output series for the gridded surface. */
	private HmsTimeSeries intervalSeries2 = new HmsTimeSeries();
	private HmsTimeSeries instantSeries = new HmsTimeSeries();
	/**
	 * Average surface increment for each step, indexed by step and filled by
	 * GriddedCalculator.store.
	 */
	double[] intervalValues;
	/**
	 * Average storage with one more slot than there are steps: slot 0 is the initial state and
	 * slot i+1 is the end of step i.
	 */
	double[] cumulativeValues;

	public GriddedSurface(Subbasin2 sub)
	{
		super(sub);
		storage = new ParamValue(ParameterType2
				.SURFACE_PERCENT_CAPACITY,
				basinContext.getUnitSystem());
		capacityGridName = "";
		capacitySeries = null;
		binding = null;
	}

	/**
	 * Copies the storage value and the grid name but neither the series nor the binding, so the
	 * copy finds its grid lazily or when setCapacityGrid is called.
	 */
	public GriddedSurface(GriddedSurface model, Subbasin2 sub)
	{
		super(model, sub);
		storage = new ParamValue(model.storage);
		capacityGridName = model.capacityGridName;
		capacitySeries = null;
		binding = null;
	}

	@Override
	public void release() 
	{
		// The binding is detached before the base release clears the listeners and contexts.
		if (binding != null)
		{
			binding.detach();
			binding = null;
		}
		storage = null;
		capacitySeries = null;
		super.release();
	}

	@Override
	public SurfaceType getMethod() 
	{
		return SurfaceType.GRIDDED_SMA;
	}
	/* (non-Javadoc)
	 * @see hms.model.basin.surface.Surface#createCalculator()
	 */
	@Override
	public void clearSeries()
	{
		// Must run before clearAccumulation, addCell and the other accumulator calls in Surface,
		// since they all go through this field; the new calculator starts with empty sums.
		calculator = new GriddedCalculator(this);
	}
	public synchronized String getCapacityGridName() 
	{
		return capacityGridName;
	}
	public synchronized int setInitialStorage(String value)
	{
		// An unchanged text form, compared ignoring case, returns 0 without notifying; otherwise
		// observers are notified and the parse status is returned.
		if (0 == storage.toString().compareToIgnoreCase(value))
		{
			return 0;
		}
		int result = storage.parseValue(value);
		fireStorageChanged();
		return result;
	}
	public synchronized int setInitialStorage(HecDouble value) 
	{
		if (storage.getValue().equals(value))
		{
			return 0;
		}
		int result = storage.setHecValue(value);
		fireStorageChanged();
		return result;
	}
	public synchronized ParamValue getStorage() 
	{
		return new ParamValue(storage);
	}
	public synchronized void setCapacityGrid(String name)
	{
		// Names that are equal by the model's name comparator return early with no notification; a
		// null on either side always counts as a change.
		if ((capacityGridName != null) && (name != null) 
				&& (ModelSettings.getNameComparator().compare(capacityGridName,name) == 0))
		{
			return;
		}
		capacityGridName = name;
		capacitySeries = null;
		if (binding != null)
		{
			binding.detach();
			binding = null;
		}
		// A null or empty name leaves the surface unbound, but observers are still told of the
		// change.
		if ((capacityGridName != null) && (capacityGridName.length() > 0))
		{
			DataItem item = DataCache.getGrid(capacityGridName,
					hms.model.data.ParameterType2.storageCapacity);
			if (item != null)
			{
				binding = new SurfaceSeriesListener(this,this,item);
			}
		}
		fireCapacityChanged();
	}
	public int checkParameters() 
	{
		// At most one grid error and one storage error are reported, so the result is 0, 1 or 2;
		// for example, an empty grid name plus undefined storage gives 2.
		int errorCount = 0;
		Object[] arg = {basinContext.getName()};
		if ((capacityGridName == null) || (capacityGridName.length() == 0))
		{
			ErrorProcessor.notifyError(43120,arg,
					ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			++errorCount;
		}
		else
		{		
			// The lookup is cached, so getCapacityAt reuses the series later.
			if (capacitySeries == null)
			{
				capacitySeries = DataCache.getGridManager().
						getGrid(capacityGridName,hms.model.data.ParameterType2.storageCapacity);		
			}
			if (capacitySeries == null)
			{
				Object[] args = new Object[2];
				args[0] = capacityGridName;
				args[1] = basinContext.getName();
				ErrorProcessor.notifyError(43121,
						args,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
				++errorCount;
			}
			else if (!capacitySeries.isValid(true))
			{
				Object[] args = new Object[2];
				args[0] = capacityGridName;
				args[1] = basinContext.getName();
				ErrorProcessor.notifyError(43122,
						args,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
				++errorCount;
			}
		}
		if (!storage.isDefined())
		{
			ErrorProcessor.notifyError(43123,
					arg,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			++errorCount;
		}
		else if (storage.checkRange() != 0)
		{
			ErrorProcessor.notifyError(43124,
					arg,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			++errorCount;
		}
		return errorCount;
	}
	@Override
	public boolean isOutOfDate(HecTime time, String name)
	{
		// A true result from the base check returns at once; with a cached grid, the surface is
		// out of date when the given time is earlier than the grid item's time.
		boolean isValid = super.isOutOfDate(time, name);
		if (isValid)
		{
			return isValid;
		}
		String dataName = capacityGridName;
		if ((dataName != null) && (dataName.length() > 0))
		{
			DataItem item = DataCache.getGrid(dataName,
					hms.model.data.ParameterType2.storageCapacity);
			if (item != null)
			{
				isValid = time.lessThan(item.getTime());
				if (isValid) return isValid;
			}
		}
		return isValid;
	}
	public double getCapacityAt(int i, int j) 
	{
		// Fills the cache on first use, then reads cell (i, j) in the basin's unit system.
		if (capacitySeries == null)
		{
			capacitySeries = DataCache.getGridManager().
					getGrid(capacityGridName,
							hms.model.data.ParameterType2.storageCapacity);	
		}
		if (capacitySeries != null)
		{
			double capacityPercent = capacitySeries.getValue(i,j,basinContext.getUnitSystem());
			return capacityPercent;
		}
		// With no grid found, returns the value that Surface.writeOutput treats as a missing step
		// value.
		return -3.4028234663852886E38;
	}

	@Override
	public synchronized void copyParameters(Surface surface) 
	{
		// Copies the grid name, rebinding to it, and the initial storage, and only from another
		// gridded surface. Other types are ignored.
		if (surface.getMethod().equals(SurfaceType.GRIDDED_SMA))
		{
			setCapacityGrid(((GriddedSurface)surface).capacityGridName);
			storage.copyFrom(((GriddedSurface)surface).storage);
		}
	}

	@Override
	public synchronized void setUnitSystem(int newUnits) 
	{
		// Only the storage value carries units.
		storage.setUnitSystem(newUnits);
	}

	@Override
	public int prepare(boolean firstTime) 
	{
		// Nothing to prepare, because values come from the calculator and not from advance.
		return 0;
	}

	@Override
	public void collectReferences(OwnedItemCollection ownedItems)
	{
		super.collectReferences(ownedItems);
		if ((capacityGridName != null) && (capacityGridName.length() > 0))
		{
			ownedItems.add(new NamedEntry(ownedItems,
					capacityGridName,
					hms.model.data.ParameterType2.storageCapacity));
		}
	}
	@Override
	public int advance(HecTime time, double increment, double incrementAll, double remaining) 
	{
		// advance only applies to SMA Surface
		ErrorProcessor.notifyError(42492,(Object[]) null,
				ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
		return -1;
	}

	@Override
	public synchronized int writeParameters(PrintWriter writer)
	{
		// The base writes a blank line and the surface header; only defined storage and a
		// non-empty grid name are written before the end marker.
		super.writeParameters(writer);
		if (storage.isDefined())
		{
			writer.println("     Initial Surface Storage Percent: "
					+ storage.format(3));
		}
		if ((capacityGridName != null) && (capacityGridName.length() > 0))
		{
			writer.println("     Surface Capacity Grid: " +
					capacityGridName);
		}
		writer.println("     End Surface:");
		return 0;
	}
	@Override
	public void readRecords(List records) 
	{
		// Consumes unprocessed entries until EndSurface, which is marked processed, or another
		// method keyword, which stays unprocessed for the next reader; unknown keys are skipped
		// and left unmarked.
		int count = records.size();
		int i;
		ParameterEntry entry;
		String kw;
		String v;
		ParamValue value = new ParamValue();
		value.setParseMode(3);
		for (i=0;i<count;++i)
		{
			entry = (ParameterEntry) records.get(i);
			if (!entry.processed)
			{
				kw = entry.key;
				v = entry.value;
				if (kw.equalsIgnoreCase("InitialSurfaceStoragePercent"))
				{
					entry.processed = true;
					value.parseValue(v);
					// Going through setInitialStorage means that reading notifies observers just
					// as an edit does.
					setInitialStorage(value.getValue());
				}
				else if (kw.equalsIgnoreCase("SurfaceCapacityGrid"))
				{
					// The grid is bound at read time if the cache already holds it.
					setCapacityGrid(v);
					entry.processed = true;
				}
				else if (kw.equalsIgnoreCase("EndSurface"))
				{
					entry.processed = true;
					break;
				}
				else if (BasinFileReader.isMethodKeyword(kw))
				{
					break;
				}
			}
			
		}
	}
	public void setNames(String aPart, String fPart) 
	{ 
		// Unlike Surface.setNames, the B part gets no surface-number suffix, and both series take
		// their own C parts from the model settings.
		super.setNames(aPart, fPart);
		intervalSeries2.setBPart(aPart);
		intervalSeries2.setCPart(ModelSettings.getGriddedIntervalPart());
		intervalSeries2.setFPart(fPart);
		intervalSeries2.setType("PER-CUM ");
		instantSeries.setBPart(aPart);
		instantSeries.setCPart(ModelSettings.getGriddedInstantPart());
		instantSeries.setFPart(fPart);
		instantSeries.setType("INST-VAL");
	}
	
	public void setTimeWindow(HecTime startTime, HecTime endTime, int interval) 
	{
		super.setTimeWindow(startTime, endTime, interval);
		// Each interval value closes a step, so the interval series starts one interval late: with
		// a 60-minute interval from 00:00 its first value is at 01:00, while the instant series
		// starts at 00:00 and holds one more value.
		HecTime time = new HecTime(startTime);
		time.addMinutes(interval);
		intervalSeries2.setStartTime(time);
		intervalSeries2.setEndTime(endTime);
		intervalSeries2.setInterval(interval);
		intervalSeries2.resetArrayTime();		
		instantSeries.setStartTime(startTime);
		instantSeries.setEndTime(endTime);
		instantSeries.setInterval(interval);
		instantSeries.resetArrayTime();
	}

	public void allocateValues(int nsteps)
	{
		super.allocateValues(nsteps);
		// stepCount was set by the base call above, so these sizes follow nsteps.
		intervalValues = new double[stepCount];
		cumulativeValues = new double[stepCount + 1];
		// Seeded from currentValue; GriddedCalculator.finish later overwrites it with the weighted
		// initial storage.
		cumulativeValues[0] = currentValue;
	}
	
	/**
	 * Empty, because gridded steps are recorded through storeWindow and the calculator.
	 */
	@Override
	public void beginStep()
	{
		
	}

	@Override
	public void accumulateStep()
	{
		
	}

	@Override
	public void recordStep()
	{
		
	}
	
	@Override
	public List getTimeSeriesList()
	{
		// Builds new series from both output series, retyped by descriptor code, with the interval
		// series first.
		List list = new ArrayList();
		HmsTimeSeries series = new HmsTimeSeries(intervalSeries2);
		series.setType(DataDescriptor.fromCode(45));
		list.add(series);
		series = new HmsTimeSeries(instantSeries);
		series.setType(DataDescriptor.fromCode(39));
		list.add(series);
		return list;
	}

	@Override
	public void writeOutput() 
	{
		super.writeOutput();
		intervalSeries2.setLocalUnitSystem(basinContext.getUnitSystem());
		instantSeries.setLocalUnitSystem(basinContext.getUnitSystem());
		// Unit system 2 is labelled MM as computed; any other system converts both arrays in place
		// and labels them IN.
		if (basinContext.getUnitSystem() != 2)
		{
			HecDataConversion.convertDoubleUnits(intervalValues,stepCount,
					101,201);
			intervalSeries2.setUnits("IN");;
			HecDataConversion.convertDoubleUnits(cumulativeValues,stepCount + 1,
					101,201);
			instantSeries.setUnits("IN");
		}
		else
		{
			intervalSeries2.setUnits("MM");
			instantSeries.setUnits("MM");
		}
		intervalSeries2.setStoreDoubles(true);
		intervalSeries2.write(this.intervalValues,stepCount,true);
		// The arrays are dropped after writing, so a second write needs a new allocateValues and a
		// new calculation.
		intervalValues = null;
		instantSeries.setStoreDoubles(true);
		instantSeries.write(this.cumulativeValues,stepCount + 1,true);
		cumulativeValues = null;
	}

	@Override
	public double getLimit(double newValue)
	{
		return Double.POSITIVE_INFINITY;
	}
	
	private void fireStorageChanged()
	{
		// Generic onUpdate calls go first. Storage updates then go to a snapshot of the listeners
		// taken under lock, so observers can detach during delivery. Each listener receives the
		// same ParamValue built from storage, and non-SurfaceObserver2 listeners are skipped
		// through the caught ClassCastException.
		notifyListeners();
		List copy;
		synchronized (listeners)
		{
			copy = new ArrayList(listeners);
		}
		ParamValue valueCopy = new ParamValue(storage);
		Iterator iter = copy.iterator();
		while (iter.hasNext())
		{
			try
			{
				((SurfaceObserver2)iter.next()).onStorageUpdated(valueCopy);
			}
			catch (ClassCastException cce) {}
		}
	}
	private void fireCapacityChanged()
	{
		// Delivers in the same way as fireStorageChanged, but passes the grid name, which may be
		// null or empty.
		notifyListeners();
		List copy;
		synchronized (listeners)
		{
			copy = new ArrayList(listeners);
		}
		Iterator iter = copy.iterator();
		while (iter.hasNext())
		{
			try
			{
				((SurfaceObserver2)iter.next()).onCapacityGridChanged(capacityGridName);
			}
			catch (ClassCastException cce) {}
		}
	}
	/**
	 * This surface keeps no scalar accumulation or flow, so both getters return zero.
	 */
	@Override
	public double getAccumulatedValue()
	{
		return 0.0;
	}
	@Override
	public double getFlow()
	{
		return 0.0;
	}
	@Override
	public int prepareRecords(List models)
	{
		return 0;
	}

}
