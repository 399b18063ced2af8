/*
 * Routes a reach's inflow hydrograph through a chain of Muskingum subreaches, subtracting channel
 * loss as it goes, and keeps each subreach's last outflow so a later run can resume from it. K, X
 * and the step count are held as ParamValues. They are edited through setters that notify
 * listeners, checked by validate, and read from or printed to parameter lists. Calls are expected
 * in this order: validate, then initialize to size subreachOutflows, then route, which reads and
 * converts the inflow, seeds the starting outflows and hands them to routeSubreaches. Saved state
 * comes in through readRouteData into initialOutflows and savedChannelLoss, which initialize
 * copies in for continuous runs, and writeRouteData writes it back out.
 */
package hms.model.basin.reach;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.RouteType;
import hms.model.basin.SedimentReach;
import hms.model.basin.channel.ChannelLossType;
import hms.model.basin.channelloss.ChannelLossModel;
import hms.model.data.HmsTimeSeries;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MuskingumRoute extends BasinElement {
    protected ParamValue muskingumK;
    protected ParamValue muskingumX;
    protected ParamValue muskingumSteps;
    /**
     * One value per subreach: its outflow at the end of the last routed interval. It is allocated
     * by initialize and refreshed at the end of each successful route.
     */
    protected double[] subreachOutflows;
    /**
     * State loaded by readRouteData. It may be longer than the step count; only the first steps
     * entries are used.
     */
    protected double[] initialOutflows;
    /**
     * When true, route derives starting outflows from the first inflow value instead of reusing
     * subreachOutflows. It is cleared after that first route or when initialize restores saved
     * outflows.
     */
    protected boolean needsInit;

    public MuskingumRoute(SedimentReach sedimentReach, HmsTimeSeries inflowSeries, HmsTimeSeries outflowSeries) {
	super(sedimentReach, inflowSeries, outflowSeries);
	this.muskingumK = new ParamValue(ParameterType2.MUSK_K, this.reach.getUnitSystem());
	this.muskingumX = new ParamValue(ParameterType2.MUSK_X, this.reach.getUnitSystem());
	this.muskingumSteps = new ParamValue(ParameterType2.MUSK_STEPS, this.reach.getUnitSystem());
	this.subreachOutflows = null;
	this.initialOutflows = null;
	this.needsInit = true;
    }

    /**
     * Both arrays are copied for the current step count, so the source arrays must hold at least
     * that many values or the copy throws ArrayIndexOutOfBoundsException.
     */
    public MuskingumRoute(MuskingumRoute other, SedimentReach sedimentReach, HmsTimeSeries inflowSeries, HmsTimeSeries outflowSeries) {
	super(other, sedimentReach, inflowSeries, outflowSeries);
	this.muskingumK = new ParamValue(other.muskingumK);
	this.muskingumX = new ParamValue(other.muskingumX);
	this.muskingumSteps = new ParamValue(other.muskingumSteps);
	this.needsInit = other.needsInit;
	if (other.subreachOutflows != null) {
	    this.subreachOutflows = new double[this.muskingumSteps.getIntValue()];
	    for (int i = 0; i < this.muskingumSteps.getIntValue(); ++i) {
		this.subreachOutflows[i] = other.subreachOutflows[i];
	    }
	} else {
	    this.subreachOutflows = null;
	}
	if (other.initialOutflows != null) {
	    this.initialOutflows = new double[this.muskingumSteps.getIntValue()];
	    for (int i = 0; i < this.muskingumSteps.getIntValue(); ++i) {
		this.initialOutflows[i] = other.initialOutflows[i];
	    }
	} else {
	    this.initialOutflows = null;
	}
    }

    @Override
    public void dispose() {
	this.subreachOutflows = null;
	this.initialOutflows = null;
	super.dispose();
    }

    /**
     * Returns 0 without parsing or notifying when the text matches the current text ignoring case.
     * Otherwise it returns parseValue's result, and listeners are notified whatever that result
     * is.
     */
    public synchronized int setMuskingumK(String value) {
	if (this.muskingumK.toString().compareToIgnoreCase(value) == 0) {
	    return 0;
	}
	int result = this.muskingumK.parseValue(value);
	this.notifyKChanged();
	return result;
    }

    /**
     * This overload compares with equals and is the one readParameters uses.
     */
    public synchronized int setMuskingumK(HecDouble value) {
	if (this.muskingumK.getHecValue().equals(value)) {
	    return 0;
	}
	int result = this.muskingumK.setHecValue(value);
	this.notifyKChanged();
	return result;
    }

    /**
     * Same pattern as the K setters, notifying through notifyXChanged.
     */
    public synchronized int setMuskingumX(String value) {
	if (this.muskingumX.toString().compareToIgnoreCase(value) == 0) {
	    return 0;
	}
	int result = this.muskingumX.parseValue(value);
	this.notifyXChanged();
	return result;
    }

    public synchronized int setMuskingumX(HecDouble value) {
	if (this.muskingumX.getHecValue().equals(value)) {
	    return 0;
	}
	int result = this.muskingumX.setHecValue(value);
	this.notifyXChanged();
	return result;
    }

    /**
     * Same pattern as the K setters; a new step count only resizes the state arrays at the next
     * initialize.
     */
    public synchronized int setMuskingumSteps(String value) {
	if (this.muskingumSteps.toString().compareToIgnoreCase(value) == 0) {
	    return 0;
	}
	int result = this.muskingumSteps.parseValue(value);
	this.notifyStepsChanged();
	return result;
    }

    public synchronized int setMuskingumSteps(HecDouble value) {
	if (this.muskingumSteps.getHecValue().equals(value)) {
	    return 0;
	}
	int result = this.muskingumSteps.setHecValue(value);
	this.notifyStepsChanged();
	return result;
    }

    @Override
    public synchronized void setUnitSystem(int unitSystem) {
	this.muskingumK.setUnitSystem(unitSystem);
	this.muskingumX.setUnitSystem(unitSystem);
	this.muskingumSteps.setUnitSystem(unitSystem);
	super.setUnitSystem(unitSystem);
    }

    /**
     * Returns a new ParamValue built from the field, not the field itself.
     */
    public synchronized ParamValue getMuskingumK() {
	return new ParamValue(this.muskingumK);
    }

    public synchronized ParamValue getMuskingumX() {
	return new ParamValue(this.muskingumX);
    }

    public synchronized ParamValue getMuskingumSteps() {
	return new ParamValue(this.muskingumSteps);
    }

    @Override
    public RouteType getRouteType() {
	return RouteType.MUSKINGUM;
    }

    /**
     * Accepts every loss type the base class accepts, plus CONSTANT.
     */
    public static boolean isSupported(ChannelLossType lossType) {
	boolean supported = BasinElement.isSupported(lossType);
	if (!supported && lossType.equals(ChannelLossType.CONSTANT)) {
	    supported = true;
	}
	return supported;
    }

    @Override
    public boolean isUnsupported(ChannelLossType lossType) {
	return !isSupported(lossType);
    }

    /**
     * Each parameter yields at most one error: an invalid value is reported first, and the range
     * is checked only when the value is valid. The total includes the base class errors.
     */
    @Override
    public int validate() {
	int errors = 0;
	errors += super.validate();
	Object[] args = new Object[]{this.reach.getName()};
	if (!this.muskingumK.isValid()) {
	    ErrorProcessor.notifyError(41160, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	    ++errors;
	} else if (this.muskingumK.checkRange() != 0) {
	    ErrorProcessor.notifyError(41161, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	    ++errors;
	}
	if (!this.muskingumX.isValid()) {
	    ErrorProcessor.notifyError(41162, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	    ++errors;
	} else if (this.muskingumX.checkRange() != 0) {
	    ErrorProcessor.notifyError(41163, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	    ++errors;
	}
	if (!this.muskingumSteps.isValid()) {
	    ErrorProcessor.notifyError(41164, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	    ++errors;
	} else if (this.muskingumSteps.checkRange() != 0) {
	    ErrorProcessor.notifyError(41165, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	    ++errors;
	}
	return errors;
    }

    @Override
    public int initialize(boolean isContinuous) {
	if (this.subreachOutflows != null) {
	    this.subreachOutflows = null;
	}
	// A fresh zeroed array is built on every call, so a change to the step count between runs
	// resizes the state.
	this.subreachOutflows = new double[this.muskingumSteps.getIntValue()];
	// Continuous runs resume from state saved by loadSubreaches. If none was loaded, or it holds
	// fewer subreaches than the current step count, needsInit keeps its current value.
	if (isContinuous) {
	    if (this.initialOutflows != null && this.initialOutflows.length >= this.muskingumSteps.getIntValue()) {
		for (int i = 0; i < this.muskingumSteps.getIntValue(); ++i) {
		    this.subreachOutflows[i] = this.initialOutflows[i];
		}
		this.needsInit = false;
	    }
	    // Continuous runs restore the channel loss even when the saved outflows were too short to
	    // use.
	    this.channelLoss = this.savedChannelLoss;
	} else {
	    // Non-continuous runs always recompute starting outflows on the next route.
	    this.needsInit = true;
	}
	return 0;
    }

    @Override
    public int route() {
	int status = 0;
	super.beginRoute();
	doubleArrayContainer container = new doubleArrayContainer();
	int interval = this.inflow.interval();
	// The interval is in minutes and K in hours. For example, K = 0.5 gives 30, so a 60-minute
	// interval only warns and the run goes on.
	if (interval > (int) (60.0 * this.muskingumK.getDoubleValue())) {
	    Object[] args = new Object[]{this.reach.getName()};
	    ErrorProcessor.notifyError(41166, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
	}
	double[] startOutflows = new double[this.muskingumSteps.getIntValue()];
	// A negative count marks a read failure, handled at the end; zero skips routing and returns 0.
	this.valueCount = this.inflow.read(container);
	if (this.valueCount > 0) {
	    double[] scratch = null;
	    double total = 0.0;
	    double[] values = new double[this.valueCount];
	    for (int i = 0; i < this.valueCount; ++i) {
		values[i] = container.array[i];
		total += values[i];
	    }
	    // inflow aliases values, so the in-place unit conversion below also changes what
	    // computeInitialOutflows and routeSubreaches see.
	    double[] inflow = values;
	    // An all-zero inflow only warns; routing still runs.
	    if (total == 0.0) {
		Object[] args = new Object[]{this.reach.getName()};
		ErrorProcessor.notifyError(41167, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
	    }
	    // Handling Units
	    if (this.inflow.getUnitSystem() != 2) {
		// Converts the values in place, and only when the inflow series' unit system is not 2.
		HecDataConversion.convertDoubleUnits(values, this.valueCount, 220, 120);
	    }
	    super.setInflow(values, this.valueCount, interval);
	    this.outflowValues = new double[this.valueCount];
	    int subreaches = this.muskingumSteps.getIntValue();
	    // First run: the loss model is sized for the subreaches. initial has one slot more than
	    // subreaches; slot 0 is skipped and the rest seed startOutflows.
	    if (this.needsInit) {
		this.reach.getChannelLossModel().initialize(subreaches);
		double[] initial = new double[subreaches + 1];
		this.computeInitialOutflows(inflow[0], initial);
		System.arraycopy(initial, 1, startOutflows, 0, subreaches);
		this.needsInit = false;
	    } else {
		// Resuming relies on initialize having sized subreachOutflows to the step count. The loss
		// model gets the carried channelLoss as its initial loss at index 0.
		for (int i = 0; i < subreaches; ++i) {
		    startOutflows[i] = this.subreachOutflows[i];
		}
		this.reach.getChannelLossModel().initialize(subreaches);
		this.reach.getChannelLossModel().setInitialLoss(0, this.channelLoss);
	    }
	    // A zero or negative step count passes the inflow straight through unrouted.
	    if (subreaches <= 0) {
		for (int i = 0; i < this.valueCount; ++i) {
		    this.outflowValues[i] = inflow[i];
		}
	    } else {
		status = this.routeSubreaches(interval, subreaches, startOutflows, this.valueCount, inflow, this.outflowValues);
		// Cancellation (-2) or any negative status discards output and returns -1 before
		// finishRoute, leaving subreachOutflows at its previous values.
		if (status < 0) {
		    this.outflowValues = null;
		    return -1;
		}
	    }
	    super.finishRoute();
	    this.outflowValues = null;
	    // routeSubreaches updated startOutflows in place with each subreach's final outflow.
	    // Copying them back lets the next route call or writeRouteData continue from there.
	    for (int i = 0; i < subreaches; ++i) {
		this.subreachOutflows[i] = startOutflows[i];
	    }
	}
	// A failed read reports the DSS file and pathname and returns the negative count.
	if (this.valueCount < 0) {
	    Object[] args = new Object[]{this.reach.getName(), this.inflow.DSSFileName(), this.inflow.pathname()};
	    ErrorProcessor.notifyError(41168, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	    status = this.valueCount;
	}
	return status;
    }

    @Override
    public synchronized void copyParameters(BasinElement element) {
	// Elements of any other route type are ignored without error.
	if (element.getRouteType().equals(RouteType.MUSKINGUM)) {
	    MuskingumRoute source = (MuskingumRoute) element;
	    this.muskingumK.copyFrom(source.muskingumK);
	    this.muskingumX.copyFrom(source.muskingumX);
	    this.muskingumSteps.copyFrom(source.muskingumSteps);
	}
    }

    @Override
    public synchronized void printParameters(PrintWriter writer) {
	super.printParameters(writer);
	if (this.muskingumK.isValid()) {
	    writer.println("     Muskingum K: " + this.muskingumK.format(3));
	}
	if (this.muskingumX.isValid()) {
	    writer.println("     Muskingum X: " + this.muskingumX.format(3));
	}
	if (this.muskingumSteps.isValid()) {
	    writer.println("     Muskingum Steps: " + this.muskingumSteps.format(3));
	}
    }

    @Override
    public int writeRouteData(PrintWriter writer) {
	// If the base class fails, this returns early without writing the End Route line.
	int result = super.writeRouteData(writer);
	if (result != 0) {
	    return result;
	}
	// subreachOutflows is null before initialize, in which case only a zero count is written.
	if (this.subreachOutflows != null) {
	    writer.println("    Number of Subreaches: " + this.muskingumSteps.getIntValue());
	    for (int i = 0; i < this.muskingumSteps.getIntValue(); ++i) {
		writer.println("    Subreach Outflow: " + String.valueOf(this.subreachOutflows[i]));
	    }
	    writer.println("    Channel Loss: " + String.valueOf(this.channelLoss));
	} else {
	    writer.println("    Number of Subreaches: 0");
	}
	writer.println("  End Route:");
	return 0;
    }

    /**
     * Routes the inflow through each subreach in turn and returns 0, or -2 on cancellation.
     * outflows enters holding each subreach's starting outflow and leaves holding its final
     * outflow.
     */
    private int routeSubreaches(int interval, int subreaches, double[] outflows, int valueCount, double[] inflow, double[] routed) {
	int status = 0;
	double intervalMinutes = (double) interval;
	double intervalHours = intervalMinutes / 60.0;
	int steps = this.muskingumSteps.getIntValue();
	double k = this.muskingumK.getHecDouble().value();
	// K is split evenly, so each subreach routes with K divided by the step count.
	double subreachK = k / (double) steps;
	double x = this.muskingumX.getHecDouble().value();
	// Example: K = 2 h, 2 steps, X = 0.2, 60-minute interval gives subreachK = 1 and denominator =
	// 2.6. That yields inflowCoef ≈ 0.769, outflowCoef ≈ 0.231 and lossCoef ≈ 0.385. The weights
	// on previous inflow (0.538), current inflow (0.231) and previous outflow (0.231) sum to 1.
	double denominator = 2.0 * subreachK * (1.0 - x) + intervalHours;
	double inflowCoef = 2.0 * intervalHours / denominator;
	double outflowCoef = (intervalHours - 2.0 * subreachK * x) / denominator;
	double lossCoef = intervalHours / denominator;
	// Warns when the weight on previous outflow (1 - inflowCoef) or on current inflow
	// (outflowCoef) goes negative; routing continues.
	if (inflowCoef > 1.0 || outflowCoef < 0.0) {
	    Object[] args = new Object[]{this.reach.getName()};
	    ErrorProcessor.notifyError(41169, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
	}
	// The writer gets one column for the inflow plus one per subreach, with the time step given in
	// seconds.
	OutflowWriter outflowWriter = this.getOutflowWriter();
	if (outflowWriter != null) {
	    outflowWriter.setSize(subreaches + 1, valueCount);
	    outflowWriter.setColumn(0, inflow);
	    outflowWriter.setTimeStep((double) (interval * 60));
	}
	// routed starts as a copy of the inflow and each subreach overwrites it in place, so one
	// subreach's output is the next one's input.
	for (int i = 0; i < valueCount; ++i) {
	    routed[i] = inflow[i];
	}
	double totalLoss = 0.0;
	ChannelLossModel lossModel = this.reach.getChannelLossModel();
	for (int subreach = 0; subreach < subreaches; ++subreach) {
	    // The inflow at step 0 is saved before routed[0] is replaced by this subreach's starting
	    // outflow.
	    double previousInflow = routed[0];
	    double previousOutflow = outflows[subreach];
	    routed[0] = previousOutflow;
	    double loss = 0.0;
	    for (int step = 1; step < valueCount; ++step) {
		double currentInflow = routed[step];
		// Loss at the start of the interval is computed once; the first estimate uses it for both
		// ends of the interval.
		double previousLoss = lossModel.computeLoss(previousInflow, previousOutflow);
		double outflow = (inflowCoef - outflowCoef) * previousInflow + outflowCoef * currentInflow + (1.0 - inflowCoef) * previousOutflow - lossCoef * (previousLoss + previousLoss);
		int iterations = 0;
		double lastOutflow;
		// Repeat until the loss-adjusted outflow converges or the iteration limit is hit.
		do {
		    ++iterations;
		    lastOutflow = outflow;
		    // Each pass recomputes the end-of-interval loss from the latest outflow estimate. The
		    // test is relative (1e-6 of outflow), and the last estimate is kept even after 25
		    // passes.
		    loss = lossModel.computeLoss(currentInflow, outflow);
		    outflow = (inflowCoef - outflowCoef) * previousInflow + outflowCoef * currentInflow + (1.0 - inflowCoef) * previousOutflow - lossCoef * (previousLoss + loss);
		} while (Math.abs(outflow - lastOutflow) > 1.0e-06 * outflow && iterations < 25);
		routed[step] = outflow;
		// Per-step loss accumulates across subreaches in the loss model.
		lossModel.setLoss(step, lossModel.getLoss(step) + loss);
		previousInflow = currentInflow;
		previousOutflow = outflow;
		// Yields and checks for cancellation at every step; a cancel leaves routed partly
		// overwritten.
		Thread.yield();
		if (this.reach.isCancelled()) {
		    return -2;
		}
	    }
	    if (outflowWriter != null) {
		outflowWriter.setColumn(subreach + 1, routed);
	    }
	    // The subreach's final outflow becomes its starting outflow for the next run.
	    outflows[subreach] = routed[valueCount - 1];
	    // loss holds only the last step's loss for this subreach, or 0 when valueCount is 1;
	    // channelLoss is the sum of these.
	    totalLoss += loss;
	}
	this.channelLoss = totalLoss;
	return status;
    }

    @Override
    public void readParameters(List list) {
	super.readParameters(list);
	// One parser in mode 3 is reused for every entry. Matches are case-insensitive and marked
	// processed so later readers skip them, and values go through the HecDouble setters, which
	// notify listeners.
	ParamValue parser = new ParamValue();
	parser.setParseMode(3);
	int size = list.size();
	for (int i = 0; i < size; ++i) {
	    ParameterEntry entry = (ParameterEntry) list.get(i);
	    if (!entry.processed) {
		if (entry.key.compareToIgnoreCase("MuskingumK") == 0) {
		    entry.processed = true;
		    parser.parseValue(entry.value);
		    this.setMuskingumK(parser.getHecValue());
		} else if (entry.key.compareToIgnoreCase("MuskingumX") == 0) {
		    entry.processed = true;
		    parser.parseValue(entry.value);
		    this.setMuskingumX(parser.getHecValue());
		} else if (entry.key.compareToIgnoreCase("MuskingumSteps") == 0) {
		    entry.processed = true;
		    parser.parseValue(entry.value);
		    this.setMuskingumSteps(parser.getHecValue());
		}
	    }
	}
    }

    @Override
    public int readRouteData(List list) {
	int count = 0;
	int size = list.size();
	int index = 0;
	for (int i = 0; i < size; ++i) {
	    ParameterEntry entry = (ParameterEntry) list.get(i);
	    if (!entry.processed) {
		if (entry.key.compareToIgnoreCase("NumberOfSubreaches") == 0) {
		    entry.processed = true;
		    count = Integer.parseInt(entry.value);
		    // A count of zero or less keeps any earlier initialOutflows array.
		    if (count > 0) {
			this.initialOutflows = new double[count];
			index = 0;
		    }
		} else if (entry.key.compareToIgnoreCase("SubreachOutflow") == 0) {
		    // Outflows beyond the count, or before any NumberOfSubreaches entry, stay unprocessed.
		    if (index < count) {
			this.initialOutflows[index] = Double.parseDouble(entry.value);
			++index;
			entry.processed = true;
		    }
		} else if (entry.key.compareToIgnoreCase("ChannelLoss") == 0) {
		    // Kept apart from channelLoss until initialize restores it for a continuous run.
		    this.savedChannelLoss = Double.parseDouble(entry.value);
		    entry.processed = true;
		} else if (entry.key.compareToIgnoreCase("EndRoute") == 0) {
		    entry.processed = true;
		    break;
		}
	    }
	}
	return 0;
    }

    /**
     * Fires the generic change first, then snapshots listeners under the lock so callbacks can add
     * or remove listeners safely during iteration. Every RouteListener gets the same ParamValue
     * built from the current K, and other listener types are skipped through the
     * ClassCastException catch.
     */
    private void notifyKChanged() {
	this.fireChanged();
	List snapshot;
	synchronized (this.listeners) {
	    snapshot = new ArrayList<>(this.listeners);
	}
	ParamValue value = new ParamValue(this.muskingumK);
	for (Iterator iterator = snapshot.iterator(); iterator.hasNext(); ) {
	    try {
		((RouteListener) iterator.next()).onKChanged(value);
	    } catch (ClassCastException ignored) {
	    }
	}
    }

    /**
     * Same as notifyKChanged, passing a ParamValue built from X.
     */
    private void notifyXChanged() {
	this.fireChanged();
	List snapshot;
	synchronized (this.listeners) {
	    snapshot = new ArrayList<>(this.listeners);
	}
	ParamValue value = new ParamValue(this.muskingumX);
	for (Iterator iterator = snapshot.iterator(); iterator.hasNext(); ) {
	    try {
		((RouteListener) iterator.next()).onXChanged(value);
	    } catch (ClassCastException ignored) {
	    }
	}
    }

    /**
     * Same as notifyKChanged, passing a ParamValue built from the step count.
     */
    private void notifyStepsChanged() {
	this.fireChanged();
	List snapshot;
	synchronized (this.listeners) {
	    snapshot = new ArrayList<>(this.listeners);
	}
	ParamValue value = new ParamValue(this.muskingumSteps);
	for (Iterator iterator = snapshot.iterator(); iterator.hasNext(); ) {
	    try {
		((RouteListener) iterator.next()).onStepsChanged(value);
	    } catch (ClassCastException ignored) {
	    }
	}
    }
}
