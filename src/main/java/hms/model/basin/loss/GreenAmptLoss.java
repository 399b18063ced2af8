/*
 * Models Green and Ampt infiltration loss for a subbasin from four editable parameters: initial
 * loss, moisture deficit, wetting front suction and hydraulic conductivity, each multiplied by a
 * factor when used. Parameters arrive through the setters, readParameters or copyParameters, and
 * each setter pushes changes to listeners; checkParameters validates them before a run. compute
 * passes a whole window of depths to LossGreenAmpt.computeGreenAmpt and carries the remaining
 * initial loss and cumulative infiltration into the next call. For step-by-step runs,
 * computeRetention must run first to set the starting state and cache effective parameters.
 * computeIncrement, accumulate and saveToArray then advance one step at a time, while saveState
 * and restoreState snapshot the running state.
 */
package hms.model.basin.loss;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.doubleContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.Subbasin2;
import hms.model.data.HmsTimeSeries;
import hms.util.BasinFileReader;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ralmeZo.LossGreenAmpt;

/**
 * The running state is lossRemaining, cumulativeInfiltration and pondingState. The effective
 * fields cache factor-scaled metric parameters for computeIncrement. initialLossState,
 * cumulativeInfiltrationState and storedPondingState hold a stored starting state read by
 * setCumulativeProperties.
 */
