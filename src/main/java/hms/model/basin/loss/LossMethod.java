package hms.model.basin.loss;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.io.TimeSeriesContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.precip.BasinModel;
import hms.model.basin.BasinElementState;
import hms.model.basin.Subbasin2;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.OwnedItemCollection;
import hms.model.data.SeriesCategory;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base for a subbasin loss method. It owns the period series written during a run. After every
 * change to paramValue, imperviousFraction equals the percent divided by 100, or 0 when the
 * parameter is not a percent.
 */
public abstract class LossMethod {

	protected Subbasin2 basin;
	protected BasinModel model;
	protected int lossType;
	protected boolean active;
	protected ParamValue paramValue;
	protected double imperviousFraction;
	protected int windowCount;
	protected HmsTimeSeries observedSeries;
	protected HmsTimeSeries inputSeries = new HmsTimeSeries();
	protected HmsTimeSeries excessSeries = new HmsTimeSeries();
	protected HmsTimeSeries lossSeries = new HmsTimeSeries();
	protected HmsTimeSeries cumulativeSeries = new HmsTimeSeries();
	protected HmsTimeSeries instantSeries = new HmsTimeSeries();
	protected doubleArrayContainer windowArray;
	protected double[] windowValues;
	protected int windowIndex;
	protected List listeners;
	protected boolean suspended;
	protected boolean dirty;
	protected boolean ready = false;

	protected double lossValue;
	protected double initialValue;
    LossAccumulator processor;

	/*
	 *
	 * Create to Loss object.
	 *
	 * The parameter is the Subbasin model object to which
	 * this Loss method is attached.
	 *
	 */
	public LossMethod(Subbasin2 sub)    // Constructor
	{
		basin = sub;
		paramValue = new ParamValue(ParameterType2.PERCENT_IMPERVIOUS_AREA, basin.getUnitSystem());
		paramValue.setValueAndPrecision(0.0, -1);
		imperviousFraction = 0.0;
		lossType = 0;
		active = false;
		windowCount = 0;
		windowArray = null;
		listeners = new ArrayList();
		suspended = false;
	}

	/*
	 *
	 * Create a Loss object as a copy of another one.
	 *
	 * The second parameter is the Subbasin model object to which
	 * this Loss method is attached.
	 *
	 */
	public LossMethod(LossMethod source, Subbasin2 sub)    // Constructor
	{
		// The copy shares no listeners or window buffer with source. The fraction is rederived
		// from the copied parameter, so 25 percent gives 0.25.
		basin = sub;
		paramValue = new ParamValue(source.paramValue);
		if (paramValue.isDefined())
			imperviousFraction = paramValue.getDoubleValue() / 100.0;
		else
			imperviousFraction = 0.0;

		lossType = source.lossType;
		active = source.active;
		windowCount = source.windowCount;
		windowArray = null;
		listeners = new ArrayList();
		suspended = false;
	}

	public abstract int compute();

	// Abstract routine to be implemented by subclasses.

	// Abstract routine to be implemented by subclasses

	public abstract void copyParameters(LossMethod source);

	/*
	 *
	 * Indicate whether all data has been set and the model
	 * is ready to run.
	 *
	 */
	public abstract boolean isComplete();
	// Abstract routine implemented by subclass.

	/*
	 *
	 * Clear the circular references in a Loss
	 * object in preparation for deleting it.
	 *
	 */
	public void release() {
		basin = null;
		model = null;
		paramValue = null;
		observedSeries = null;
		inputSeries = null;
		excessSeries = null;
		lossSeries = null;
		cumulativeSeries = null;
		windowArray = null;
		active = false;

		// Remove listeners
		if (listeners != null && listeners.size() > 0) {
			synchronized (listeners) {
				List cpy = new ArrayList(listeners);
				Iterator it = cpy.iterator();
				while (it.hasNext()) {
					LossHandler listener = (LossHandler) it.next();
					listener.detach();
				}
				listeners.clear();
				cpy = null;
			}
		}
	}

	/*
	 *
	 * Add an object that wants to be notified of state changes.
	 *
	 */

