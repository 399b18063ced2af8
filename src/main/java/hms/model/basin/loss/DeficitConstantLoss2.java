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
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.util.BasinFileReader;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <code>DeficitConstantLoss</code> calculates infiltration and soil moisture deficit using a fixed infiltration rate.
 * The user supplies the initial deficit, the maximum deficit, and the constant infiltration rate. Between rain
 * events the deficit is recovered from evapotranspiration, optionally scaled by a recovery factor.
 */
public class DeficitConstantLoss2
        extends LossMethod
        implements LossModel {


    protected HmsTimeSeries deficitSeries = new HmsTimeSeries();
    protected HmsTimeSeries cumulativeSeries2 = new HmsTimeSeries();
    protected HmsTimeSeries lossSeries2 = new HmsTimeSeries();
    protected HmsTimeSeries ratioSeries = new HmsTimeSeries();

    /**
     * Deficit and ratio arrays hold windowCount + 1 samples, with index 0 as the starting state.
     * Cumulative and loss arrays hold windowCount samples.
     */
    doubleArrayContainer deficitSamples;
    doubleArrayContainer cumulativeSamples;
    doubleArrayContainer ratioSamples;
    doubleArrayContainer lossSamples;

    private double infiltration;                           // Inches of infiltration from the current time interval.
    private double excess;                                 // Inches of excess from the current time interval.
    private double totalLoss;                              // Total Infiltration during the current sample interval.
    private double totalExcess;                            // Total Excess during the current sample interval.

    protected boolean simultaneousPrecipEt;                // Precipitation and ET may act in the same interval.
    protected ParamValue constantLossRate;                 // Infiltration Rate ( inches/hour, mm/hour)
    protected ParamValue initialDeficit;                   // Initial Deficit ( inches, mm)
    protected ParamValue maximumDeficit;                   // Maximum Deficit ( inches, mm)
    protected ParamValue recoveryFactor;                   // Factor to be used with et rate ( inches/hour, mm/hour)
    protected ParamValue[] recoveryRates = new ParamValue[12];   // ET rates for each month of the year.
    /**
     * Written only by saveState and read back only by restoreState.
     */
    private double savedMoistureDeficit;                   // Saved Moisture Deficit ( inches, mm)
    private double moistureDeficit;                        // Current Moisture Deficit ( inches, mm)
    /**
     * Filled from the cumulative file and used only when computeRetention starts from the initial
     * condition.
     */
    private ParamValue initialMoistureDeficit;                    // state parameter for current deficit
    private double deficitCapacity;                        // Adjusted maximum soil deficit ( inches, mm)
    protected ParamValue initialMoistureIncrement;                     // used to adjust the initial moisture deficit ( inches, mm)
    protected double lossRateMultiplier;                   // Multiplier for the loss rate
    protected double initialDeficitMultiplier;             // Multiplier for the initial deficit
    protected double maximumDeficitMultiplier;             // Multiplier for the maximum deficit
    protected double recoveryMultiplier;

    /**
     * Create a new blank constant loss rate method.
     *
     * @param initBasin The controlling <code>Subbasin</code> object.
     */
    public DeficitConstantLoss2(Subbasin2 initBasin) {

        super(initBasin);

        constantLossRate = new ParamValue(ParameterType2.DC_PERC_RATE, basin.getUnitSystem());
        initialDeficit = new ParamValue(ParameterType2.DC_INITIAL_DEFICIT, basin.getUnitSystem());
        maximumDeficit = new ParamValue(ParameterType2.DC_MAX_DEFICIT, basin.getUnitSystem());
        recoveryFactor = new ParamValue(ParameterType2.DC_RECOVERY_FACTOR, basin.getUnitSystem());
        lossRateMultiplier = 1.0F;
        initialDeficitMultiplier = 1.0F;
        maximumDeficitMultiplier = 1.0F;
        recoveryMultiplier = 1.0F;
        // The deficit holds -Float.MAX_VALUE until computeRetention sets a real starting value.
        moistureDeficit = -3.4028234663852886E38;
        initialMoistureDeficit = new ParamValue( ParameterType2.DC_INITIAL_DEFICIT, basin.getUnitSystem() );
        initialMoistureIncrement = new ParamValue( ParameterType2.DC_MOISTURE_INCREMENT, basin.getUnitSystem() );


        for (int i = 0; i < 12; i++) {
            recoveryRates[i] = new ParamValue(ParameterType2.DC_RECOVERY_RATE, basin.getUnitSystem());
        }

        // A zero increment leaves the starting deficit unchanged in computeRetention unless one is
        // read from the basin file.
        initialMoistureIncrement.setHecValue(new HecDouble(0.0));
    }

    /**
     * Create a new basin that is a duplicate of specified source with a new the same interval and scale factor.
     * A new <code>DeficitConstantLoss</code> is created and its properties are copied from the source model.
     *
     * @param source The loss rate method to copy the properties from.
     * @param target The controlling <code>Subbasin</code> object.
     */
    public DeficitConstantLoss2(DeficitConstantLoss2 source, Subbasin2 target) {

        super(source, target);

        constantLossRate = new ParamValue(source.constantLossRate);
        initialDeficit = new ParamValue(source.initialDeficit);
        maximumDeficit = new ParamValue(source.maximumDeficit);
        recoveryFactor = new ParamValue(source.recoveryFactor);
        // The multipliers are reset to 1.0 here rather than taken from source; only copyFrom
        // carries them over.
        lossRateMultiplier = 1.0F;
        initialDeficitMultiplier = 1.0F;
        maximumDeficitMultiplier = 1.0F;
        recoveryMultiplier = 1.0F;
        // The current deficit is copied, so a copy made mid-run continues from the source's state.
        moistureDeficit = source.moistureDeficit;
        initialMoistureDeficit = new ParamValue( source.initialMoistureDeficit );
        initialMoistureIncrement = new ParamValue( source.initialMoistureIncrement );

        for (int i = 0; i < 12; i++) {
            recoveryRates[i] = new ParamValue(ParameterType2.DC_RECOVERY_RATE, basin.getUnitSystem());
            recoveryRates[i].copyFrom(source.recoveryRates[i]);
        }
    }

    /**
     * Release all non java global reference to other objects.
     */
    @Override
    public void release() {
        deficitSeries = null;
        cumulativeSeries2 = null;
        lossSeries2 = null;
        ratioSeries = null;

        deficitSamples = null;
        cumulativeSamples = null;
        ratioSamples = null;
        lossSamples = null;
        constantLossRate = null;
        initialDeficit = null;
        maximumDeficit = null;
        recoveryFactor = null;
        initialMoistureIncrement = null;
        initialMoistureDeficit = null;
        recoveryRates = null;
        // After this, any setter or compute that reaches a nulled field throws
        // NullPointerException.
        super.release();
    }

    @Override
    public void clearSeries() {
        processor = new StateCalculator( this );
    }

    /**
     * Set the initial deficit.
     *
     * @param initialDeficit string representation of initial deficit value
     * @return Error indicator
     */
    public synchronized int setInitialDeficit(String initialDeficit) {

        // The text comparison ignores case; an unchanged value returns 0 without notifying
        // listeners. Listeners are notified after parsing, whatever status parseValue returned.
        if (this.initialDeficit.toString().compareToIgnoreCase(initialDeficit) == 0) {
            return 0;
        }

        int status = 0;

        status = this.initialDeficit.parseValue(initialDeficit);

        fireInitialDeficitChanged();

        return status;
    }

    /**
     * Set the initial deficit.
     *
     * @param hd
     * @return Error indicator
     */
    public synchronized int setInitialDeficit(HecDouble hd) {

        // An equal value returns 0 without firing listeners.
        if (this.initialDeficit.getHecValue().equals(hd)) {
            return 0;
        }

        int status = 0;
        status = this.initialDeficit.setHecValue(hd);

        fireInitialDeficitChanged();

        return status;
    }

    /**
     * Set the simultaneous precip et status
     */
    public synchronized int setSimultaneousPrecipEt(boolean simultaneousPrecipEt) {
        int status = 0;

        // Listeners are notified only when the flag actually changes.
        if (this.simultaneousPrecipEt == simultaneousPrecipEt) {
            return status;
        }

        this.simultaneousPrecipEt = simultaneousPrecipEt;
        fireSimultaneousPrecipChanged();
        return status;

    }

    /**
     * Set the maximum deficit of the soil moisture.
     *
     * @param deficit
     * @return Error indicator
     */
    public synchronized int setMaximumDeficit(String deficit) {

        if (maximumDeficit.toString().compareToIgnoreCase(deficit) == 0) {
            return 0;
        }

        int status = 0;
        status = maximumDeficit.parseValue(deficit);
        fireMaximumDeficitChanged();
        return status;
    }

    /**
     * Set the maximum deficit of the soil moisture.
     *
     * @param hd
     * @return Error indicator
     */
    public synchronized int setMaximumDeficit(HecDouble hd) {

        if (maximumDeficit.getHecValue().equals(hd)) {
            return 0;
        }

        int status = 0;
        status = maximumDeficit.setHecValue(hd);

        fireMaximumDeficitChanged();

        return status;
    }

    /**
     * Set the constant precipitation loss rate.
     *
     * @param rate Rate of percolation.
     * @return Error indicator
     */
    public synchronized int setConstantLossRate(String rate) {

        if (constantLossRate.toString().compareToIgnoreCase(rate) == 0) {
            return 0;
        }

        int status = 0;
        status = constantLossRate.parseValue(rate);
        fireConstantLossChanged();

        return status;
    }

    /**
     * Set the constant precipitation loss rate.
     *
     * @param hd
     * @return Error indicator
     */
    public synchronized int setConstantLossRate(HecDouble hd) {

        if (constantLossRate.getHecValue().equals(hd)) {
            return 0;
        }

        int status = 0;
        status = constantLossRate.setHecValue(hd);

        fireConstantLossChanged();

        return status;
    }

    /**
     * @param impArea factor applied to the ET rate when recovering the deficit
     * @return Error indicator
     */
    public synchronized int setRecoveryFactor(HecDouble impArea) {

        if (recoveryFactor.getHecValue().equals(impArea)) {
            return 0;
        }

        int status = 0;
        status = recoveryFactor.setHecValue(impArea);

        fireRecoveryFactorChanged();
        return status;
    }

    /**
     * Accepts and array of HecDoubles containing recovery rates.  Sets this LossMethod's recovery rates to the
     * values in the array.
     *
     * @param rates Recovery Rates
     * @param numberRates number of rates
     * @return Error indicator
     */
    public int setRecoveryRates(HecDouble[] rates, int numberRates) {

        int status = 0;
        int count = 0;

        int i;
        // Only the first min(numberRates, 12) entries are compared, so rates must hold at least
        // that many. When numberRates exceeds 12, count can never equal it, and the values are
        // always rewritten.
        for (i = 0; i < numberRates && i < 12; i++) {
            if (recoveryRates[i].getHecValue().equals(rates[i])) {
                count++;
            }
        }

        if (count == numberRates) {
            return 0;
        }

        for (i = 0; i < numberRates && i < 12; i++) {
            status = recoveryRates[i].setHecValue(rates[i]);
            // A negative status stops at that month, leaving earlier months updated and
            // parametersChanged not called.
            if (status < 0) {
                return status;
            }
        }

        basin.notifyLossChanged();
        return status;
    }


    /**
     * Clear the recovery rates, setting all to 0.0
     *
     */
    public void clearRecoveryRates() {
        HecDouble temp = new HecDouble();

        int i;
        for (i = 0; i < 12; i++) {
            recoveryRates[i].setHecValue(temp);
        }

        basin.notifyLossChanged();
    }

    /**
     * Set the initial deficit in inches or millimeters.
     *
     * @param deficit Initial deficit in inches or millimeters.
     */
    protected void setInitialDeficitValue(double deficit) {
        initialDeficit.setValueAndPrecision(deficit, -1);
    }

    /**
     * Set the maximum deficit in inches or millimeters.
     *
     * @param deficit Maximum deficit in inches or millimeters.
     */
    protected void setMaximumDeficitValue(double deficit) {
        maximumDeficit.setValueAndPrecision(deficit, -1);
    }

    /**
     * Set the constant precipitation loss rate.
     *
     * @param rate Rate of percolation.
     */
    protected void setConstantLossRateValue(double rate) {
        constantLossRate.setValueAndPrecision(rate, -1);
    }

    /**
     * Set the initial moisture increment that is subtracted from the starting deficit.
     *
     * @param incr Initial moisture increment in inches or millimeters.
     * @return Error indicator
     */
    public int setInitialMoistureIncrement(HecDouble incr) {

        if (initialMoistureIncrement.getHecValue().equals(incr)) {
            return 0;
        }

        int status = 0;
        status = initialMoistureIncrement.setHecValue(incr);
        basin.notifyLossChanged();
        return status;
    }

    /**
     * Set the loss rate multiplier.
     *
     * @param scale A multiplier for the loss rate parameter.
     */
    public void setLossRateMultiplier(double scale) {
        // The multipliers mark the basin dirty but fire no listeners and do not call
        // parametersChanged.
        lossRateMultiplier = scale;
        basin.setNeedsUpdate(true);
    }

    /**
     * Set the initial deficit multiplier.
     *
     * @param scale A multiplier for the initial deficit parameter.
     */
    public void setInitialDeficitMultiplier(double scale) {
        initialDeficitMultiplier = scale;
        basin.setNeedsUpdate(true);
    }

    /**
     * Set the maximum deficit multiplier.
     *
     * @param scale A multiplier for the maximum deficit parameter.
     */
    public void setMaximumDeficitMultiplier(double scale) {
        maximumDeficitMultiplier = scale;
        basin.setNeedsUpdate(true);
    }

    /**
     * Set the recovery multiplier.  This parameter helps compute a recovery rate.
     *
     * @param scale A multiplier for the recovery factor parameter.
     */
    public void setRecoveryMultiplier(double scale) {
        recoveryMultiplier = scale;
        basin.setNeedsUpdate(true);
    }

    /**
     * Used when needing to represent various PRF values from Basin Elements.
     *
     * @param index
     */
    @Override
    public synchronized void setUnitSystem(int index) {
        // Every parameter, including all 12 recovery rates, moves to the same state index before
        // the base class does.
        constantLossRate.setUnitSystem(index);
        initialDeficit.setUnitSystem(index);
        maximumDeficit.setUnitSystem(index);
        recoveryFactor.setUnitSystem(index);
        for (int i = 0; i < 12; i++) {
            recoveryRates[i].setUnitSystem(index);
        }

        initialMoistureDeficit.setUnitSystem( index );
        initialMoistureIncrement.setUnitSystem(index);

        super.setUnitSystem(index);

    }

    /** The values belong to a subbasin, whose unit system they take. */
    public boolean isDefined() {
        return basin != null;
    }

    /**
     * Get the current initialDeficit
     *
     * @return A copy of the initial deficit
     */
    public synchronized ParamValue getInitialDeficit() {
        return new ParamValue(initialDeficit);
    }

    /**
     * Get the current constantLossRate
     *
     * @return A copy of the constant loss rate
     */
    public synchronized ParamValue getConstantLossRate() {
        return new ParamValue(constantLossRate);
    }

    /**
     * Get the current maximumDeficit
     *
     * @return A copy of the maximumDeficit
     */
    public synchronized ParamValue getMaximumDeficit() {
        return new ParamValue(maximumDeficit);
    }

    /**
     * Get the current recoveryFactor
     *
     * @return A copy of the recoveryFactor
     */
    public synchronized ParamValue getRecoveryFactor() {
        return new ParamValue(recoveryFactor);
    }

    /**
     * Accepts an empty array of HecDoubles to be filled with the recovery rates.  Puts the values of the 12 recovery
     * rates into the array.  If the array contains less than 12 elements or more than 12 elements, only the first 12
     * elements will either be filled or read.
     *
     * @param rates Recovery Rates
     * @return Number of rates copied
     */
    public int getRecoveryRates(HecDouble[] rates) {

        // Copies min(12, rates.length) values. A 5-element array receives the first five months.
        int count = 12 < rates.length ? 12 : rates.length;

        for (int i = 0; i < count; i++) {
            // Null slots are filled with new objects, and existing ones are overwritten in place.
            if (rates[i] == null) {
                rates[i] = new HecDouble();
            }

            rates[i].set(recoveryRates[i].getHecValue());
        }
        return count;
    }

    /**
     * Get the loss rate type code for this loss rate method.
     *
     * @return DEFICIT_CONSTANT
     */
    @Override
    public LossMethod2 getMethod() {
        return LossMethod2.DEFICIT_CONSTANT;
    }

    /**
     * Ckeck the initial deficit, maximum deficit, and loss rate for valid values.
     *
     * @return Error indicator.
     */
    @Override
    public int checkParameters() {

        int errorCount = 0 + super.checkParameters();

        Object[] fields = new Object[1];

        fields[0] = basin.getName();

        // Each missing or out-of-range parameter adds one to the base class count. The recovery
        // factor is checked only when set.
        if (!constantLossRate.isSet()) {
            ErrorProcessor.notifyError(40320, fields,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
        } else {
            if (constantLossRate.checkRange() != 0) {
                ErrorProcessor.notifyError(40321, fields,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++errorCount;
            }
        }

        if (!initialDeficit.isSet()) {
            ErrorProcessor.notifyError(40322, fields,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
        } else {
            if (initialDeficit.checkRange() != 0) {
                ErrorProcessor.notifyError(40323, fields,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++errorCount;
            }
        }

        if (!maximumDeficit.isSet()) {
            ErrorProcessor.notifyError(40324, fields,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
        } else {
            if (maximumDeficit.checkRange() != 0) {
                ErrorProcessor.notifyError(40325, fields,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++errorCount;
            }

            // Initial and maximum deficits are compared only when both are set.
            if (initialDeficit.isSet()) {
                if (initialDeficit.getMetricValue().value() > maximumDeficit.getMetricValue().value()) {
                    ErrorProcessor.notifyError(40326, fields,
                            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    ++errorCount;
                }
            }
        }

        if (recoveryFactor.isSet()) {
            if (recoveryFactor.checkRange() != 0) {
                ErrorProcessor.notifyError(40328, fields,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                ++errorCount;
            }

        }

        return errorCount;
    }

    /**
     * Make sure we have enough information to run a simulation.
     *
     * @return true if there is enough information to run, false if not.
     */
    @Override
    public boolean isComplete() {

        return false;
    }

    /**
     * Compute the loss for the whole time window and write the output series.
     *
     * @return Error indicator.
     */
    @Override
    public int compute() {

        super.resetSeries();
        cumulativeSeries2.resetArrayTime();
        deficitSeries.resetArrayTime();
        ratioSeries.resetArrayTime();
        lossSeries2.resetArrayTime();

        int status = 0;
        int interval = inputSeries.interval();
        // Observed precip, when present, takes precedence over the computed input series. Both the
        // window count and the unit check follow whichever series is chosen here.
        HmsTimeSeries seriesRef = observedSeries == null ? inputSeries : observedSeries;

        doubleArrayContainer ptr = new doubleArrayContainer();

        // A count of zero skips the computation entirely and the method returns 0. Negative counts
        // are reported below.
        windowCount = seriesRef.read(ptr);
        if (windowCount > 0) {
            // Put the values into a temporary array for easy access.
            double[] precip = new double[windowCount];
            int i;
            for (i = 0; i < windowCount; i++) {
                precip[i] = ptr.array[i];
            }

            if (seriesRef.getUnitSystem() != 2) {
                HecDataConversion.convertDoubleUnits(precip, windowCount, 201, 101);
            }

            if (windowArray != null) {
                windowArray = null;
            }

            windowArray = new doubleArrayContainer(windowCount);
            double[] et = new double[windowCount];

            HmsTimeSeries series = basin.getMetSecondarySeries();
            if (series != null) {
                doubleArrayContainer pter = new doubleArrayContainer();

                series.read(pter);
                for (i = 0; i < windowCount; i++) {
                    et[i] = pter.array[i];
                }

                if (series.getUnitSystem() != 2) {
                    HecDataConversion.convertDoubleUnits(et, windowCount, 201, 101);
                }
            } else {
                // Without a secondary series, ET is zero for every step, so no recovery happens in
                // this run.
                for (i = 0; i < windowCount; i++) {
                    et[i] = 0.0F;
                }
            }

            doubleContainer deficit = new doubleContainer();
            doubleContainer infiltration = new doubleContainer();
            doubleContainer cumLoss = new doubleContainer();
            doubleContainer perLoss = new doubleContainer();
            doubleContainer cumExcess = new doubleContainer();

            // Initialize Series
            setDeficitSample(moistureDeficit, 0);
            // Sample 0 holds the state before the first step, so the deficit and ratio series
            // carry one more value than there are intervals. The ratio is 1 - deficit / maximum;
            // for example, a deficit of 0.5 with a maximum of 2.0 gives 0.75.
            setRatioSample(1.0 - moistureDeficit / (maximumDeficit.getMetricValue().value()), 0);

            // Time of the first value is 1 interval after the start time, if we subtract
            // 1 interval to start with we can just add the interval after computing the value.

            HecTime time = new HecTime(seriesRef.arrayStartTime());

            // Start one interval early so that adding the interval at the top of the loop stamps
            // each step at the end of its interval.
            time.subtractMinutes(interval);

            for (i = 0; i < windowCount; i++) {
                time.addMinutes(interval);

                deficit.value = moistureDeficit;

                this.computeStep(interval, precip[i], et[i], deficit, infiltration, cumLoss, perLoss, cumExcess);

                // Save the infiltration and excess values in the time series.
                windowValues[i] = infiltration.value;
                this.setCumulativeSample(cumLoss.value, i);
                // lossSamples is never allocated by the sample setters, so setInterval must run
                // after each flush and before this loop. Without it, this line throws.
                lossSamples.array[i] = perLoss.value;
                windowArray.array[i] = cumExcess.value;
                // Deficit and ratio are stored at i + 1 because index 0 already holds the starting
                // state.
                setDeficitSample(deficit.value, i + 1);

                setRatioSample(1.0 - deficit.value / (maximumDeficit.getMetricValue().value()), i + 1);

                // Update the deficit value for the next time step.
                moistureDeficit = deficit.value;
            }

            // Written to the time series.
            status = flushWindowValues();

            if (status < 0) {
                return status;
            }
        }

        // A count of -1 or -2 reports only the basin name. Lower counts also report the DSS file
        // and pathname of the series that was read.
        if ((windowCount < 0) && (windowCount > -3)) {
            Object[] ids = new Object[1];

            ids[0] = basin.getName();

            ErrorProcessor.notifyError(40333, ids,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return windowCount;
        } else if (windowCount < 0) {
            Object[] error = new Object[3];

            error[0] = basin.getName();
            error[1] = seriesRef.DSSFileName();
            error[2] = seriesRef.pathname();

            ErrorProcessor.notifyError(40331, error,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return windowCount;
        }

        return 0;
    }

    /**
     * Compute the infiltration and excess for a time step. Also updates the the moistureDeficit for the next step.
     *
     * @param timeInterval Length of the current time interval in minutes.
     * @param precip Precipitation value for the current interval in inches or millimeters.
     * @param et ET value for the current interval in inches or millimeters.
     * @param deficit Moisture deficit before the values are applied and references used to return the infiltration and excess values.
     * @param infiltration Total infiltration for this time step in inches or millimeters.
     * @param cumLoss Loss limited by the constant loss rate for this time step.
     * @param perLoss Deficit recovered from ET during this time step.
     * @param excess Total excess for this time step in inches or millimeters.
     * @return DSS status or error indicator.
     */
    public int computeStep(int timeInterval, double precip, double et, doubleContainer deficit, doubleContainer infiltration, doubleContainer cumLoss, doubleContainer perLoss, doubleContainer excess) {

        // Work on a local copy so the caller's deficit container changes only once, at the end,
        // after every branch has run.
        double lDeficit = deficit.value;

        // Converts the interval from minutes to hours. For example, 15 minutes gives 0.25 h, so a
        // rate of 0.2 per hour allows 0.05 per step.
        double hours = (double) timeInterval / 60.0F;
        double rate = constantLossRate.getMetricValue().value() * lossRateMultiplier;

        excess.value = 0.0F;
        infiltration.value = 0;
        cumLoss.value = 0.0F;
        perLoss.value = 0.0F;

        // A precip equal to -Float.MAX_VALUE skips all loss and recovery accounting. That value is
        // passed straight through as excess, and the deficit is left unchanged.
        if (precip != -3.4028234663852886E38) {
            // In simultaneous mode, ET recovery runs in the same step as the rain, after the rain
            // has been applied. Otherwise recovery only happens in steps with no positive precip.
            if (simultaneousPrecipEt) {
                // Add + Evaporate at the same time
                if (precip <= lDeficit) {
                    lDeficit -= precip;
                    infiltration.value += precip;
                } else {
                    double rainEt = 0.0F;

                    // Fill the initial deficit if room
                    if (lDeficit > 0.0F) {
                        double available = precip - lDeficit;
                        infiltration.value += lDeficit;
                        lDeficit = 0.0F;

                        // adjust the infiltration rate to the remaining direct runoff.
                        double potentialRate = available / precip * rate * hours;
                        rainEt = available < potentialRate ? available : potentialRate;
                        excess.value = available - rainEt;
                        infiltration.value += rainEt;
                        cumLoss.value += rainEt;
                    } else {
                        // Total direct runoff rate for the basin.
                        double potentialRate = rate * hours;

                        rainEt = precip < potentialRate ? precip : potentialRate;
                        excess.value = precip - rainEt;
                        infiltration.value += rainEt;
                        cumLoss.value += rainEt;
                    }

                    if (excess.value < 0) {
                        excess.value = 0.0F;
                    }
                }

                // Gain (Recover) Deficit
                if (lDeficit < maximumDeficit.getMetricValue().value() && et != -3.4028234663852886E38) {
                    if (this.recoveryFactor.isSet()) {
                        perLoss.value = et * recoveryFactor.getDoubleValue() * recoveryMultiplier;
                    } else {
                        perLoss.value = et;
                    }

                    // Recovery is capped at the room left below the maximum. With a maximum of
                    // 2.0, a deficit of 1.9 and a scaled ET of 0.3, only 0.1 is recovered.
                    perLoss.value = perLoss.value < maximumDeficit.getMetricValue().value() - lDeficit ? perLoss.value : maximumDeficit.getMetricValue().value() - lDeficit;
                    lDeficit += perLoss.value;
                }
            } else {
                // Zero or negative precip falls to the recovery branch, so in this mode rain and
                // recovery never happen in the same step.
                if (precip > 0.0F) {
                    if (precip <= lDeficit) {
                        lDeficit -= precip;
                        infiltration.value += precip;
                    } else {
                        double rainEt = 0.0F;

                        // Fill the initial deficit if room
                        if (lDeficit > 0.0F) {
                            double available = precip - lDeficit;
                            infiltration.value += lDeficit;
                            lDeficit = 0.0F;

                            // adjust the infiltration rate to the remaining direct runoff.
                            double potentialRate = available / precip * rate * hours;
                            rainEt = available < potentialRate ? available : potentialRate;
                            excess.value = available - rainEt;
                            infiltration.value += rainEt;
                            cumLoss.value += rainEt;
                        } else {
                            // Total direct runoff rate for the basin.
                            double potentialRate = rate * hours;

                            rainEt = precip < potentialRate ? precip : potentialRate;
                            excess.value = precip - rainEt;
                            infiltration.value += rainEt;
                            cumLoss.value += rainEt;
                        }

                        if (excess.value < 0) {
                            excess.value = 0.0F;
                        }
                    }
                } else {
                    // Gain (Recover) Deficit
                    if (lDeficit < maximumDeficit.getMetricValue().value() && et != -3.4028234663852886E38) {
                        if (this.recoveryFactor.isSet()) {
                            perLoss.value = et * recoveryFactor.getDoubleValue() * recoveryMultiplier;
                        } else {
                            perLoss.value = et;
                        }

                        perLoss.value = perLoss.value < maximumDeficit.getMetricValue().value() - lDeficit ? perLoss.value : maximumDeficit.getMetricValue().value() - lDeficit;
                        lDeficit += perLoss.value;
                    }
                }
            }

            // Impervious area passes its share of precip straight to excess. With a fraction of
            // 0.1, precip 1.0 and pervious excess 0.38, the result is 0.1 + 0.9 * 0.38 = 0.442. A
            // fraction of zero or less leaves the excess untouched.
            if (imperviousFraction > 0.0F) {
                excess.value = imperviousFraction * (double) precip + (1.0F - imperviousFraction) * excess.value;
            }
        } else {
            excess.value = precip;
        }

        deficit.value = lDeficit;

        return 0;
    }

    /**
     * Save the moisture deficit for a sample index.
     *
     * @param moistureDeficit Total moisture deficit in inches or millimeters.
     * @param index The sample index for the array.
     */
    public int setDeficitSample(double moistureDeficit, int index) {

        // Index 0 always reallocates the array from inputSeries.timeWindowNumber() + 1, discarding
        // any samples held before. A window count of zero returns -1 and stores nothing.
        if (deficitSamples == null || index == 0) {
            if (deficitSamples != null) {
                deficitSamples = null;
            }

            windowCount = inputSeries.timeWindowNumber();
            if (windowCount == 0) {
                return -1;
            }

            deficitSamples = new doubleArrayContainer(windowCount + 1);
        }

        if (index < 0 || index > windowCount + 1) {
            return -1;
        }

        deficitSamples.array[index] = moistureDeficit;

        return 0;
    }

    /**
     * Save the moisture ratio for a sample index.
     *
     * @param moistureRatio Moisture ratio (one minus deficit over maximum deficit).
     * @param index The storage index for the array.
     */
    public int setRatioSample(double moistureRatio, int index) {

        if (ratioSamples == null || index == 0) {
            if (ratioSamples != null) {
                ratioSamples = null;
            }

            windowCount = inputSeries.timeWindowNumber();
            if (windowCount == 0) {
                return -1;
            }

            ratioSamples = new doubleArrayContainer(windowCount + 1);
        }

        ratioSamples.array[index] = moistureRatio;

        return 0;
    }

    /**
     * Save the cumulative loss to a temporary array.
     *
     * @param cumLoss Total cumulative loss in inches or millimeters.
     * @param index The storage index for the array.
     */
    public int setCumulativeSample(double cumLoss, int index) {

        // This array is reallocated only when windowCount is zero, not on index 0. Reallocating
        // also resets windowCount from the input series.
        if (cumulativeSamples == null || windowCount == 0) {
            if (cumulativeSamples != null) {
                cumulativeSamples = null;
            }

            windowCount = inputSeries.timeWindowNumber();
            if (windowCount == 0) {
                return -1;
            }

            cumulativeSamples = new doubleArrayContainer(windowCount);
        }

        if (index < 0 || index > windowCount) {
            return -1;
        }

        cumulativeSamples.array[index] = cumLoss;
        return 0;
    }

    /**
     * Allocate the sample arrays for the given number of intervals.
     *
     * @param interval Number of sample intervals.
     */
    @Override
    public void setInterval(int interval) {
        // Deficit and ratio get one extra slot for the starting state. Sample 0 is seeded here
        // from the current deficit.
        super.setInterval(interval);
        deficitSamples = new doubleArrayContainer(interval + 1);
        lossSamples = new doubleArrayContainer(interval);
        cumulativeSamples = new doubleArrayContainer(interval);
        ratioSamples = new doubleArrayContainer(interval + 1);
        this.setDeficitSample(moistureDeficit, 0);
        this.setRatioSample(1.0 - moistureDeficit / (this.maximumDeficit.getMetricValue().value()), 0);
    }

    /**
     * Write the sample arrays to their time series.
     *
     * @return Status from writing the series.
     */
    @Override
    public int flushWindowValues() {

        // Writing goes through getIntervalCount, which also nulls every sample array it writes.
        return getIntervalCount();
    }

    /**
     * Write the deficit, loss, cumulative and ratio samples to their time series.
     *
     * @return Status from the base class.
     */
    @Override
    public int getIntervalCount() {

        // Each array is converted in place just before it is written and then dropped. This means
        // a second flush writes nothing for that array until it is reallocated.
        if (deficitSamples != null) {
            deficitSeries.setLocalUnitSystem(basin.getUnitSystem());
            if (basin.getUnitSystem() != 2) {
                HecDataConversion.convertDoubleUnits(deficitSamples.array, windowCount + 1, 101, 201);

                deficitSeries.setUnits("IN");
            } else {
                deficitSeries.setUnits("MM");
            }

            deficitSeries.setStoreDoubles(true);
            deficitSeries.write(deficitSamples.array, windowCount + 1, true);
            deficitSamples = null;
        }

        if (lossSamples != null) {
            lossSeries2.setLocalUnitSystem(basin.getUnitSystem());
            if (basin.getUnitSystem() != 2) {
                HecDataConversion.convertDoubleUnits(lossSamples.array, windowCount, 101, 201);

                lossSeries2.setUnits("IN");
            } else {
                lossSeries2.setUnits("MM");
            }

            lossSeries2.setStoreDoubles(true);

            lossSeries2.write(lossSamples.array, windowCount, true);
            lossSamples = null;
        }

        if (cumulativeSamples != null) {
            cumulativeSeries2.setLocalUnitSystem(basin.getUnitSystem());
            if (basin.getUnitSystem() != 2) {
                HecDataConversion.convertDoubleUnits(cumulativeSamples.array, windowCount, 101, 201);

                cumulativeSeries2.setUnits("IN");
            } else {
                cumulativeSeries2.setUnits("MM");
            }

            cumulativeSeries2.setStoreDoubles(true);
            cumulativeSeries2.write(cumulativeSamples.array, windowCount, true);
            cumulativeSamples = null;
        }

        // The ratio is written without conversion; only its unit label follows the basin unit
        // system.
        if (ratioSamples != null) {
            ratioSeries.setLocalUnitSystem(basin.getUnitSystem());
            if (basin.getUnitSystem() != 2) {
                ratioSeries.setUnits("IN/IN");
            } else {
                ratioSeries.setUnits("MM/MM");
            }

            ratioSeries.setStoreDoubles(true);
            ratioSeries.write(ratioSamples.array, windowCount + 1, true);
            ratioSamples = null;
        }

        return super.getIntervalCount();
    }

    /**
     * Returns a list containing references to the time-series that will be calculated.
     *
     * @return List containing references to the output time-series calculated by this object.
     */
    @Override
    public List getTimeSeriesList() {

        // Copies of the loss, deficit and ratio series are added to the base list. The cumulative
        // series is not added.
        List list = super.getTimeSeriesList();


        HmsTimeSeries series = new HmsTimeSeries(lossSeries2);

        series.setType(DataDescriptor.fromCode(46));
        list.add(series);

        series = new HmsTimeSeries(deficitSeries);

        series.setType(DataDescriptor.fromCode(54));
        list.add(series);

        series = new HmsTimeSeries(ratioSeries);

        series.setType(DataDescriptor.fromCode(13));
        list.add(series);

        return list;
    }


    /**
     * Write the instance variable paths for time series data.
     *
     * @param bPart       b-part to use for data paths.
     * @param fPart       f-part to use for data paths.
     */
    @Override
    public void setNames(String bPart, String fPart) {

        super.setNames(bPart, fPart);

        String pPart = bPart;
        // A lossType of 1 or 2 appends a suffix to the B part, keeping those paths distinct. Any
        // other type uses the B part as given.
        if (lossType == 1) {
            pPart = pPart.concat("-1");
        } else if (lossType == 2) {
            pPart = pPart.concat("-2");
        }

        deficitSeries.setBPart(pPart);
        deficitSeries.setCPart(ModelSettings.getDeficitPart());
        deficitSeries.setFPart(fPart);
        deficitSeries.setType("INST-VAL");

        cumulativeSeries2.setBPart(pPart);
        cumulativeSeries2.setCPart(ModelSettings.getCumulativePart());
        cumulativeSeries2.setFPart(fPart);
        cumulativeSeries2.setType("PER-CUM");

        lossSeries2.setBPart(pPart);
        lossSeries2.setCPart(ModelSettings.getLossPart());
        lossSeries2.setFPart(fPart);
        lossSeries2.setType("PER-CUM");

        ratioSeries.setBPart(pPart);
        ratioSeries.setCPart(ModelSettings.getRatioPart());
        ratioSeries.setFPart(fPart);
        ratioSeries.setType("INST-VAL");
    }

    /**
     * Set the initial time window, final time window and the total number of intervals between them.
     *
     * @param startTime Main simulation start time (beginning of the first time interval).
     * @param endTime Main simulation end time (end of the last time interval).
     * @param interval Time interval length in minutes.
     */
    @Override
    public void setTimeWindow(HecTime startTime, HecTime endTime, int interval) {

        super.setTimeWindow(startTime, endTime, interval);

        // Cumulative and loss series start at the input series start time, while deficit and ratio
        // start at the simulation start.
        HecTime cumulativeStart = new HecTime(inputSeries.startTime());

        deficitSeries.setStartTime(startTime);
        deficitSeries.setEndTime(endTime);
        deficitSeries.setInterval(interval);
        deficitSeries.resetArrayTime();

        cumulativeSeries2.setStartTime(cumulativeStart);
        cumulativeSeries2.setEndTime(endTime);
        cumulativeSeries2.setInterval(interval);
        cumulativeSeries2.resetArrayTime();

        lossSeries2.setStartTime(cumulativeStart);
        lossSeries2.setEndTime(endTime);
        lossSeries2.setInterval(interval);
        lossSeries2.resetArrayTime();

        ratioSeries.setStartTime(startTime);
        ratioSeries.setEndTime(endTime);
        ratioSeries.setInterval(interval);
        ratioSeries.resetArrayTime();

    }

    /**
     * Compute the effective retention for a simulation.
     */
    @Override
    public int computeRetention(boolean initialCondition) {

        // deficitCapacity is set only here, so getDeficit and the recovery in computeInfiltration
        // see zero until this has run.
        deficitCapacity = maximumDeficit.getMetricValue().value() * maximumDeficitMultiplier;
        // The starting deficit comes from the first source available, in this order: the saved
        // state when initialCondition is true; otherwise the scaled maximum when no initial
        // deficit is set; otherwise the scaled initial deficit.
        if (initialCondition == true) {      // Start from the stored moisture deficit state
            moistureDeficit = initialMoistureDeficit.getMetricValue().value();
        } else if (!initialDeficit.isSet()) { // No initial deficit was set
            moistureDeficit = maximumDeficit.getMetricValue().value() * maximumDeficitMultiplier;
        } else {
            moistureDeficit = initialDeficit.getMetricValue().value() * initialDeficitMultiplier;
        }

        // adjust the deficit by the amount of the initial moisture increment value..
        moistureDeficit -= initialMoistureIncrement.getMetricValue().value();

        // Checking to make sure moisture deficit isn't out of bounds
        if (moistureDeficit < 0) {
            moistureDeficit = 0.0F;
        } else if (moistureDeficit > deficitCapacity) {
            moistureDeficit = deficitCapacity;
        }

        return 0;
    }

    /**
     * Copy properties from another loss rate method.
     *
     * @param source The other loss rate method to copy.
     */
    @Override
    public synchronized void copyParameters(LossMethod source) {


        // Nothing is copied unless the source is a deficit constant method. The initial moisture
        // increment and the simultaneous flag are not copied, but the multipliers are.
        if (source.getMethod().equals(LossMethod2.DEFICIT_CONSTANT)) {
            DeficitConstantLoss2 temp = (DeficitConstantLoss2) source;

            this.constantLossRate.copyFrom(temp.constantLossRate);
            this.initialDeficit.copyFrom(temp.initialDeficit);
            this.maximumDeficit.copyFrom(temp.maximumDeficit);
            this.recoveryFactor.copyFrom(temp.recoveryFactor);

            for (int i = 0; i < 12; i++) {
                this.recoveryRates[i].copyFrom(temp.recoveryRates[i]);
            }

            this.lossRateMultiplier = temp.lossRateMultiplier;
            this.initialDeficitMultiplier = temp.initialDeficitMultiplier;
            this.maximumDeficitMultiplier = temp.maximumDeficitMultiplier;
            this.recoveryMultiplier = temp.recoveryMultiplier;
        }
    }


    /**
     * Write the loss parameters to the provided destination writer.
     *
     * @param writer Output destination.
     * @return Error indicator.
     */
    @Override
    public synchronized int writeParameters(PrintWriter writer) {

        int status = super.writeParameters(writer);

        if (status != 0) {
            return status;
        }

        if (initialDeficit.isSet()) {
            String temp = initialDeficit.format(3);
            writer.println("     Initial Deficit: " + temp);
        }

        if (maximumDeficit.isSet()) {
            String temp = maximumDeficit.format(3);
            writer.println("     Maximum Deficit: " + temp);
        }

        if (constantLossRate.isSet()) {
            String temp = constantLossRate.format(3);
            writer.println("     Constant Loss Rate: " + temp);
        }

        if (recoveryFactor.isSet()) {
            String temp = recoveryFactor.format(3);
            writer.println("     Recovery Factor: " + temp);
        }

        if (simultaneousPrecipEt) {
            writer.println("     Simultaneous Precip ET: Yes");
        }


        return status;
    }

    @Override
    public int writeSummary(PrintWriter writer) {
        int status = 0;

        status = super.writeSummary(writer);

        if (status != 0) {
            return status;
        }

        // setCumulativeProperties reads these two lines back, so their names and order must stay
        // paired with it.
        writer.println("    Moisture Deficit: " + Double.toString(moistureDeficit));

        writer.println("  End Loss:");

        return status;
    }

    /**
     * Read the global parameters
     *
     * @param list Object containing parameters to be read.
     * @return true if recovery rates were read, false otherwise.
     */
    @Override
    public boolean readParameters(List list) {

        ParameterEntry entry;

        boolean data = false;
        ParamValue v = new ParamValue();
        v.setParseMode(3);


        int i;
        int count = 0;

        int size = list.size();
        HecDouble[] rates = new HecDouble[12];

        for (i = 0; i < size; ++i) {
            entry = (ParameterEntry) list.get(i);

            // Entries already consumed by an earlier reader are skipped. The loop stops at the
            // first unrecognized method keyword, so the next method's parameters are left for
            // their own reader.
            if (entry.processed) {
                continue;
            }

            if (entry.key.compareToIgnoreCase("InitialDeficit") == 0) {
                entry.processed = true;
                v.parseValue(entry.value);
                setInitialDeficit(v.getHecValue());
                continue;
            } else if (entry.key.compareToIgnoreCase("MaximumDeficit") == 0) {
                entry.processed = true;
                v.parseValue(entry.value);
                setMaximumDeficit(v.getHecValue());
                continue;
            } else if (entry.key.compareToIgnoreCase("ConstantLossRate") == 0) {
                entry.processed = true;
                v.parseValue(entry.value);
                setConstantLossRate(v.getHecValue());
                continue;
            } else if (entry.key.compareToIgnoreCase("RecoveryFactor") == 0) {

                entry.processed = true;
                v.parseValue(entry.value);
                setRecoveryFactor(v.getHecValue());
                continue;
            } else if (entry.key.compareToIgnoreCase("simultaneousprecipet") == 0) {
                entry.processed = true;

                // Only the exact lowercase "yes" turns the flag on. Any other value leaves it as
                // it was and never turns it off.
                if (entry.value.compareTo("yes") == 0) {
                    setSimultaneousPrecipEt(true);
                }
            } else if (entry.key.compareToIgnoreCase("RecoveryRate") == 0) {
                entry.processed = true;
                // Rates are taken in file order, up to 12. Later ones are consumed but dropped,
                // with a note raised for each.
                if (count < 12) {
                    v.parseValue(entry.value);
                    rates[count++] = new HecDouble(v.getHecValue());
                } else {
                    // more than twelve recovery rates
                    Object[] fields = new Object[1];
                    fields[0] = basin.getName();

                    ErrorProcessor.notifyError(11053, fields, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
                }
                continue;
            } else if (entry.key.compareToIgnoreCase("PercentImperviousArea") == 0) {
                entry.processed = true;
                v.parseValue(entry.value);
                setStateValue(v.getHecValue());

                continue;
            } else if (entry.key.compareToIgnoreCase("InitialMoistureIncrement") == 0) {
                entry.processed = true;
                v.parseValue(entry.value);
                setInitialMoistureIncrement(v.getHecValue());
                continue;
            } else {
                if (BasinFileReader.isMethodKeyword(entry.key) == true) {
                    break;
                }
            }
        }

        // Rates are applied together after the loop, so a partial set of n rates updates only the
        // first n months.
        if (count != 0) {
            setRecoveryRates(rates, count);
            data = true;
        }

        // Returns true only when at least one recovery rate was read; other parameters do not
        // affect the result.
        return data;

    }


    /**
     * Set all the appropriate parameters to the values in the cumulative file.
     *
     * @param params List of ParameterEntry objects that have been read from the cumulative file.
     * @return Always 0.
     */
    @Override
    public int setCumulativeProperties(List params) {
        int status = 0;

        int size = params.size();

        for (int i = 0; i < size; ++i) {
            ParameterEntry pe = (ParameterEntry) params.get(i);

            if (pe.processed) {
                continue;
            }

            // This reads the value written as "Moisture Deficit" by writeDetails, and stops at the
            // "End Loss" marker written after it.
            if (pe.key.compareToIgnoreCase("MoistureDeficit") == 0) {
                pe.processed = true;
                initialMoistureDeficit.parseValue( pe.value, 2 );
            } else if (pe.key.compareToIgnoreCase("EndLoss") == 0) {
                pe.processed = true;
                break;
            }
        }

        return status;
    }

    public boolean hasRecoveryRates() {
        boolean result = false;
        if (recoveryRates == null) {
            return result;
        } else {
            for (int i = 0; i < recoveryRates.length; i++) {
                // True as soon as any month is set; with all 12 unset, false.
                if (recoveryRates[i].isSet()) {
                    return true;
                }
            }
        }

        return result;
    }

    private void fireInitialDeficitChanged() {
        notifyListeners();
        LossAdapter listener;
        List tempListeners;

        // The listener list is copied under its lock so callbacks run without holding it.
        // Listeners may then be added or removed during a callback without disturbing this
        // iteration.
        synchronized (listeners) {
            tempListeners = new ArrayList( listeners );
        }

        // Each listener receives a copy of the parameter, not the field itself.
        ParamValue temp = new ParamValue(initialDeficit);

        Iterator iterator = tempListeners.iterator();
        while (iterator.hasNext()) {
            try {
                // Listeners that are not LossAdapter instances fail the cast and are skipped.
                listener = (LossAdapter) (LossHandler) iterator.next();
                listener.onInitialDeficit(temp);
            } catch (ClassCastException cce) {
                // squelch it.
            }
        }
    }

    private void fireMaximumDeficitChanged() {
        notifyListeners();
        LossAdapter listener;
        List tempListeners;

        synchronized (listeners) {
            tempListeners = new ArrayList( listeners );
        }

        ParamValue temp = new ParamValue(maximumDeficit);

        Iterator iterator = tempListeners.iterator();
        while (iterator.hasNext()) {
            try {
                listener = (LossAdapter) (LossHandler) iterator.next();
                listener.onMaximumDeficit(temp);
            } catch (ClassCastException cce) {
                // squelch it.
            }
        }
    }

    private void fireSimultaneousPrecipChanged() {
        notifyListeners();
        LossAdapter listener;
        List tempListeners;

        synchronized (listeners) {
            tempListeners = new ArrayList( listeners );
        }
        Iterator iterator = tempListeners.iterator();
        while (iterator.hasNext()) {
            try {
                listener = (LossAdapter) (LossHandler) iterator.next();
                listener.onSimultaneousPrecipEt(simultaneousPrecipEt);
            } catch (ClassCastException cce) {
                // squelch it.
            }
        }
    }

    private void fireConstantLossChanged() {
        notifyListeners();
        LossAdapter listener;
        List tempListeners;

        synchronized (listeners) {
            tempListeners = new ArrayList( listeners );
        }

        ParamValue temp = new ParamValue(this.constantLossRate);

        Iterator iterator = tempListeners.iterator();
        while (iterator.hasNext()) {
            try {
                listener = (LossAdapter) (LossHandler) iterator.next();
                listener.onConstantLossRate( temp );
            } catch (ClassCastException cce) {
                // squelch it.
            }
        }
    }

    private void fireRecoveryFactorChanged() {
        notifyListeners();
        LossAdapter listener;
        List tempListeners;

        synchronized (listeners) {
            tempListeners = new ArrayList( listeners );
        }

        ParamValue temp = new ParamValue(recoveryFactor);

        Iterator iterator = tempListeners.iterator();
        while (iterator.hasNext()) {
            try {
                listener = (LossAdapter) (LossHandler) iterator.next();
                listener.onRecoveryFactor(temp);
            } catch (ClassCastException cce) {
                // squelch it.
            }
        }
    }

    /**
     * Return the maximum moisture deficit.
     *
     * @return deficitCapacity
     */
    @Override
    public double getDeficit() {

        return deficitCapacity;
    }

    /**
     * Return the deficit already filled: the deficit capacity minus the current moisture deficit.
     *
     * @return Filled deficit in inches or millimeters.
     */
    @Override
    public double getInfiltrationRate() {

        // deficitCapacity is the scaled maximum set in computeRetention.
        return deficitCapacity - moistureDeficit;
    }

    /**
     * Return the constant loss rate scaled by its multiplier.
     *
     * @return Scaled constant loss rate.
     */
    @Override
    public double getPercentImpervious() {

        return constantLossRate.getMetricValue().value() * lossRateMultiplier;
    }

    /**
     * Return the current moisture deficit.
     *
     * @return Moisture deficit in inches or millimeters.
     */
    @Override
    public double getAbstractionDepth() {

        return moistureDeficit;
    }

    /**
     * Retention Capacity is Infiltration / Available Deficit.
     *
     * @return Ratio of the filled deficit to the deficit capacity, or 0 when the capacity is not positive.
     */
    @Override
    public double getRetentionCapacity() {

        // The ratio of filled deficit to capacity. For example, a capacity of 2.0 and a deficit of
        // 0.5 give 1.5 / 2.0 = 0.75; a capacity of zero or less returns 0.
        if (getDeficit() > 0.0F) {
            return getInfiltrationRate() / getDeficit();
        } else {
            return 0.0F;
        }

    }

    /**
     * Return the cumulative loss during the current sample interval
     *
     * @return Accumulated loss for the current sample interval.
     */
    @Override
    public double getTotalLoss() {

        return totalLoss;
    }

    /**
     * Return the cumulative excess during the current sample interval
     *
     * @return Accumulated excess for the current sample interval.
     */
    @Override
    public double getExcess() {

        return totalExcess;
    }

    /**
     * Reset the loss calculator at the start of a sample interval.
     */
    @Override
    public void resetTotals() {
        // Called at the start of each sample interval so the totals cover only that interval.
        initialValue = 0.0;

        totalLoss = 0.0F;
        totalExcess = 0.0F;
    }

    /**
     * Add the loss and excess for a time step to the totals for the current sample interval.
     */
    @Override
    public void accumulate() {

        // lossValue comes from the time-stamped computeIncrement, while infiltration and excess
        // come from the other variant.
        initialValue += lossValue;

        totalLoss += infiltration;
        totalExcess += excess;

    }

    /**
     * Save the total loss for the current sample interval and update the sample interval pointer.
     */
    @Override
    public void saveToArray() {
        // Loss samples are stored at windowIndex, but deficit and ratio at windowIndex + 1,
        // because their slot 0 is the starting state.
        windowValues[windowIndex] = initialValue;

        lossSamples.array[windowIndex] = totalLoss;

        this.setCumulativeSample(totalExcess, windowIndex);
        this.setDeficitSample(moistureDeficit, windowIndex + 1);
        this.setRatioSample(1.0 - moistureDeficit / (maximumDeficit.getMetricValue().value()), windowIndex + 1);

        windowIndex++;
    }

    /**
     * Save the current state. The exact meaning of this will be implementation specific. Possible values
     * are accumulated loss, event parameters, surface water, etc.
     */
    @Override
    public void saveState() {
        // Only the deficit is saved; totals and samples are not restored by restoreState.
        savedMoistureDeficit = moistureDeficit;
    }

    /**
     * Restore the current state that was saved in saveState.
     */
    @Override
    public void restoreState() {
        moistureDeficit = savedMoistureDeficit;
    }

    /**
     * This method can be used to do anything necessary to move to the next time step.
     */
    @Override
    public void finishStep() {
    }

    /**
     * Check to see if the loss for this loss method needs to be recalculated.
     *
     * @return Always returns true.
     */
    @Override
    public boolean isEnabled() {

        return true;
    }

    /**
     * Recover the moisture deficit from ET, limited by the deficit capacity.
     *
     * @param deltaT Length of the current time step.
     * @param et ET for the current time step.
     * @return Deficit recovered during the step.
     */
    public double computeInfiltration(double deltaT, double et) {
        // Recovery only runs in simultaneous mode, or when the method is not dirty; otherwise this
        // step recovers nothing.
        if (!dirty || simultaneousPrecipEt) {

            if (moistureDeficit < deficitCapacity) {
                if (recoveryFactor.isSet()) {
                    // The recovery factor and multiplier scale ET only when the factor is set;
                    // otherwise the raw ET is used.
                    et *= recoveryFactor.getDoubleValue() * recoveryMultiplier;
                }

                // Recovery is capped at the room left below deficitCapacity. With a capacity of
                // 2.0, a deficit of 1.8 and a scaled ET of 0.5, only 0.2 is recovered.
                infiltration = Math.min(et, deficitCapacity - moistureDeficit);
                moistureDeficit += infiltration;
            } else {
                infiltration = 0.0F;
            }
        } else {
            infiltration = 0.0F;
        }
        return infiltration;
    }

    /**
     * Compute direct runoff and infiltration for the current soil moisture deficit.
     *
     * @param deltaT Length current time step or sub-interval in hours.
     * @param precip Precipitation or net precipitation for the current time step or sub-interval in inches/hour or millimeters/hour.
     * @return DSS status or error indicator.
     */
    @Override
    public int computeIncrement(double deltaT, double precip, double et) {

        // Rain fills the deficit before any recovery: excess is only what is left after the
        // deficit reaches zero. With a deficit of 0.5 and precip of 0.8, excess is 0.3 and the
        // deficit becomes 0. The infiltration this sets is then overwritten by the ET recovery
        // from computeInfiltration.
        if (precip > moistureDeficit) {
            excess = precip - moistureDeficit;
            moistureDeficit = 0.0F;
        } else {
            moistureDeficit -= precip;
            excess = 0.0F;
        }

        infiltration = computeInfiltration(deltaT, et);

        return 0;
    }

    /**
     * Compute direct runoff and infiltration for the current soil moisture deficit.
     *
     * @param startTime Start of the current time step.
     * @param deltaT Length current time step or sub-interval.
     * @param precip Precipitation or net precipitation for the current time step or sub-interval in inches/hour or millimeters/hour.
     * @return DSS status or error indicator.
     */
    @Override
    public int computeIncrement(HecTime startTime, double deltaT, double precip) {
        // This variant never changes moistureDeficit; it only sets lossValue, which accumulate()
        // later adds into initialValue.
        double deficit = moistureDeficit;

        double lossRate = constantLossRate.getMetricValue().value() * lossRateMultiplier;

        double potentialRate = lossRate * deltaT;

        // Current moisture deficit is greater than current precip
        if (precip <= deficit) {
            lossValue = precip;
        } else {
            if (deficit > 0.0F) {
                // deficit is partially filled,
                // divide by current intervals precip

                double temp = precip - deficit;

                // The rate loss is scaled by the share of precip left after the deficit is filled,
                // and never exceeds that share. With deficit 0.2, precip 0.5, rate 0.4 per hour
                // and deltaT 0.5, the potential loss is 0.2 and temp is 0.3. That gives 0.3 / 0.5
                // * 0.2 = 0.12, so lossValue = 0.2 + 0.12 = 0.32.
                double potentialRatio = temp / precip * potentialRate;
                potentialRatio = Math.min(potentialRatio, temp);

                lossValue = deficit + potentialRatio;
            } else {
                // With no deficit left, the loss is the rate times deltaT, capped at the precip.
                lossValue = Math.min(potentialRate, precip);
            }
        }

        return 0;
    }
}