public class GreenAmptLoss
    extends LossMethod
    implements LossModel
{
    protected ParamValue initialLoss;
    protected ParamValue moistureDeficit;
    protected ParamValue wettingFrontSuction;
    protected ParamValue hydraulicConductivity;
    private double effectiveDeficit;
    private double effectiveSuction;
    private double effectiveConductivity;
    private int pondingState;
    private int storedPondingState;
    /**
     * Written by saveState and read back by restoreState, together with savedLossRemaining and
     * savedCumulativeInfiltration.
     */
    private int savedPondingState;
    private double lossRemaining;
    private double cumulativeInfiltration;
    private ParamValue initialLossState;
    private ParamValue cumulativeInfiltrationState;
    private double savedLossRemaining;
    private double savedCumulativeInfiltration;
    /**
     * Multipliers on metric parameter values in compute or computeRetention; 1.0 leaves a
     * parameter unchanged, and a conductivityFactor of 0.5 halves the conductivity used.
     */
    protected double initialLossFactor;
    protected double moistureDeficitFactor;
    protected double wettingFrontFactor;
    protected double conductivityFactor;

    public GreenAmptLoss(Subbasin2 subbasin) {
        super(subbasin);
        initialLoss = new ParamValue(ParameterType2.LOSS_INITIAL, basin.getUnitSystem());
        moistureDeficit = new ParamValue(ParameterType2.GA_MOISTURE_DEFICIT, basin.getUnitSystem());
        wettingFrontSuction = new ParamValue(ParameterType2.GA_WETTING_FRONT_SUCTION, basin.getUnitSystem());
        hydraulicConductivity = new ParamValue(ParameterType2.GA_HYDRAULIC_CONDUCTIVITY, basin.getUnitSystem());
        // Both start at a large negative value and keep it until computeRetention or compute
        // assigns them, so writeSummary before any run prints that value.
        lossRemaining = (-3.4028234663852886E38D);
        cumulativeInfiltration = (-3.4028234663852886E38D);
        initialLossState = new ParamValue(ParameterType2.LOSS_INITIAL, basin.getUnitSystem());
        cumulativeInfiltrationState = new ParamValue(ParameterType2.CUMULATIVE_INFILTRATION, basin.getUnitSystem());
        initialLossFactor = 1.0D;
        moistureDeficitFactor = 1.0D;
        wettingFrontFactor = 1.0D;
        conductivityFactor = 1.0D;
    }

    /**
     * Copies the four parameter values into new ParamValue objects and takes the running values,
     * but resets every factor to 1.0 instead of copying it; the two state holders are the same
     * objects as in greenAmptLoss.
     */
    public GreenAmptLoss(GreenAmptLoss greenAmptLoss, Subbasin2 subbasin) {
        super(greenAmptLoss, subbasin);
        initialLoss = new ParamValue(greenAmptLoss.initialLoss);
        moistureDeficit = new ParamValue(greenAmptLoss.moistureDeficit);
        wettingFrontSuction = new ParamValue(greenAmptLoss.wettingFrontSuction);
        hydraulicConductivity = new ParamValue(greenAmptLoss.hydraulicConductivity);
        lossRemaining = greenAmptLoss.lossRemaining;
        cumulativeInfiltration = greenAmptLoss.cumulativeInfiltration;
        initialLossState = greenAmptLoss.initialLossState;
        cumulativeInfiltrationState = greenAmptLoss.cumulativeInfiltrationState;
        initialLossFactor = 1.0D;
        moistureDeficitFactor = 1.0D;
        wettingFrontFactor = 1.0D;
        conductivityFactor = 1.0D;
    }

    @Override
    public void release() {
        // After these references are dropped, any later call that reads a parameter fails with
        // NullPointerException.
        initialLoss = null;
        moistureDeficit = null;
        wettingFrontSuction = null;
        hydraulicConductivity = null;
        initialLossState = null;
        cumulativeInfiltrationState = null;
        super.release();
    }

    @Override
    public void clearSeries() {
        // Each clear starts a new LossAccumulator bound to this method.
        processor = new LossAccumulator(this);
    }

    /**
     * Text equal to the current formatted value, ignoring case, returns 0 without parsing or
     * notifying. Otherwise the parseValue status is returned after listeners are told, and the
     * event fires whatever that status is.
     */
    public synchronized int setInitialLoss(String s) {
        if (initialLoss.toString().compareToIgnoreCase(s) == 0) {
            return 0;
        }
        int n = initialLoss.parseValue(s);
        fireInitialLossChanged();
        return n;
    }

    /**
     * An equal HecDouble returns 0 and fires nothing; otherwise the set status is returned after
     * the change event.
     */
    public synchronized int setInitialLoss(HecDouble value) {
        if (initialLoss.getHecDouble().equals(value)) {
            return 0;
        }
        int n = initialLoss.setHecValue(value);
        fireInitialLossChanged();
        return n;
    }

    /**
     * The remaining setters follow the same compare, set and fire pattern, each firing the event
     * for its own parameter.
     */
    public synchronized int setMoistureDeficit(String s) {
        if (moistureDeficit.toString().compareToIgnoreCase(s) == 0) {
            return 0;
        }
        int n = moistureDeficit.parseValue(s);
        fireMoistureDeficitChanged();
        return n;
    }

    public synchronized int setMoistureDeficit(HecDouble value) {
        if (moistureDeficit.getHecDouble().equals(value)) {
            return 0;
        }
        int n = moistureDeficit.setHecValue(value);
        fireMoistureDeficitChanged();
        return n;
    }

    public synchronized int setWettingFrontSuction(String s) {
        if (wettingFrontSuction.toString().compareToIgnoreCase(s) == 0) {
            return 0;
        }
        int n = wettingFrontSuction.parseValue(s);
        fireWettingFrontChanged();
        return n;
    }

    public synchronized int setWettingFrontSuction(HecDouble value) {
        if (wettingFrontSuction.getHecDouble().equals(value)) {
            return 0;
        }
        int n = wettingFrontSuction.setHecValue(value);
        fireWettingFrontChanged();
        return n;
    }

    public synchronized int setHydraulicConductivity(String s) {
        if (hydraulicConductivity.toString().compareToIgnoreCase(s) == 0) {
            return 0;
        }
        int n = hydraulicConductivity.parseValue(s);
        fireConductivityChanged();
        return n;
    }

    public synchronized int setHydraulicConductivity(HecDouble value) {
        if (hydraulicConductivity.getHecDouble().equals(value)) {
            return 0;
        }
        int n = hydraulicConductivity.setHecValue(value);
        fireConductivityChanged();
        return n;
    }

    public synchronized void setUnitSystem(int unitSystem) {
        // Switches every parameter and state holder to the new unit system before the base class
        // switches its own values.
        initialLoss.setUnitSystem(unitSystem);
        moistureDeficit.setUnitSystem(unitSystem);
        wettingFrontSuction.setUnitSystem(unitSystem);
        hydraulicConductivity.setUnitSystem(unitSystem);
        initialLossState.setUnitSystem(unitSystem);
        cumulativeInfiltrationState.setUnitSystem(unitSystem);
        super.setUnitSystem(unitSystem);
    }

    /**
     * Factor setters fire no parameter events; they only mark the basin as needing an update, so
     * the next run uses the new multiplier.
     */
    public void setInitialLossFactor(double factor) {
        initialLossFactor = factor;
        basin.setNeedsUpdate(true);
    }

    public void setMoistureDeficitFactor(double factor) {
        moistureDeficitFactor = factor;
        basin.setNeedsUpdate(true);
    }

    public void setWettingFrontFactor(double factor) {
        wettingFrontFactor = factor;
        basin.setNeedsUpdate(true);
    }

    public void setConductivityFactor(double factor) {
        conductivityFactor = factor;
        basin.setNeedsUpdate(true);
    }

    public synchronized ParamValue getInitialLoss() {
        // Getters return copies, so editing the result leaves this method unchanged; changes must
        // go through the setters to reach listeners.
        return new ParamValue(initialLoss);
    }

    public synchronized ParamValue getMoistureDeficit() {
        return new ParamValue(moistureDeficit);
    }

    public synchronized ParamValue getWettingFrontSuction() {
        return new ParamValue(wettingFrontSuction);
    }

    public synchronized ParamValue getHydraulicConductivity() {
        return new ParamValue(hydraulicConductivity);
    }

    public LossMethod2 getMethod() {
        return LossMethod2.GREEN_AND_AMPT;
    }

    /**
     * Returns the base error count plus one for each parameter that is undefined or out of range.
     * An undefined value is reported without a range check, so each parameter adds at most one
     * error: a valid but out-of-range suction and an undefined conductivity add 2.
     */
    public int checkParameters() {
        int i = 0;
        i += super.checkParameters();
        Object args[] = {
            basin.getName()
        };
        if (!initialLoss.isValid()) {
            ErrorProcessor.notifyError(40400, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            i++;
        } else if (initialLoss.checkRange() != 0) {
            ErrorProcessor.notifyError(40401, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            i++;
        }
        if (!moistureDeficit.isValid()) {
            ErrorProcessor.notifyError(40402, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            i++;
        } else if (moistureDeficit.checkRange() != 0) {
            ErrorProcessor.notifyError(40403, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            i++;
        }
        if (!wettingFrontSuction.isValid()) {
            ErrorProcessor.notifyError(40404, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            i++;
        } else if (wettingFrontSuction.checkRange() != 0) {
            ErrorProcessor.notifyError(40405, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            i++;
        }
        if (!hydraulicConductivity.isValid()) {
            ErrorProcessor.notifyError(40406, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            i++;
        } else if (hydraulicConductivity.checkRange() != 0) {
            ErrorProcessor.notifyError(40407, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            i++;
        }
        return i;
    }

    public synchronized int writeParameters(PrintWriter writer) {
        // A nonzero base status stops output before any Green and Ampt line, and undefined
        // parameters are left out rather than written empty.
        int i = super.writeParameters(writer);
        if (i != 0) {
            return i;
        }
        if (initialLoss.isValid()) {
            writer.println((new StringBuilder()).append("     Initial Loss: ").append(initialLoss.format(3)).toString());
        }
        if (moistureDeficit.isValid()) {
            writer.println((new StringBuilder()).append("     Moisture Deficit: ").append(moistureDeficit.format(3)).toString());
        }
        if (wettingFrontSuction.isValid()) {
            writer.println((new StringBuilder()).append("     Wetting Front Suction: ").append(wettingFrontSuction.format(3)).toString());
        }
        if (hydraulicConductivity.isValid()) {
            writer.println((new StringBuilder()).append("     Hydraulic Conductivity: ").append(hydraulicConductivity.format(3)).toString());
        }
        return i;
    }

    public int writeSummary(PrintWriter writer) {
        int i = super.writeSummary(writer);
        if (i != 0) {
            return i;
        }
        // Prints the running state as the last compute, computeIncrement or restoreState left it,
        // followed by a closing line.
        writer.println((new StringBuilder()).append("    Initial Loss: ").append(Double.toString(lossRemaining)).toString());
        writer.println((new StringBuilder()).append("    Cumulative Infiltration: ").append(Double.toString(cumulativeInfiltration)).toString());
        writer.println((new StringBuilder()).append("     Ponding State: ").append(Integer.toString(pondingState)).toString());
        writer.println("  End Loss:");
        return 0;
    }

    public boolean readParameters(List list) {
        // Consumes matching unprocessed entries in order and marks each processed so later readers
        // skip it. One ParamValue in parse mode 3 is reused as a scratch parser, and its HecDouble
        // goes to the matching setter, which fires change events. PercentImperviousArea goes to
        // setStateValue. Reaching another method keyword ends the scan and leaves the remaining
        // entries for the next reader.
        int i = list.size();
        ParamValue value = new ParamValue();
        value.setParseMode(3);
        for(int j = 0; j < i; j++) {
            ParameterEntry entry = (ParameterEntry)list.get(j);
            if(!entry.processed) {
                if(entry.key.compareToIgnoreCase("InitialLoss") == 0) {
                    entry.processed = true;
                    value.parseValue(entry.value);
                    setInitialLoss(value.getHecDouble());
                } else
                if(entry.key.compareToIgnoreCase("MoistureDeficit") == 0) {
                    entry.processed = true;
                    value.parseValue(entry.value);
                    setMoistureDeficit(value.getHecDouble());
                } else
                if(entry.key.compareToIgnoreCase("WettingFrontSuction") == 0) {
                    entry.processed = true;
                    value.parseValue(entry.value);
                    setWettingFrontSuction(value.getHecDouble());
                } else
                if(entry.key.compareToIgnoreCase("HydraulicConductivity") == 0) {
                    entry.processed = true;
                    value.parseValue(entry.value);
                    setHydraulicConductivity(value.getHecDouble());
                } else
                if(entry.key.compareToIgnoreCase("PercentImperviousArea") == 0) {
                    entry.processed = true;
                    value.parseValue(entry.value);
                    setStateValue(value.getHecDouble());
                } else
                if(BasinFileReader.isMethodKeyword(entry.key)) {
                    return false;
                }
            }
        }

        return false;
    }

    public int setCumulativeProperties(List list) {
        // Reads a stored starting state that computeRetention(true) later applies. The scan stops
        // at the EndLoss entry, so entries after it stay unprocessed. PondingState must be a plain
        // integer, because Integer.parseInt throws NumberFormatException otherwise.
        int i = list.size();
        for(int j = 0; j < i; j++) {
            ParameterEntry entry = (ParameterEntry)list.get(j);
            if(entry.processed) {
                continue;
            }
            if(entry.key.compareToIgnoreCase("InitialLoss") == 0) {
                entry.processed = true;
                initialLossState.parseValue(entry.value, 2);
                continue;
            }
            if(entry.key.compareToIgnoreCase("CumulativeInfiltration") == 0) {
                entry.processed = true;
                cumulativeInfiltrationState.parseValue(entry.value, 2);
                continue;
            }
            if(entry.key.compareToIgnoreCase("PondingState") == 0) {
                entry.processed = true;
                storedPondingState = Integer.parseInt(entry.value);
                continue;
            }
            if(entry.key.compareToIgnoreCase("EndLoss") == 0) {
                entry.processed = true;
                return 0;
            }
        }

        return 0;
    }

    public boolean isComplete() {
        return false;
    }

    public int compute() {
        // Runs a whole window at once. Remaining loss and cumulative infiltration start from the
        // fields and are written back afterwards. The effective deficit, suction and conductivity
        // are recomputed here from the factors rather than taken from the computeRetention cache.
        super.resetSeries();
        doubleContainer remainingOut = new doubleContainer();
        double infiltration = cumulativeInfiltration;
        doubleContainer infiltrationOut = new doubleContainer();
        double remaining = lossRemaining;
        double deficit = moistureDeficit.getMetricValue().value() * moistureDeficitFactor;
        int interval = inputSeries.interval();
        double suction = wettingFrontSuction.getMetricValue().value() * wettingFrontFactor;
        double conductivity = hydraulicConductivity.getMetricValue().value() * conductivityFactor;
        double imperviousFraction;
        // Percent impervious becomes a fraction, so 25 becomes 0.25; an undefined value means no
        // impervious area.
        if(paramValue.isDefined()) {
            imperviousFraction = paramValue.getDoubleValue() / 100D;
        } else {
            imperviousFraction = 0.0D;
        }
        // Observed values take the place of the input series when present.
        HmsTimeSeries series = observedSeries;
        if(series == null) {
            series = inputSeries;
        }
        doubleArrayContainer container = new doubleArrayContainer();
        int status;
        // A positive count means values were read. Zero skips the computation and returns 0 with
        // the state unchanged. A negative count is an error code, reported after the state is
        // written back.
        if((windowCount = series.read(container)) > 0) {
            // The values are copied out of the container so the conversion below works on a
            // separate array.
            double depths[] = new double[windowCount];
            for(int l = 0; l < windowCount; l++) {
                depths[l] = container.array[l];
            }

            // Depths from a series whose unit system is not 2 are converted in place before the
            // computation, which receives metric parameter values.
            if(series.getUnitSystem() != 2) {
                HecDataConversion.convertDoubleUnits(depths, windowCount, 201, 101);
            }
            // Results go into windowArray.array, sized to the count read, and the base class
            // flushes them.
            windowArray = new doubleArrayContainer(windowCount);
            StringBuffer message = new StringBuffer();
            status = LossGreenAmpt.computeGreenAmpt(interval, remaining, remainingOut, deficit, suction, conductivity, infiltration, infiltrationOut, imperviousFraction, windowCount, depths, windowArray.array, message);
            depths = null;
            // Flushing happens before either status is checked, so computed values are stored even
            // when an error is returned below. A computation error returns -1 only when the error
            // processor returns nonzero; a negative flush status is returned as is.
            int flushStatus = super.flushWindowValues();
            if(status != 0 && ErrorProcessor.processRalmeZoError("Error in computing Green and Ampt loss for ", basin.getName(), message.toString(), status) != 0) {
                return -1;
            }
            if(flushStatus < 0) {
                return flushStatus;
            }
            // Only a window that reaches this point updates the carried values; on the early
            // returns above, the fields keep their values from before the call.
            infiltration = infiltrationOut.value;
            remaining = remainingOut.value;
        }
        lossRemaining = remaining;
        cumulativeInfiltration = infiltration;
        // Counts of -1 and -2 report a read error naming the subbasin; lower counts also name the
        // DSS file and pathname of the series.
        if(windowCount < 0 && windowCount > -3) {
            Object args[] = {
                basin.getName()
            };
            ErrorProcessor.notifyError(40410, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return windowCount;
        }
        if(windowCount < 0) {
            Object args[] = {
                basin.getName(), series.DSSFileName(), series.pathname()
            };
            ErrorProcessor.notifyError(40409, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return windowCount;
        } else {
            return 0;
        }
    }

    public synchronized void copyParameters(LossMethod other) {
        // Does nothing unless other reports the Green and Ampt method, and the cast relies on that
        // check. Values are copied into the existing holders without calling the setters, so this
        // class fires no change events.
        if(other.getMethod().equals(LossMethod2.GREEN_AND_AMPT)) {
            GreenAmptLoss source = (GreenAmptLoss)other;
            initialLoss.copyFrom(source.initialLoss);
            hydraulicConductivity.copyFrom(source.hydraulicConductivity);
            moistureDeficit.copyFrom(source.moistureDeficit);
            wettingFrontSuction.copyFrom(source.wettingFrontSuction);
            initialLossFactor = source.initialLossFactor;
            moistureDeficitFactor = source.moistureDeficitFactor;
            wettingFrontFactor = source.wettingFrontFactor;
            conductivityFactor = source.conductivityFactor;
        }
    }

    /**
     * Sets the starting state and caches the effective parameters that computeIncrement reads, so
     * it must run before any increment. With initial true, the stored state from
     * setCumulativeProperties is used; otherwise loss starts at the scaled initial loss with no
     * infiltration. An initial loss of 10 with a factor of 0.5 gives lossRemaining 5 and
     * pondingState -1, while an initial loss of 0 starts at state 0.
     */
    public int computeRetention(boolean initial) {
        if(initial) {
            lossRemaining = initialLossState.getMetricValue().value();
            cumulativeInfiltration = cumulativeInfiltrationState.getMetricValue().value();
            pondingState = storedPondingState;
        } else {
            lossRemaining = initialLoss.getMetricValue().value() * initialLossFactor;
            cumulativeInfiltration = 0.0D;
            if(lossRemaining > 0.0D) {
                pondingState = -1;
            } else {
                pondingState = 0;
            }
        }
        effectiveDeficit = moistureDeficit.getMetricValue().value() * moistureDeficitFactor;
        effectiveSuction = wettingFrontSuction.getMetricValue().value() * wettingFrontFactor;
        effectiveConductivity = hydraulicConductivity.getMetricValue().value() * conductivityFactor;
        return 0;
    }

    private void fireMoistureDeficitChanged() {
        // Listeners get the general notification first. The list is then copied under its lock, so
        // callbacks run without the lock held and changes to the list during callbacks do not
        // disturb the iteration.
        notifyListeners();
        java.util.List list;
        synchronized(listeners) {
            list = (new ArrayList(listeners));
        }
        // A moisture deficit change is reported through saturatedContentChanged.
        ParamValue value = new ParamValue(moistureDeficit);
        for(Iterator iterator = list.iterator(); iterator.hasNext();) {
            // Handlers that are not GreenAmptLossObservers throw ClassCastException and are skipped. One
            // ParamValue is shared by all listeners.
            try {
                LossHandler lossHandler = (LossHandler)iterator.next();
                ((GreenAmptLossObserver)lossHandler).saturatedContentChanged(value);
            }
            catch(ClassCastException ex) { }
        }

    }

    /**
     * Same pattern as fireMoistureDeficitChanged, reporting initial loss through
     * initialContentChanged.
     */
    private void fireInitialLossChanged() {
        notifyListeners();
        java.util.List list;
        synchronized(listeners) {
            list = new ArrayList(listeners);
        }
        ParamValue value = new ParamValue(initialLoss);
        for(Iterator iterator = list.iterator(); iterator.hasNext();) {
            try {
                LossHandler lossHandler = (LossHandler)iterator.next();
                ((GreenAmptLossObserver)lossHandler).initialContentChanged(value);
            }
            catch(ClassCastException ex) { }
        }

    }

    /**
     * Same pattern, reporting wetting front suction through suctionChanged.
     */
    private void fireWettingFrontChanged() {
        notifyListeners();
        java.util.List list;
        synchronized(listeners) {
            list = new ArrayList(listeners);
        }
        ParamValue value = new ParamValue(wettingFrontSuction);
        for(Iterator iterator = list.iterator(); iterator.hasNext();) {
            try {
                LossHandler lossHandler = (LossHandler)iterator.next();
                ((GreenAmptLossObserver)lossHandler).suctionChanged(value);
            }
            catch(ClassCastException ex) { }
        }

    }

    /**
     * Same pattern, reporting hydraulic conductivity through conductivityChanged.
     */
    private void fireConductivityChanged() {
        notifyListeners();
        java.util.List list;
        synchronized(listeners) {
            list = new ArrayList(listeners);
        }
        ParamValue value = new ParamValue(hydraulicConductivity);
        for(Iterator iterator = list.iterator(); iterator.hasNext();) {
            try {
                LossHandler lossHandler = (LossHandler)iterator.next();
                ((GreenAmptLossObserver)lossHandler).conductivityChanged(value);
            }
            catch(ClassCastException ex) { }
        }

    }

    public double getDeficit() {
        return 0.0D;
    }

    public double getInfiltrationRate() {
        return 0.0D;
    }

    public double getPercentImpervious() {
        // Returns the percent itself, not the fraction compute uses; an undefined value gives 0.
        return paramValue.isDefined() ? paramValue.getDoubleValue() : 0.0D;
    }

    public void resetTotals() {
        // resetTotals, accumulate and saveToArray add each computeIncrement lossValue into
        // initialValue and store the sum at windowIndex, which then advances. Without a reset
        // between stored values, the sums keep running.
        initialValue = 0.0D;
    }

    public void accumulate() {
        initialValue += lossValue;
    }

    public void saveToArray() {
        windowValues[windowIndex] = initialValue;
        windowIndex++;
    }

    public void saveState() {
        // Snapshots only the three running values, not the effective parameters cached by
        // computeRetention. restoreState before any saveState gives zeros and state 0 from the
        // field defaults.
        savedPondingState = pondingState;
        savedLossRemaining = lossRemaining;
        savedCumulativeInfiltration = cumulativeInfiltration;
    }

    public void restoreState() {
        pondingState = savedPondingState;
        lossRemaining = savedLossRemaining;
        cumulativeInfiltration = savedCumulativeInfiltration;
    }

    public void finishStep() {
    }

    public boolean isEnabled() {
        return true;
    }

    public int computeIncrement(double increment, double rate, double timeWeight) {
        return 0;
    }

    // pondingState: -1 while initial loss remains, 0 before ponding,
    // 1 when ponding begins within the step, 2 while ponded.
    public int computeIncrement(HecTime time, double interval, double depth) {
        // interval multiplies conductivity, so it is the step length. depth is the depth available this step
        // and is consumed by initial loss first.
        double pondingTime = 0.0D;
        doubleContainer scaledTime = new doubleContainer();
        doubleContainer depthToPonding = new doubleContainer();
        // A deficit of zero or less would make the scale below zero, so a simpler rate-limited
        // path is taken instead.
        if(effectiveDeficit <= 0.0D) {
            return computeUnsaturatedInfiltration(interval, depth, effectiveConductivity);
        }
        // lossValue is rebuilt from zero on each call and gathers every part that infiltrates this
        // step.
        lossValue = 0.0D;
        scaledTime.value = 0.0D;
        // Everything below works in dimensionless form: depths are divided by suction times
        // deficit, and the step becomes conductivity times interval over that product. Suction 100
        // and deficit 0.3 give scale 30, and conductivity 6 over an interval of 1 gives a scaled
        // step of 0.2.
        double scale = effectiveSuction * effectiveDeficit;
        double scaledStep = effectiveConductivity / scale * interval;
        double scaledInfiltration = cumulativeInfiltration / scale;
        // Initial loss absorbs depth first. With 5 remaining, a depth of 3 leaves 2 remaining and
        // nothing more to infiltrate. A depth of 8 uses up the 5, switches to state 0 and passes 3
        // to the branch below in the same call.
        if(pondingState == -1) {
            if(depth <= lossRemaining) {
                lossValue = depth;
                lossRemaining -= depth;
                depth = 0.0D;
            } else {
                depth -= lossRemaining;
                lossValue += lossRemaining;
                lossRemaining = 0.0D;
                pondingState = 0;
            }
        }
        // The ratio passed is supply over capacity, because scaledDepth over scaledStep equals
        // depth over conductivity times interval. The no-ponding time of 0 comes back when ponding
        // does not start.
        if(pondingState == 0) {
            double noPondingTime = 0.0D;
            double scaledDepth = depth / scale;
            pondingTime = updatePonding(scaledDepth / scaledStep, scaledInfiltration, scaledStep, scaledTime, depthToPonding, noPondingTime);
            // Still unponded means all remaining depth infiltrates.
            if(pondingState == 0) {
                lossValue += depth;
                depth = 0.0D;
                scaledInfiltration += scaledDepth;
            }
        }
        // Ponding starts inside this step. Depth up to the ponding point infiltrates, then the
        // ponded rest of the step follows the scaled Green and Ampt curve.
        if(pondingState == 1) {
            double pondedDepth = depthToPonding.value * scale;
            lossValue += pondedDepth;
            double infiltrationAtPonding = scaledInfiltration + depthToPonding.value;
            double stepEnd = scaledTime.value + scaledStep;
            scaledTime.value = pondingTime;
            pondingState = 2;
            double residual;
            // The residual shifts time so the curve passes through the infiltration at ponding.
            // The increment is the curve at the step end minus the curve at the ponding time, both
            // shifted by that residual, and scaledTime.value is left at the shifted ponding time.
            double increment = (computeCumulativeInfiltration(stepEnd + (residual = greenAmptResidual(infiltrationAtPonding, scaledTime.value))) - (residual = computeCumulativeInfiltration((scaledTime.value += residual))));
            scaledInfiltration = infiltrationAtPonding + increment;
            lossValue += increment * scale;
            // Losses below 1e-5 count as zero. Depth the ponded rate cannot take is not added to
            // lossValue.
            if(lossValue < 1.0000000000000001E-005D) {
                lossValue = 0.0D;
            }
            depth = 0.0D;
        }
        // Already ponded from an earlier step, so the curve time matching the current infiltration
        // is found and the capacity over the step is the curve's rise from there. pondingTime is 0
        // here, because a ponding time set in this call leads to depth 0 above.
        if(pondingState == 2 && depth > 0.0D) {
            scaledTime.value = pondingTime;
            double residual = greenAmptResidual(scaledInfiltration, scaledTime.value);
            scaledTime.value = residual;
            double scaledDepth = depth / scale;
            double startInfiltration = computeCumulativeInfiltration(scaledTime.value);
            double capacity = computeCumulativeInfiltration(scaledTime.value + scaledStep) - startInfiltration;
            double infiltrated;
            // Capacity above the supply ends ponding: the state returns to 0 and all depth
            // infiltrates. Otherwise only the capacity infiltrates and the rest stays out of
            // lossValue.
            if(capacity > scaledDepth) {
                pondingState = 0;
                scaledTime.value -= residual;
                lossValue += depth;
                scaledInfiltration += scaledDepth;
            } else {
                lossValue += (infiltrated = capacity * scale);
                double excess = depth - (infiltrated = capacity * scale);
                scaledInfiltration += capacity;
            }
        }
        // Stored back unscaled for the next step and for saveState.
        cumulativeInfiltration = scaledInfiltration * scale;
        return 0;
    }

    /**
     * Used when deficit is not positive: capacity is conductivity times interval with no suction
     * effect. Once initial loss runs out within the step, capacity is shared in proportion to the
     * depth left after it. Remaining 2, depth 6 and capacity 4 give 2 plus min(4/6*4, 4), about
     * 4.67, and remaining becomes 0.
     */
    private int computeUnsaturatedInfiltration(double interval, double depth, double conductivity) {
        double remaining = lossRemaining;
        double capacity = conductivity * interval;
        if(depth <= remaining) {
            lossValue = depth;
            lossRemaining = remaining - depth;
        } else
        if(remaining > 0.0D) {
            // depth is greater than remaining, which is positive here, so the division never divides by
            // zero.
            lossValue = remaining + Math.min((depth - remaining) / depth * capacity, depth - remaining);
            lossRemaining = 0.0D;
        } else {
            lossValue = Math.min(capacity, depth);
        }
        return 0;
    }

    /**
     * Maps scaled time to scaled cumulative infiltration. An input of 0 gives 0. An input of 1
     * gives term = 2 and 3*sqrt(4 + 2*(ln 3 - 1)) - 4, about 2.15.
     */
    private double computeCumulativeInfiltration(double scaledTime) {
        // term is the positive root of term^2 - scaledTime*term - 2*scaledTime = 0; for an input
        // of 1 that is 4 = 2 + 2.
        double term = 0.5D * (scaledTime + Math.sqrt(scaledTime * (scaledTime + 8D)));
        // Each reassignment of result inside this expression takes effect only after the value before
        // it has been read, so the expression's result does not depend on them.
        double result = (result = 1.0D + term) * Math.sqrt((result = term * term) + 2D * (scaledTime + Math.log(1.0D + term) - term)) - (result = term * term);
        // The result approximately inverts the relation t = I - ln(1 + I) in greenAmptResidual:
        // 2.15 - ln 3.15 is about 1.00, matching the input of 1.
        return result;
    }

    /**
     * ratio is the supply-to-conductivity ratio, scaledInfiltration the scaled cumulative infiltration and scaledStep the
     * scaled step. The return is the scaled time at which ponding starts, or the passed pondingTime when it
     * does not start.
     */
    private double updatePonding(double ratio, double scaledInfiltration, double scaledStep, doubleContainer scaledTime, doubleContainer depthToPonding, double pondingTime) {
        // A ratio of at most 1 means supply never exceeds conductivity, so no ponding occurs and
        // time advances by the full step.
        if(ratio <= 1.0D) {
            scaledTime.value += scaledStep;
        } else {
            // Ponding begins when the scaled capacity 1 + 1/I falls to ratio, that is at I =
            // 1/(ratio - 1), and subtracting the current infiltration leaves the depth still to
            // go. Ratio 2 with infiltration 0.4 gives 0.6, reached after 0.6/2 = 0.3 scaled time.
            // A negative result means the point is already passed, so ponding starts at once.
            depthToPonding.value = 1.0D / (ratio - 1.0D) - scaledInfiltration;
            double timeToPonding;
            if(depthToPonding.value < 0.0D) {
                timeToPonding = 0.0D;
                depthToPonding.value = 0.0D;
            } else {
                timeToPonding = depthToPonding.value / ratio;
            }
            // Ponding within the step sets state 1 and returns its time; otherwise time advances
            // and the passed value comes back.
            if(scaledStep > timeToPonding) {
                pondingState = 1;
                pondingTime = scaledTime.value + timeToPonding;
            } else {
                scaledTime.value += scaledStep;
            }
        }
        return pondingTime;
    }

    /**
     * Example: scaledInfiltration = 1 and scaledTime = 0 give 1 - ln 2, about 0.307.
     */
    private double greenAmptResidual(double scaledInfiltration, double scaledTime) {
        // Zero when scaledTime lies on the scaled Green and Ampt relation t = I - ln(1 + I).
        // Callers use the value as a time offset for the curve from computeCumulativeInfiltration.
        return scaledInfiltration - Math.log(1.0D + scaledInfiltration) - scaledTime;
    }
}