	public void addListener(LossHandler listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public void removeListener(LossHandler listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public abstract void clearSeries();

	public void clearAccumulation() {
		processor.reset();
	}

	public void addInitialCell(BasinElementState state) {
		processor.accumulateWeight(state);
	}

	public void endInitialization() {
		processor.finish();
	}

	public void addCell(BasinElementState state) {
		processor.accumulate(state);
	}

	public void storeWindow(int result) {
		processor.storeResult(result);
	}

	/**
	 * While suspended, neither the basin notice nor the update calls are made.
	 */
	protected void notifyListeners() {
		if (suspended)
			return;

		basin.notifyLossChanged();

		// The list is copied under the lock and walked outside it. Callbacks run without holding
		// the lock and may add or remove listeners.
		List cpy;
		synchronized (listeners) {
			cpy = new ArrayList(listeners);
		}
		for (Iterator iter = cpy.iterator(); iter.hasNext();) {
			LossHandler listener = (LossHandler) iter.next();
			listener.onChange();
		}
	}

	/** Sets a parameter and notifies the listeners, unless it already holds the value. */
	protected int setParameter(ParamValue parameter, String text) {
		if (parameter.toString().compareToIgnoreCase(text) == 0)
			return 0;
		int status = parameter.parseValue(text);
		notifyListeners();
		return status;
	}

	protected int setParameter(ParamValue parameter, HecDouble value) {
		if (parameter.getHecValue().equals(value))
			return 0;
		int status = parameter.setHecValue(value);
		notifyListeners();
		return status;
	}

	/**
	 * Set the listeners to either "live" or "suspended"
	 */
	protected void setSuspended(boolean value) {
		suspended = value;
	}

	/*
	 *
	 * Set the values according to a "state".
	 *
	 * This routine uses a state name.
	 *
	 */
	public synchronized int setStateName(String stateName) {
		// An unchanged text, compared ignoring case, returns 0 without notifying anyone.
		if (paramValue.toString().compareToIgnoreCase(stateName) == 0)
			return 0;

		int i = 0;
		int err = paramValue.parseValue(stateName);

		// The fraction is recomputed and listeners are notified even when parseValue returns an
		// error code. That code is passed back to the caller.
		if (paramValue.isDefined())
			imperviousFraction = paramValue.getDoubleValue() / 100.0;
		else
			imperviousFraction = 0.0;

		fireStateChanged();

		return err;
	}

	/*
	 *
	 * Set the values from double data.
	 *
	 */
	public synchronized int setStateValue(HecDouble value) {
		// An equal value returns 0 silently. Otherwise listeners hear of the change whatever err
		// holds.
		if (paramValue.getHecValue().equals(value))
			return 0;

		int i = 0;
		int err = paramValue.setHecValue(value);

		if (paramValue.isDefined())
			imperviousFraction = paramValue.getDoubleValue() / 100.0;
		else
			imperviousFraction = 0.0;

		fireStateChanged();

		return err;
	}

	/**
	 * Changes the value and fraction without notifying listeners.
	 */
	protected void setValue(double value) {
		paramValue.setValueAndPrecision(value, -1);
		if (paramValue.isDefined())
			imperviousFraction = paramValue.getDoubleValue() / 100.0;
		else
			imperviousFraction = 0.0;
	}

	public void setPosition(int type) {
		lossType = type;
	}

	// Set the unit system of the parameters
	public synchronized void setUnitSystem(int i) {
		paramValue.setUnitSystem(i);
	}

	public void setNames(String bPart, String fPart) {
		inputSeries.setBPart(basin.getName());
		inputSeries.setCPart(ModelSettings.getInflowPart());
		inputSeries.setFPart(fPart);
		observedSeries = basin.getMetPrimarySeries();
		if (observedSeries != null)
			observedSeries.setFPart(fPart);

		// lossType 1 and 2 add a suffix to the B part, keeping their series apart from each other
		// and from type 0. bPart "A" with type 2 gives "A-2".
		String loss = bPart;
		if (lossType == 1)
			loss = loss.concat("-1");
		else if (lossType == 2)
			loss = loss.concat("-2");
		excessSeries.setBPart(loss);
		excessSeries.setCPart(ModelSettings.getDeficitPart());
		excessSeries.setFPart(fPart);
		// The trailing space pads the type to the same eight characters as "INST-CUM".
		excessSeries.setType("PER-CUM ");

		lossSeries.setBPart(loss);
		lossSeries.setCPart(ModelSettings.getPerCumPart());
		lossSeries.setFPart(fPart);
		lossSeries.setType("PER-CUM ");

		cumulativeSeries.setBPart(loss);
		cumulativeSeries.setCPart(ModelSettings.getInstCumPart());
		cumulativeSeries.setFPart(fPart);
		cumulativeSeries.setType("INST-CUM");

		instantSeries.setBPart(loss);
		instantSeries.setCPart(ModelSettings.getCumulativePart());
		instantSeries.setFPart(fPart);
		instantSeries.setType("PER-CUM ");
	}

	public void setTimeWindow(HecTime start, HecTime end, int interval) {
		// Period series start one interval after start, so a 60-minute interval from 00:00 puts
		// the first value at 01:00. Only cumulativeSeries starts at start, because it carries one
		// extra leading value.
		HecTime start2 = new HecTime(start);
		start2.addMinutes(interval);
		inputSeries.setStartTime(start2);
		inputSeries.setEndTime(end);
		inputSeries.setInterval(interval);
		inputSeries.resetArrayTime();

		excessSeries.setStartTime(start2);
		excessSeries.setEndTime(end);
		excessSeries.setInterval(interval);
		excessSeries.resetArrayTime();

		lossSeries.setStartTime(start2);
		lossSeries.setEndTime(end);
		lossSeries.setInterval(interval);
		lossSeries.resetArrayTime();

		cumulativeSeries.setStartTime(start);
		cumulativeSeries.setEndTime(end);
		cumulativeSeries.setInterval(interval);
		cumulativeSeries.resetArrayTime();

		instantSeries.setStartTime(start2);
		instantSeries.setEndTime(end);
		instantSeries.setInterval(interval);
		instantSeries.resetArrayTime();

		if (observedSeries != null) {
			observedSeries.setStartTime(start2);
			observedSeries.setEndTime(end);
			observedSeries.setInterval(interval);
			observedSeries.resetArrayTime();
		}
	}

	/**
	 * Set whether this is the active method for the parent Subbasin.
	 */
	public void setActive(boolean flag) {
		// The basin is told only on a real change of state.
		if (active == flag)
			return;
		active = flag;

		basin.notifyLoss2Usage();
	}

	/**
	 * Return the parent Subbasin object.
	 */
	public Subbasin2 getBasin() {
		return basin;
	}

	public synchronized ParamValue getState() {
		return new ParamValue(paramValue);
	}

	/**
	 * Return the impervious fraction.
	 */
	public double getStorage() {
		return imperviousFraction;

	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Gridded methods are computed cell by cell with the grid of the subbasin, not by compute.
	 */
	public boolean isDeferred() {
		return LossMethod2.isGridded(getMethod());
	}

	/**
	 * Sets the state at the start of a run: continued from the saved state when cumulative, fresh
	 * from the parameters otherwise.
	 */
	public abstract int computeRetention(boolean cumulative);

	/** Prepares the method for a run; see computeRetention. */
	public int computeTimeStep(boolean cumulative) {
		return computeRetention(cumulative);
	}

	public HmsTimeSeries getLossSeries() {
		return lossSeries;
	}

	public HmsTimeSeries getExcessSeries() {
		return excessSeries;
	}

	public HmsTimeSeries getCumulativeSeries() {
		return cumulativeSeries;
	}

	/**
	 * Return the precipitation time series for this basin element
	 */
	protected HmsTimeSeries getMeteorSeries() {
		HmsTimeSeries timeSeries = basin.getMetPrimarySeries();
		if (timeSeries == null) {
			Object[] args = {basin.getName()};
			ErrorProcessor.notifyError(40901, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		return timeSeries;
	}

	/**
	 * Return the loss increment in this subbasin.
	 */
	public double getLossIncrement() {
		return initialValue;
	}

	public double getTotalLoss() {
		return 0.0;
	}

	public double getExcess() {
		return 0.0;
	}

	public double getRetentionCapacity() {
		return 0.;
	}

	public double getAbstractionDepth() {
		return 0.;
	}

	public HmsTimeSeries getObservedSeries() {
		return observedSeries;
	}

	public HmsTimeSeries getInputSeries() {
		return inputSeries;
	}

	public List getTimeSeriesList() {
		List<HmsTimeSeries> list = new ArrayList<HmsTimeSeries>();
		// Only the soil moisture methods expose a series here: a copy of instantSeries retyped by
		// code 47. All others return an empty list.
		if (getMethod().equals(LossMethod2.SOIL_MOISTURE_ACCOUNT) || getMethod().equals(LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT)) {
			HmsTimeSeries mySeries = new HmsTimeSeries(instantSeries);
			mySeries.setType(DataDescriptor.fromCode(47));
			list.add(mySeries);
		}
		return list;
	}

	public void collectReferences(OwnedItemCollection collection) {
	}

	public HmsTimeSeries computeLossSeries() {
		// Get the input hyetograph
		TimeSeriesContainer hyetograph = new TimeSeriesContainer();
		// Get the excess series
		TimeSeriesContainer loss = new TimeSeriesContainer();

		// If there is an observed hyetograph, use it directly.
		// If there isn't, read the inflow series.
		if (observedSeries != null) {
			observedSeries.resetArrayTime();
			observedSeries.read(hyetograph, false);
			// Each input is brought to unit system 2 before the subtraction, so the difference
			// mixes no units.
			if (observedSeries.getUnitSystem() != 2)
				HecDataConversion.convertUnits(hyetograph, 2);
		} else {
			inputSeries.resetArrayTime();
			inputSeries.read(hyetograph, false);
			if (inputSeries.getUnitSystem() != 2)
				HecDataConversion.convertUnits(hyetograph, 2);
		}

		excessSeries.resetArrayTime();
		int size = excessSeries.read(loss, false);
		if (excessSeries.getUnitSystem() != 2)
			HecDataConversion.convertUnits(loss, 2);

		// When the excess series yields no values, the length falls back to the count of whichever
		// hyetograph series was read.
		if (size <= 0) {
			if (observedSeries != null)
				size = observedSeries.getCount();
			else
				size = inputSeries.getCount();
		}

		// Compute the loss series
		double[] inst = new double[size];
		// If either array is missing, every output value is the marker value. Otherwise a marker
		// in either input carries through to that step.
		if (hyetograph.values == null || loss.values == null) {
			for (int i = 0; i < size; ++i)
				inst[i] = -3.4028234663852886E38;
		} else {
			for (int i = 0; i < size; ++i) {
				if (hyetograph.values[i] != -3.4028234663852886E38 && loss.values[i] != -3.4028234663852886E38) {
					inst[i] = hyetograph.values[i] - loss.values[i];
					// Excess above the hyetograph, or a difference under 1e-8, is stored as 0, so
					// loss is never negative. Rain 0.5 minus excess 0.7 gives 0.
					if (inst[i] < 0.00000001)
						inst[i] = 0.;
				} else
					inst[i] = -3.4028234663852886E38;
			}
		}
		lossSeries.setLocalUnitSystem(basin.getUnitSystem());
		// For any other unit system the result is converted and labeled IN. Unit system 2 keeps
		// MM.
		if (basin.getUnitSystem() != 2) {
			HecDataConversion.convertDoubleUnits(inst, size, 101, 201);
			lossSeries.setUnits("IN");
		} else
			lossSeries.setUnits("MM");

		lossSeries.setStoreDoubles(true);
		lossSeries.write(inst, size, true);
		inst = null;
		return lossSeries;
	}

	public HmsTimeSeries computeCumulativeSeries() {
		HmsTimeSeries series = lossSeries;
		TimeSeriesContainer container = new TimeSeriesContainer();
		series.read(container, false);
		int i;

		// Compute the cumulative series
		double[] cum = new double[container.numberValues + 1];
		cum[0] = 0.0;
		for (i = 1; i < container.numberValues + 1; ++i) {
			if (container.values[i - 1] != -3.4028234663852886E38)
				cum[i] = cum[i - 1] + container.values[i - 1];
			else
				cum[i] = cum[i - 1];
		}
		cumulativeSeries.setLocalUnitSystem(basin.getUnitSystem());
		if (basin.getUnitSystem() != 2)
			cumulativeSeries.setUnits("IN");
		else
			cumulativeSeries.setUnits("MM");
		cumulativeSeries.setStoreDoubles(true);
		cumulativeSeries.write(cum, container.numberValues + 1, true);
		cum = null;

		return cumulativeSeries;
	}

	public LossMethod2 getMethod() {
		return LossMethod2.UNSPECIFIED;
	}

	/**
	 * Ask this basin element to validate itself for a run.
	 * Display appropriate error messages to the error screen.
	 *
	 * @return Number of errors found.
	 */
	public int checkParameters() {
		int errCount = 0;

		// Only this range check adds to the returned count. The long-window warning below leaves
		// it unchanged.
		if (paramValue.isDefined() && paramValue.checkRange() != 0) {
			Object[] args = {basin.getName()};
			ErrorProcessor.notifyError(40900, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errCount;
		}

		if (inputSeries != null) {
			HecTime startTime = inputSeries.startTime();
			HecTime endTime = inputSeries.endTime();
			if (startTime.isDefined() && endTime.isDefined()) {
				// Counts whole 1440-minute intervals. A window of more than 14 of them warns, and
				// only for the listed methods.
				int days = startTime.computeNumberIntervals(endTime, 1440);
				if (days > 14) {
					LossMethod2 lossRate = getMethod();
					if (lossRate.equals(LossMethod2.EXPONENTIAL) || lossRate.equals(LossMethod2.GREEN_AND_AMPT) || lossRate.equals(LossMethod2.GRIDDED_SCS) || lossRate.equals(LossMethod2.INITIAL_CONSTANT) || lossRate.equals(LossMethod2.SCS)) {
						Object[] args = {lossRate.getLocalizedName(), basin.getName()};
						ErrorProcessor.notifyError(40902, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
					}
				}
			}
		}
		return errCount;
	}

	/**
	 * Return whether this element uses the specified DSS dataset.
	 */
	public boolean isOutOfDate(HecTime currentTime, String fPart) {
		return false;
	}

	public synchronized int writeParameters(PrintWriter out) {
		int err = 0;
		out.println();

		if (lossType == 1)
			out.println("     LossRate 1: " + getMethod().toString());
		else if (lossType == 2)
			out.println("     LossRate 2: " + getMethod().toString());
		else
			out.println("     LossRate: " + getMethod().toString());

		// Gridded methods never print the impervious percentage.
		if (paramValue.isDefined() && !(LossMethod2.isGridded(getMethod())))
			out.println("     Percent Impervious Area: " + paramValue.format(3));
		return err;
	}

	/**
	 * Write loss details specific to this basin element.
	 */
	public int writeSummary(PrintWriter out) {
		int err = 0;

		if (lossType == 1)
			out.println("  Loss 1: " + getMethod().toString());
		else if (lossType == 2)
			out.println("  Loss 2: " + getMethod().toString());
		else
			out.println("  Loss: " + getMethod().toString());
		return err;
	}

    public abstract int setCumulativeProperties(List props);

    public abstract boolean readParameters(List props);
    // Write and read property routines

	public int storeWindowValue(double value, int i) {
		// The buffer is sized lazily from inputSeries.timeWindowNumber(). A windowCount of 0, as
		// left by resetSeries or getIntervalCount, forces a new buffer and drops any old values.
		if (windowArray == null || windowCount == 0) {
			if (windowArray != null)
				windowArray = null;
			windowCount = inputSeries.timeWindowNumber();
			// Returns -1 when there is no window, or when i is outside 0 to windowCount - 1.
			if (windowCount == 0)
				return -1;
			windowArray = new doubleArrayContainer(windowCount);
		}
		if (i < 0 || (i >= windowCount))
			return -1;

		windowArray.array[i] = value;
		return 0;
	}

	/*
	 *
	 * Save per time window information for the given interval.
	 *
	 */

	public int setWindowValue(double value, int intervalNumber) {
		return 0;
	}

	/*
	 *
	 * Save the storage fraction at the given interval boundary.
	 *
	 */

	public int setStorageValue(double value, int intervalNumber) {
		return 0;
	}

	public int setAuxValue(double value, int intervalNumber) {
		return 0;
	}

	/*
	 *
	 * Reset loss method data before a run.
	 *
	 */

	public void resetSeries() {
		// Zeroing windowCount makes the next storeWindowValue allocate a fresh buffer. The loss B
		// part is rebuilt from the basin name, not from the bPart given to setParameter.
		windowCount = 0;
		inputSeries.setBPart(basin.getName());
		inputSeries.setCPart(ModelSettings.getInflowPart());
		String loss = basin.getName();
		if (lossType == 1)
			loss = loss.concat("-1");
		else if (lossType == 2)
			loss = loss.concat("-2");
		excessSeries.setBPart(loss);
		excessSeries.setCPart(ModelSettings.getDeficitPart());
		excessSeries.setLocalUnitSystem(basin.getUnitSystem());
		inputSeries.reset();
		excessSeries.reset();
	}

	/**
	 * windowValues is written later with this same windowCount, which also bounds the loss buffer.
	 */
	public void setInterval(int count) {
		windowCount = count;
		windowValues = new double[windowCount];
		windowIndex = 0;
	}

	public int flushWindowValues() {
		int err = getIntervalCount();
		return err;
	}

	/**
	 * Writes the loss buffer, then the instant buffer, converting each in place. The returned
	 * count comes from the last write. Both buffers are dropped afterwards.
	 */
	public int getIntervalCount() {
		int numberWritten = 0;
		// The stepped methods (LossModel) fill no excess buffer: their buffer is each step's loss.
		boolean stepped = windowArray == null && windowValues != null;
		if (windowArray != null) {
			excessSeries.setLocalUnitSystem(basin.getUnitSystem());
			if (basin.getUnitSystem() != 2) {
				HecDataConversion.convertDoubleUnits(windowArray.array, windowCount, 101, 201);
				excessSeries.setUnits("IN");
			} else
				excessSeries.setUnits("MM");
			excessSeries.setStoreDoubles(true);
			numberWritten = excessSeries.write(windowArray.array, windowCount, true);
			windowArray = null;
		}
		if (windowValues != null) {
			instantSeries.setLocalUnitSystem(basin.getUnitSystem());
			if (basin.getUnitSystem() != 2) {
				HecDataConversion.convertDoubleUnits(windowValues, windowCount, 101, 201);
				instantSeries.setUnits("IN");
			} else
				instantSeries.setUnits("MM");

			instantSeries.setStoreDoubles(true);
			numberWritten = instantSeries.write(windowValues, windowCount, true);
			if (stepped) {
				lossSeries.setLocalUnitSystem(basin.getUnitSystem());
				lossSeries.setUnits(instantSeries.units());
				lossSeries.setStoreDoubles(true);
				lossSeries.write(windowValues, windowCount, true);
			}
			windowValues = null;
		}

		// Must follow the excess write, because the loss series is derived by reading excessSeries
		// back; the cumulative loss sums the loss series.
		if (!stepped)
			computeLossSeries();
		computeCumulativeSeries();
		// Leaves windowCount at 0 so the next run allocates new buffers.
		windowCount = 0;
		return numberWritten;
	}

	/*
	 *
	 * Call the onStateChanged() method for all registered listeners.
	 *
	 * Creates a copy of the current state for all listeners to use.
	 *
	 */
	private void fireStateChanged() {
		// Inform interested parties
		notifyListeners();

		List cpy;
		synchronized (listeners) {
			cpy = new ArrayList(listeners);
		}
		// One copy of the state is shared by all listeners. onStateChanged is still called while
		// suspended; only the notifyListeners part is gated.
		ParamValue state = new ParamValue(paramValue);
		for (Iterator it = cpy.iterator(); it.hasNext();) {
			LossHandler listener = (LossHandler) it.next();
			listener.onParamChanged(state);
		}
	}

	public double getFraction(double length) {
		return Double.POSITIVE_INFINITY;
	}

	public double computeRate(double pRate, double fracTime) {
		return pRate;
	}

	public double getPrecipitation() {
		return lossValue;
	}

	public void setDirty(boolean active) {
		dirty = active;
	}

	public int renameGageReference(String oldPath, String newPath, SeriesCategory category) {
		return 0;
	}

	public int removeGageReference(String path, SeriesCategory category) {
		return 0;
	}
}
