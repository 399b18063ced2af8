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
 * Green and Ampt loss method. It either hands a whole series to LossGreenAmpt (getModelType) or
 * steps one interval at a time (computeIncrement), keeping initial-loss, cumulative-infiltration
 * and ponding state between steps.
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
    private int savedPondingState;
    private double lossRemaining;
    private double cumulativeInfiltration;
    private ParamValue initialLossState;
    private ParamValue cumulativeInfiltrationState;
    private double savedLossRemaining;
    private double savedCumulativeInfiltration;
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
        // Both state values hold this large negative number until computeRetention or getModelType
        // assigns them.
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
     * Parameter ParamValues are built anew here, but the two state ParamValues are assigned by
     * reference, so both objects share those instances. The adjustment factors restart at 1.0
     * rather than coming from the source.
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

    /**
     * After detach the parameter fields are null, so any later setter, getter or compute call
     * throws NullPointerException.
     */
    @Override
    public void release() {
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
        // Each call installs a new accumulator, discarding any totals held by the previous one.
        processor = new LossAccumulator(this);
    }

    public synchronized int setInitialLoss(String s) {
        // An unchanged value returns 0 without notifying listeners, so listeners fire only on a
        // real change. Otherwise the parse result is returned.
        if (initialLoss.toString().compareToIgnoreCase(s) == 0) {
            return 0;
        }
        int dirty = 0;
        int n = initialLoss.parseValue(s);
        fireInitialLossChanged();
        return n;
    }

    public synchronized int setInitialLoss(HecDouble hecdouble) {
        if (initialLoss.getHecDouble().equals(hecdouble)) {
            return 0;
        }
        int dirty = 0;
        int n = initialLoss.setHecValue(hecdouble);
        fireInitialLossChanged();
        return n;
    }

    public synchronized int setMoistureDeficit(String s) {
        if (moistureDeficit.toString().compareToIgnoreCase(s) == 0) {
            return 0;
        }
        int dirty = 0;
        int n = moistureDeficit.parseValue(s);
        fireMoistureDeficitChanged();
        return n;
    }

    public synchronized int setMoistureDeficit(HecDouble hecdouble) {
        if (moistureDeficit.getHecDouble().equals(hecdouble)) {
            return 0;
        }
        int dirty = 0;
        int n = moistureDeficit.setHecValue(hecdouble);
        fireMoistureDeficitChanged();
        return n;
    }

    public synchronized int setWettingFrontSuction(String s) {
        if (wettingFrontSuction.toString().compareToIgnoreCase(s) == 0) {
            return 0;
        }
        int dirty = 0;
        int n = wettingFrontSuction.parseValue(s);
        fireWettingFrontChanged();
        return n;
    }

    public synchronized int setWettingFrontSuction(HecDouble hecdouble) {
        if (wettingFrontSuction.getHecDouble().equals(hecdouble)) {
            return 0;
        }
        int dirty = 0;
        int n = wettingFrontSuction.setHecValue(hecdouble);
        fireWettingFrontChanged();
        return n;
    }

    public synchronized int setHydraulicConductivity(String s) {
        if (hydraulicConductivity.toString().compareToIgnoreCase(s) == 0) {
            return 0;
        }
        int dirty = 0;
        int n = hydraulicConductivity.parseValue(s);
        fireConductivityChanged();
        return n;
    }

    public synchronized int setHydraulicConductivity(HecDouble hecdouble) {
        if (hydraulicConductivity.getHecDouble().equals(hecdouble)) {
            return 0;
        }
        int dirty = 0;
        int n = hydraulicConductivity.setHecValue(hecdouble);
        fireConductivityChanged();
        return n;
    }

    public synchronized void setUnitSystem(int i) {
        initialLoss.setUnitSystem(i);
        moistureDeficit.setUnitSystem(i);
        wettingFrontSuction.setUnitSystem(i);
        hydraulicConductivity.setUnitSystem(i);
        initialLossState.setUnitSystem(i);
        cumulativeInfiltrationState.setUnitSystem(i);
        super.setUnitSystem(i);
    }

    /**
     * Factor setters mark the basin dirty but notify no listeners.
     */
    public void setInitialLossFactor(double d) {
        initialLossFactor = d;
        basin.setNeedsUpdate(true);
    }

    public void setMoistureDeficitFactor(double d) {
        moistureDeficitFactor = d;
        basin.setNeedsUpdate(true);
    }

    public void setWettingFrontFactor(double d) {
        wettingFrontFactor = d;
        basin.setNeedsUpdate(true);
    }

    public void setConductivityFactor(double d) {
        conductivityFactor = d;
        basin.setNeedsUpdate(true);
    }

    public synchronized ParamValue getInitialLoss() {
        // Returns a new ParamValue built from the field, not the field itself.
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
     * Returns the number of problems found, including the superclass's. Each parameter reports at
     * most one: the range is checked only once the value is valid.
     */
    public int checkParameters() {
        int i = 0;
        i += super.checkParameters();
        Object aobj[] = {
            basin.getName()
        };
        if (!initialLoss.isValid()) {
            ErrorProcessor.notifyError(40400, aobj, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            i++;
        } else if (initialLoss.checkRange() != 0) {
            ErrorProcessor.notifyError(40401, aobj, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            i++;
        }
        if (!moistureDeficit.isValid()) {
            ErrorProcessor.notifyError(40402, aobj, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            i++;
        } else if (moistureDeficit.checkRange() != 0) {
            ErrorProcessor.notifyError(40403, aobj, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            i++;
        }
        if (!wettingFrontSuction.isValid()) {
            ErrorProcessor.notifyError(40404, aobj, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            i++;
        } else if (wettingFrontSuction.checkRange() != 0) {
            ErrorProcessor.notifyError(40405, aobj, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            i++;
        }
        if (!hydraulicConductivity.isValid()) {
            ErrorProcessor.notifyError(40406, aobj, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            i++;
        } else if (hydraulicConductivity.checkRange() != 0) {
            ErrorProcessor.notifyError(40407, aobj, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            i++;
        }
        return i;
    }

    /**
     * A nonzero result from the superclass stops output early. Invalid parameters are left out
     * rather than printed.
     */
    public synchronized int writeParameters(PrintWriter printwriter) {
        int i = super.writeParameters(printwriter);
        if (i != 0) {
            return i;
        }
        if (initialLoss.isValid()) {
            printwriter.println((new StringBuilder()).append("     Initial Loss: ").append(initialLoss.format(3)).toString());
        }
        if (moistureDeficit.isValid()) {
            printwriter.println((new StringBuilder()).append("     Moisture Deficit: ").append(moistureDeficit.format(3)).toString());
        }
        if (wettingFrontSuction.isValid()) {
            printwriter.println((new StringBuilder()).append("     Wetting Front Suction: ").append(wettingFrontSuction.format(3)).toString());
        }
        if (hydraulicConductivity.isValid()) {
            printwriter.println((new StringBuilder()).append("     Hydraulic Conductivity: ").append(hydraulicConductivity.format(3)).toString());
        }
        return i;
    }

    /**
     * Writes the current state values, not the input parameters.
     */
    public int writeSummary(PrintWriter printwriter) {
        int i = super.writeSummary(printwriter);
        if (i != 0) {
            return i;
        }
        printwriter.println((new StringBuilder()).append("    Initial Loss: ").append(Double.toString(lossRemaining)).toString());
        printwriter.println((new StringBuilder()).append("    Cumulative Infiltration: ").append(Double.toString(cumulativeInfiltration)).toString());
        printwriter.println((new StringBuilder()).append("     Ponding State: ").append(Integer.toString(pondingState)).toString());
        printwriter.println("  End Loss:");
        return 0;
    }

    public boolean readParameters(List list) {
        int i = list.size();
        ParamValue paramvalue = new ParamValue();
        // One ParamValue is reused to parse every entry below.
        paramvalue.setParseMode(3);
        for(int j = 0; j < i; j++) {
            ParameterEntry parameterentry = (ParameterEntry)list.get(j);
            if(!parameterentry.processed) {
                if(parameterentry.key.compareToIgnoreCase("InitialLoss") == 0) {
                    parameterentry.processed = true;
                    paramvalue.parseValue(parameterentry.value);
                    setInitialLoss(paramvalue.getHecDouble());
                } else
                if(parameterentry.key.compareToIgnoreCase("MoistureDeficit") == 0) {
                    parameterentry.processed = true;
                    paramvalue.parseValue(parameterentry.value);
                    setMoistureDeficit(paramvalue.getHecDouble());
                } else
                if(parameterentry.key.compareToIgnoreCase("WettingFrontSuction") == 0) {
                    parameterentry.processed = true;
                    paramvalue.parseValue(parameterentry.value);
                    setWettingFrontSuction(paramvalue.getHecDouble());
                } else
                if(parameterentry.key.compareToIgnoreCase("HydraulicConductivity") == 0) {
                    parameterentry.processed = true;
                    paramvalue.parseValue(parameterentry.value);
                    setHydraulicConductivity(paramvalue.getHecDouble());
                } else
                if(parameterentry.key.compareToIgnoreCase("PercentImperviousArea") == 0) {
                    parameterentry.processed = true;
                    paramvalue.parseValue(parameterentry.value);
                    setStateValue(paramvalue.getHecDouble());
                } else
                if(BasinFileReader.isMethodKeyword(parameterentry.key)) {
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * Reads saved state entries until EndLoss. Entries already consumed by an earlier reader are
     * skipped.
     */
    public int setCumulativeProperties(List list) {
        int i = list.size();
        for(int j = 0; j < i; j++) {
            ParameterEntry parameterentry = (ParameterEntry)list.get(j);
            if(parameterentry.processed) {
                continue;
            }
            if(parameterentry.key.compareToIgnoreCase("InitialLoss") == 0) {
                parameterentry.processed = true;
                initialLossState.parseValue(parameterentry.value, 2);
                continue;
            }
            if(parameterentry.key.compareToIgnoreCase("CumulativeInfiltration") == 0) {
                parameterentry.processed = true;
                cumulativeInfiltrationState.parseValue(parameterentry.value, 2);
                continue;
            }
            if(parameterentry.key.compareToIgnoreCase("PondingState") == 0) {
                parameterentry.processed = true;
                // A non-integer value throws NumberFormatException.
                storedPondingState = Integer.parseInt(parameterentry.value);
                continue;
            }
            if(parameterentry.key.compareToIgnoreCase("EndLoss") == 0) {
                parameterentry.processed = true;
                return 0;
            }
        }

        return 0;
    }

    public boolean isComplete() {
        return false;
    }

    /**
     * Runs the whole input window through LossGreenAmpt. Loss remaining and cumulative
     * infiltration go in as values and come back through the two containers.
     */
    public int compute() {
        int i = 0;
        super.resetSeries();
        doubleContainer doublecontainer = new doubleContainer();
        double d = cumulativeInfiltration;
        doubleContainer doublecontainer1 = new doubleContainer();
        double d1 = lossRemaining;
        double d2 = moistureDeficit.getMetricValue().value() * moistureDeficitFactor;
        int j = inputSeries.interval();
        double d3 = wettingFrontSuction.getMetricValue().value() * wettingFrontFactor;
        double d4 = hydraulicConductivity.getMetricValue().value() * conductivityFactor;
        double d5;
        if(paramValue.isDefined()) {
            d5 = paramValue.getDoubleValue() / 100D;
        } else {
            d5 = 0.0D;
        }
        // An observed series takes precedence over the input series.
        HmsTimeSeries timeseries = observedSeries;
        if(timeseries == null) {
            timeseries = inputSeries;
        }
        doubleArrayContainer doublearraycontainer = new doubleArrayContainer();
        int k;
        if((windowCount = timeseries.read(doublearraycontainer)) > 0) {
            double ad[] = new double[windowCount];
            for(int l = 0; l < windowCount; l++) {
                ad[l] = doublearraycontainer.array[l];
            }

            // Values are converted whenever the input series is not in unit system 2.
            if(timeseries.getUnitSystem() != 2) {
                HecDataConversion.convertDoubleUnits(ad, windowCount, 201, 101);
            }
            windowArray = new doubleArrayContainer(windowCount);
            StringBuffer stringbuffer = new StringBuffer();
            k = LossGreenAmpt.computeGreenAmpt(j, d1, doublecontainer, d2, d3, d4, d, doublecontainer1, d5, windowCount, ad, windowArray.array, stringbuffer);
            ad = (double[])null;
            int i1 = 0;
            // Window values are flushed before the library result is checked, so they are flushed
            // even when the computation reports an error.
            i1 = super.flushWindowValues();
            if(k != 0 && ErrorProcessor.processRalmeZoError("Error in computing Green and Ampt loss for ", basin.getName(), stringbuffer.toString(), k) != 0) {
                return -1;
            }
            if(i1 < 0) {
                return i1;
            }
            d = doublecontainer1.value;
            d1 = doublecontainer.value;
        }
        lossRemaining = d1;
        cumulativeInfiltration = d;
        // A count of -1 or -2 reports 40410. Any lower count reports 40409 with the file and
        // pathname. Zero counts as success.
        if(windowCount < 0 && windowCount > -3) {
            Object aobj[] = {
                basin.getName()
            };
            ErrorProcessor.notifyError(40410, aobj, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return windowCount;
        }
        if(windowCount < 0) {
            Object aobj1[] = {
                basin.getName(), timeseries.DSSFileName(), timeseries.pathname()
            };
            ErrorProcessor.notifyError(40409, aobj1, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return windowCount;
        } else {
            return 0;
        }
    }

    /**
     * Only parameters and factors are taken over, and only from another Green and Ampt method; any
     * other kind of method leaves this one unchanged.
     */
    public synchronized void copyParameters(LossMethod lossmethod) {
        if(lossmethod.getMethod().equals(LossMethod2.GREEN_AND_AMPT)) {
            GreenAmptLoss greenamptloss = null;
            greenamptloss = (GreenAmptLoss)lossmethod;
            initialLoss.copyFrom(greenamptloss.initialLoss);
            hydraulicConductivity.copyFrom(greenamptloss.hydraulicConductivity);
            moistureDeficit.copyFrom(greenamptloss.moistureDeficit);
            wettingFrontSuction.copyFrom(greenamptloss.wettingFrontSuction);
            initialLossFactor = greenamptloss.initialLossFactor;
            moistureDeficitFactor = greenamptloss.moistureDeficitFactor;
            wettingFrontFactor = greenamptloss.wettingFrontFactor;
            conductivityFactor = greenamptloss.conductivityFactor;
        }
    }

    /**
     * With initial true, state comes from the saved state values; otherwise it starts fresh from
     * the initial-loss parameter.
     */
    public int computeRetention(boolean initial) {
        if(initial) {
            lossRemaining = initialLossState.getMetricValue().value();
            cumulativeInfiltration = cumulativeInfiltrationState.getMetricValue().value();
            pondingState = storedPondingState;
        } else {
            lossRemaining = initialLoss.getMetricValue().value() * initialLossFactor;
            cumulativeInfiltration = 0.0D;
            // Ponding state -1 is used only when there is initial loss left to satisfy. Zero or
            // negative initial loss starts directly at 0.
            if(lossRemaining > 0.0D) {
                pondingState = -1;
            } else {
                pondingState = 0;
            }
        }
        // Each stored parameter is multiplied by a factor and kept for computeIncrement.
        effectiveDeficit = moistureDeficit.getMetricValue().value() * moistureDeficitFactor;
        effectiveSuction = wettingFrontSuction.getMetricValue().value() * wettingFrontFactor;
        effectiveConductivity = hydraulicConductivity.getMetricValue().value() * conductivityFactor;
        return 0;
    }

    private void fireMoistureDeficitChanged() {
        notifyListeners();
        java.util.List list;
        // Listeners are copied under the lock, so callbacks run without holding it and may change
        // the listener list.
        synchronized(listeners) {
            list = (new ArrayList(listeners));
        }
        ParamValue paramvalue = new ParamValue(moistureDeficit);
        for(Iterator iterator = list.iterator(); iterator.hasNext();) {
            // Handlers that are not GreenAmptLossObservers throw ClassCastException and are skipped. One
            // ParamValue is shared by all listeners.
            try {
                LossHandler lossHandler = (LossHandler)iterator.next();
                ((GreenAmptLossObserver)lossHandler).saturatedContentChanged(paramvalue);
            }
            catch(ClassCastException ex) { }
        }

    }

    private void fireInitialLossChanged() {
        notifyListeners();
        java.util.List list;
        synchronized(listeners) {
            list = new ArrayList(listeners);
        }
        ParamValue paramvalue = new ParamValue(initialLoss);
        for(Iterator iterator = list.iterator(); iterator.hasNext();) {
            try {
                LossHandler lossHandler = (LossHandler)iterator.next();
                ((GreenAmptLossObserver)lossHandler).initialContentChanged(paramvalue);
            }
            catch(ClassCastException ex) { }
        }

    }

    private void fireWettingFrontChanged() {
        notifyListeners();
        java.util.List list;
        synchronized(listeners) {
            list = new ArrayList(listeners);
        }
        ParamValue paramvalue = new ParamValue(wettingFrontSuction);
        for(Iterator iterator = list.iterator(); iterator.hasNext();) {
            try {
                LossHandler lossHandler = (LossHandler)iterator.next();
                ((GreenAmptLossObserver)lossHandler).suctionChanged(paramvalue);
            }
            catch(ClassCastException ex) { }
        }

    }

    private void fireConductivityChanged() {
        notifyListeners();
        java.util.List list;
        synchronized(listeners) {
            list = new ArrayList(listeners);
        }
        ParamValue paramvalue = new ParamValue(hydraulicConductivity);
        for(Iterator iterator = list.iterator(); iterator.hasNext();) {
            try {
                LossHandler lossHandler = (LossHandler)iterator.next();
                ((GreenAmptLossObserver)lossHandler).conductivityChanged(paramvalue);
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
        return paramValue.isDefined() ? paramValue.getDoubleValue() : 0.0D;
    }

    public void resetTotals() {
        initialValue = 0.0D;
    }

    public void accumulate() {
        initialValue += lossValue;
    }

    /**
     * No bounds check: calling this more times than windowValues has slots throws
     * ArrayIndexOutOfBoundsException.
     */
    public void saveToArray() {
        windowValues[windowIndex] = initialValue;
        windowIndex++;
    }

    /**
     * Snapshot of the three values computeIncrement changes. The effective parameters stay fixed
     * after computeRetention and need no saving.
     */
    public void saveState() {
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

    public int computeIncrement(double d, double d1, double d2) {
        return 0;
    }

    // pondingState: -1 while initial loss remains, 0 before ponding,
    // 1 when ponding begins within the step, 2 while ponded.
    public int computeIncrement(HecTime hectime, double d, double d1) {
        // d multiplies conductivity, so it is the step length. d1 is the depth available this step
        // and is consumed by initial loss first.
        double d5 = 0.0D;
        doubleContainer doublecontainer = new doubleContainer();
        doubleContainer doublecontainer1 = new doubleContainer();
        // The scaling below divides by suction times deficit, so a deficit of zero or less
        // switches to the simple rate form.
        if(effectiveDeficit <= 0.0D) {
            return computeUnsaturatedInfiltration(d, d1, effectiveConductivity);
        }
        lossValue = 0.0D;
        doublecontainer.value = 0.0D;
        // Depths and time are made dimensionless by suction times deficit. Example: suction 10,
        // deficit 0.3 gives 3. Conductivity 0.5 over a step of 1 gives a scaled step of 0.167, and
        // cumulative infiltration 6 scales to 2.
        double d2 = effectiveSuction * effectiveDeficit;
        double d3 = effectiveConductivity / d2 * d;
        double d4 = cumulativeInfiltration / d2;
        // If the step's depth exceeds the remaining initial loss, the excess passes on to the
        // Green and Ampt stages in the same step.
        if(pondingState == -1) {
            if(d1 <= lossRemaining) {
                lossValue = d1;
                lossRemaining -= d1;
                d1 = 0.0D;
            } else {
                d1 -= lossRemaining;
                lossValue += lossRemaining;
                lossRemaining = 0.0D;
                pondingState = 0;
            }
        }
        if(pondingState == 0) {
            double d6 = 0.0D;
            double d7 = d1 / d2;
            // The ratio passed is depth rate over conductivity. updatePonding may raise
            // pondingState to 1 and return the scaled time at which ponding starts.
            d5 = updatePonding(d7 / d3, d4, d3, doublecontainer, doublecontainer1, d6);
            // Without ponding, all supplied depth infiltrates.
            if(pondingState == 0) {
                lossValue += d1;
                d1 = 0.0D;
                d4 += d7;
            }
        }
        if(pondingState == 1) {
            double d6 = doublecontainer1.value * d2;
            lossValue += d6;
            double d8 = d4 + doublecontainer1.value;
            double d10 = doublecontainer.value + d3;
            doublecontainer.value = d5;
            pondingState = 2;
            double d12;
            // Java evaluates left to right: the first call uses the residual just computed. Then
            // "+=" shifts the container by that residual before the second call, so the operand
            // order matters.
            double d15 = (computeCumulativeInfiltration(d10 + (d12 = greenAmptResidual(d8, doublecontainer.value))) - (d12 = computeCumulativeInfiltration((doublecontainer.value += d12))));
            d4 = d8 + d15;
            lossValue += d15 * d2;
            // Losses below 1e-5 are treated as zero.
            if(lossValue < 1.0000000000000001E-005D) {
                lossValue = 0.0D;
            }
            d1 = 0.0D;
        }
        if(pondingState == 2 && d1 > 0.0D) {
            doublecontainer.value = d5;
            double d12 = greenAmptResidual(d4, doublecontainer.value);
            doublecontainer.value = d12;
            double d9 = d1 / d2;
            double d11 = computeCumulativeInfiltration(doublecontainer.value);
            double d13 = computeCumulativeInfiltration(doublecontainer.value + d3) - d11;
            double d16;
            // If the capacity over the step exceeds the supply, ponding ends. All supply
            // infiltrates and the time shift applied above is undone.
            if(d13 > d9) {
                pondingState = 0;
                doublecontainer.value -= d12;
                lossValue += d1;
                double d14 = 0.0D;
                d4 += d9;
            } else {
                lossValue += (d16 = d13 * d2);
                double d7 = d1 - (d16 = d13 * d2);
                d4 += d13;
            }
        }
        // Scales the dimensionless cumulative infiltration back to depth.
        cumulativeInfiltration = d4 * d2;
        return 0;
    }

    /**
     * Used when the deficit is zero or less. Initial loss is filled first, then the rest
     * infiltrates at conductivity times step, capped at the depth left. Example: remaining 0.2,
     * depth 1.0, cap 0.5 gives 0.2 + min(0.8/1.0*0.5, 0.8) = 0.6.
     */
    private int computeUnsaturatedInfiltration(double d, double d1, double d2) {
        double d3 = lossRemaining;
        double d4 = d2 * d;
        if(d1 <= d3) {
            lossValue = d1;
            lossRemaining = d3 - d1;
        } else
        if(d3 > 0.0D) {
            // d1 is greater than d3, which is positive here, so the division never divides by
            // zero.
            lossValue = d3 + Math.min((d1 - d3) / d1 * d4, d1 - d3);
            lossRemaining = 0.0D;
        } else {
            lossValue = Math.min(d4, d1);
        }
        return 0;
    }

    /**
     * Maps scaled time to scaled cumulative infiltration. An input of 0 gives 0. An input of 1
     * gives d1 = 2 and 3*sqrt(4 + 2*(ln 3 - 1)) - 4, about 2.15.
     */
    private double computeCumulativeInfiltration(double d) {
        double d1 = 0.5D * (d + Math.sqrt(d * (d + 8D)));
        // Each reassignment of d2 inside this expression takes effect only after the value before
        // it has been read, so the expression's result does not depend on them.
        double d2 = (d2 = 1.0D + d1) * Math.sqrt((d2 = d1 * d1) + 2D * (d + Math.log(1.0D + d1) - d1)) - (d2 = d1 * d1);
        return d2;
    }

    /**
     * d is the supply-to-conductivity ratio, d1 the scaled cumulative infiltration and d2 the
     * scaled step. The return is the scaled time at which ponding starts, or the passed d3 when it
     * does not start.
     */
    private double updatePonding(double d, double d1, double d2, doubleContainer doublecontainer, doubleContainer doublecontainer1, double d3) {
        // A ratio of 1 or less can never pond, so the whole step is added to the elapsed scaled
        // time.
        if(d <= 1.0D) {
            doublecontainer.value += d2;
        } else {
            // Scaled depth still needed before ponding. Example: ratio 2 and cumulative 0.5 need
            // 1/(2-1) - 0.5 = 0.5, reached after 0.5/2 = 0.25 of scaled time.
            doublecontainer1.value = 1.0D / (d - 1.0D) - d1;
            double d4;
            // Enough depth has already infiltrated, so ponding starts at once.
            if(doublecontainer1.value < 0.0D) {
                d4 = 0.0D;
                doublecontainer1.value = 0.0D;
            } else {
                d4 = doublecontainer1.value / d;
            }
            // Ponding starts only if it is reached inside this step. With the example above, a
            // step of 0.167 is shorter than 0.25, so no ponding.
            if(d2 > d4) {
                pondingState = 1;
                d3 = doublecontainer.value + d4;
            } else {
                doublecontainer.value += d2;
            }
        }
        return d3;
    }

    /**
     * Example: d = 1 and d1 = 0 give 1 - ln 2, about 0.307.
     */
    private double greenAmptResidual(double d, double d1) {
        return d - Math.log(1.0D + d) - d1;
    }
}
