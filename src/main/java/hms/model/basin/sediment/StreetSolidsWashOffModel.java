package hms.model.basin.sediment;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.hecmath.HecMath;
import hec.io.TimeSeriesContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.UnitConverter;
import hms.model.basin.Subbasin2;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ThresholdRun;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A model for the accumulation and wash off of solids from roadways.
 *
 */
public class StreetSolidsWashOffModel extends SedimentMethod implements UnitConverter {
    /** maximum solids build-up ratio */
    private ParamValue maxSolidsBuildUp;

    /** time to half build-up solids */
    private ParamValue halfBuildUpTime;
    /**
     * Days along the build-up curve at the start of the run. It is used only when surface solids
     * are not taken from availableSolids.
     */
    private ParamValue initialTime;

    /** wash-off rate coefficient */
    private ParamValue washOffCoefficient;

    /** curb miles per unit area */
    private ParamValue curbDensity;

    /** time interval between adjacent sweep events */
    private ParamValue sweepInterval;

    /** portion of curb miles available for sweeping */
    private ParamValue sweepingPortion;

    /** percent efficiency at collecting solids */
    private ParamValue sweepingEfficiency;

    /** percentage of throughput considered to be direct runoff */
    private ParamValue percentOfDirectRunoff;

    /** solids remaining on surface at any time */
    private double solidsOnSurface;
    /**
     * Parsed from the "AvailableSolids" entry in unit system 2. It seeds solidsOnSurface when
     * computeTimeStep(true) is called.
     */
    private ParamValue availableSolids;

    public StreetSolidsWashOffModel(Subbasin2 basin) {
        super(basin);

        int unitSystem = this.basin.getUnitSystem();

        // Passed to the run finder as the shortest run when the inflow series is limited.
        precision = 5;

        maxSolidsBuildUp = new ParamValue(ParameterType2.MAXIMUM_SEDIMENT_BUILD_UP, unitSystem);
        // Only curb density, maximum build-up, wash-off coefficient and available solids get this
        // converter. toMetric and toEnglish rescale only the first three.
        maxSolidsBuildUp.setConverter(this);
        washOffCoefficient = new ParamValue(ParameterType2.WASH_OFF_COEFFICIENT, unitSystem);
        washOffCoefficient.setConverter(this);
        curbDensity = new ParamValue(ParameterType2.CURB_DENSITY, unitSystem);
        curbDensity.setConverter(this);
        halfBuildUpTime = new ParamValue(ParameterType2.HALF_BUILD_UP_TIME, unitSystem);
        initialTime = new ParamValue(ParameterType2.INITIAL_TIME, unitSystem);
        sweepingPortion = new ParamValue(ParameterType2.SWEEP_AVAILABLE, unitSystem);
        // A zero sweeping portion means sweeping removes nothing until the parameter is set.
        sweepingPortion.setValueAndPrecision(0.0, 0);
        sweepingEfficiency = new ParamValue(ParameterType2.SWEEP_EFFICIENCY, unitSystem);
        sweepInterval = new ParamValue(ParameterType2.SWEEP_INTERVAL, unitSystem);
        percentOfDirectRunoff = new ParamValue(ParameterType2.PERCENT, unitSystem);
        // At the default of 100 the whole transform series counts as direct runoff.
        percentOfDirectRunoff.setValueAndPrecision(100.0, 0);

        availableSolids = new ParamValue(ParameterType2.INITIAL_SEDIMENT_BUILD_UP, this.basin.getUnitSystem());
        availableSolids.setConverter(this);
    }

    public StreetSolidsWashOffModel(StreetSolidsWashOffModel model, Subbasin2 basin) {
        // Display converters are reattached to this instance, so conversions run against the new
        // model.
        super(model, basin);

        maxSolidsBuildUp = new ParamValue(model.maxSolidsBuildUp);
        maxSolidsBuildUp.setConverter(this);
        washOffCoefficient = new ParamValue(model.washOffCoefficient);
        washOffCoefficient.setConverter(this);
        curbDensity = new ParamValue(model.curbDensity);
        curbDensity.setConverter(this);
        halfBuildUpTime = new ParamValue(model.halfBuildUpTime);
        initialTime = new ParamValue(model.initialTime);
        sweepingPortion = new ParamValue(model.sweepingPortion);
        sweepingEfficiency = new ParamValue(model.sweepingEfficiency);
        sweepInterval = new ParamValue(model.sweepInterval);
        percentOfDirectRunoff = new ParamValue(model.percentOfDirectRunoff);
        availableSolids = new ParamValue(model.availableSolids);
        availableSolids.setConverter(this);
    }

    @Override
    public SedimentMethod2 getErosionMethod() {
        return SedimentMethod2.BUILD_UP_WASH_OFF;
    }

    /** The nine build-up and wash-off parameters. */
    @Override
    public int getParameterCount() {
        return 9;
    }

    @Override
    public synchronized void setUnitSystem(int unitSystem) {
        curbDensity.setUnitSystem(unitSystem);
        halfBuildUpTime.setUnitSystem(unitSystem);
        initialTime.setUnitSystem(unitSystem);
        maxSolidsBuildUp.setUnitSystem(unitSystem);
        sweepingPortion.setUnitSystem(unitSystem);
        sweepingEfficiency.setUnitSystem(unitSystem);
        sweepInterval.setUnitSystem(unitSystem);
        washOffCoefficient.setUnitSystem(unitSystem);
    }

    @Override
    public int checkParameters() {
        int count = super.checkParameters();
        Object[] args = new Object[1];

        args[0] = basin.getName();

        if (!curbDensity.isDefined()) {
            ErrorProcessor.notifyError(43200,
                args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            count++;
        }
        else if (curbDensity.checkRange() != 0) {
            ErrorProcessor.notifyError(43201,
                args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            count++;
        }

        if (!halfBuildUpTime.isDefined()) {
            ErrorProcessor.notifyError(43202,
                args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            count++;
        }
        else if (halfBuildUpTime.checkRange() != 0) {
            ErrorProcessor.notifyError(43203,
                args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            count++;
        }

        if (!initialTime.isDefined()) {
            ErrorProcessor.notifyError(43217,
                args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            count++;
        }
        else if (initialTime.checkRange() != 0) {
            ErrorProcessor.notifyError(43218,
                args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            count++;
        }

        if (!maxSolidsBuildUp.isDefined()) {
            ErrorProcessor.notifyError(43204,
                args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            count += 1;
        }
        else if (maxSolidsBuildUp.checkRange() != 0) {
            ErrorProcessor.notifyError(43205,
                args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            count += 1;
        }

        if (!washOffCoefficient.isDefined()) {
            ErrorProcessor.notifyError(43206,
                args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            count++;
        }
        else if (washOffCoefficient.checkRange() != 0) {
            ErrorProcessor.notifyError(43207,
                args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            count++;
        }

        if (!sweepingPortion.isDefined()) {
            ErrorProcessor.notifyError(43208,
                args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            count++;
        }
        else if (sweepingPortion.checkRange() != 0) {
            ErrorProcessor.notifyError(43209,
                args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            count++;
        }

        if (!sweepingEfficiency.isDefined()) {
            ErrorProcessor.notifyError(43210,
                args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            count++;
        }
        else if (sweepingEfficiency.checkRange() != 0) {
            ErrorProcessor.notifyError(43211,
                args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            count++;
        }

        if (!percentOfDirectRunoff.isDefined()) {
            ErrorProcessor.notifyError(43213,
                args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            count++;
        }
        else if (percentOfDirectRunoff.checkRange() != 0) {
            ErrorProcessor.notifyError(43214,
                args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            count++;
        }

        if (!sweepInterval.isDefined()) {
            ErrorProcessor.notifyError(43219,
                args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            count++;
        }
        else if (sweepInterval.checkRange() != 0) {
            ErrorProcessor.notifyError(43220,
                args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            count++;
        }

        return count;
    }

    /** {inheritDoc.} */
    @Override
    public HecDouble toMetric(ParamValue param) {
        HecDouble converted = new HecDouble(param.getHecValue());

        if(param.getUnitSystem() == 2) {
            double value = param.getHecValue().value();
            int precision = param.getHecValue().precision();

            if(param.getParam().matches(ParameterType2.CURB_DENSITY)) {
                value *= HecDataConversion.conversionFactor(100, 200)
                    / HecDataConversion.conversionFactor(111, 211);
                precision--;
            }
            else if(param.getParam().matches(ParameterType2.MAXIMUM_SEDIMENT_BUILD_UP)) {
                value *= HecDataConversion.conversionFactor(170, 270)
                    / HecDataConversion.conversionFactor(103, 203);
                precision--;
            }
            else if(param.getParam().matches(ParameterType2.WASH_OFF_COEFFICIENT)) {
                value /= HecDataConversion.conversionFactor(101, 201);
                precision--;
            }

            converted.set(value, precision);
        }

        return converted;
    }

    /** {inheritDoc.} */
    @Override
    public HecDouble toEnglish(ParamValue param) {
        HecDouble converted = new HecDouble(param.getHecValue());

        if(param.getUnitSystem() == 1) {
            double value = param.getHecValue().value();
            int precision = param.getHecValue().precision();

            if(param.getParam().matches(ParameterType2.CURB_DENSITY)) {
                value *= HecDataConversion.conversionFactor(200, 100)
                    / HecDataConversion.conversionFactor(211, 111);
                precision++;
            }
            else if(param.getParam().matches(ParameterType2.MAXIMUM_SEDIMENT_BUILD_UP)) {
                value *= HecDataConversion.conversionFactor(270, 170)
                    / HecDataConversion.conversionFactor(203, 103);
                precision++;
            }
            else if(param.getParam().matches(ParameterType2.WASH_OFF_COEFFICIENT)) {
                value /= HecDataConversion.conversionFactor(201, 101);
                precision++;
            }

            converted.set(value, precision);
        }

        return converted;
    }

    @Override
    public int loadRecords(List parameters) {
        ParameterEntry pe;
        int rc = 0;

        for(int i = 0, n = parameters.size(); i < n; i++) {
            pe = (ParameterEntry)parameters.get(i);

            if(pe.processed == true) {
                continue;
            }

            if(pe.key.compareToIgnoreCase("AvailableSolids") == 0) {
                pe.processed = true;
                // The value is parsed as unit system 2, whatever the basin's unit system is.
                availableSolids.parseValue(pe.value, 2);
            }
            else if(pe.key.compareToIgnoreCase("EndErosion") == 0) {
                pe.processed = true;
                return rc;
            }
        }

        return rc;
    }

    //  Set the solids on the surface, either from the available solids
    //  or from the build-up curve at the initial time
    @Override
    public int computeTimeStep(boolean fromAvailable) {
        if(fromAvailable == true) {
            solidsOnSurface = availableSolids.getValue().value();
        }
        else {
            double t = initialTime.getValue().value();
            solidsOnSurface = maxSolidsBuildUp.getValue().value() * t
                / (halfBuildUpTime.getDoubleValue() + t);
        }

        return 0;
    }

    @Override
    public int compute() {
        // children is replaced on every call, so results from an earlier run never carry over.
        int rc = 0;
        children = new ArrayList();

        // The flow that starts a run: 0.1 mm a day over the subbasin, in m3/s (the factor is the
        // depth in mm of one m3).
        double deltaTime = 1.1574074074074074e-06 / basin.getConversionFactor(2);

        // Fetch the transform series of the basin against which
        // the deposition rate limit will be applied
        HmsTimeSeries inflows = basin.getTransformSeries();
        TimeSeriesContainer tsc = new TimeSeriesContainer();

        rc = inflows.read(tsc, true);
        // If the read fails, the negative code is returned before any children are built or a
        // series is written.
        if(rc < 0) {
            Object[] args = new Object[1];

            args[0] = basin.getName();
            ErrorProcessor.notifyError(43215,
                args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

            return rc;
        }

        // Flows are converted to unit system 2 before scaling, because the limit and the wash-off
        // rates are computed in those units.
        HecDataConversion.convertUnits(tsc, 2);

        try {
            HecMath math = HecMath.createInstance(tsc);

            // Each flow is multiplied by percent / 100. At 40 percent, a flow of 10 becomes 4.
            tsc = (TimeSeriesContainer)math
                .multiply(percentOfDirectRunoff.getDoubleValue() / 100.0).getData();
        }
        catch(Exception e) {
            Object[] args = new Object[1];

            args[0] = basin.getName();
            ErrorProcessor.notifyError(43216,
                args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

            return -1;
        }

        // findRuns returns the number of overruns. getRuns below reads the runs from
        // this call, so it must follow findRuns.
        int count = dataSet.findRuns(tsc, deltaTime, precision);

        // Report number and duration of deposition rate limit overruns
        Object[] args = new Object[3];
        NumberFormat fmt = NumberFormat.getInstance();
        double delta = deltaTime;

        // Only the reported delta is converted. deltaTime itself stays in unit system 2.
        if(basin.getUnitSystem() == 1) {
            delta *= HecDataConversion.conversionFactor(120, 220);
        }

        // Fraction digits are 3 minus the truncated log10 plus 1, and never negative. The cast
        // truncates toward zero. Delta 0.05 gives log10 -1.30, then -1, then 0, so 3 digits. Delta
        // 5 gives 2 digits. Delta 250 gives 0 digits.
        fmt.setMaximumFractionDigits(Math.max(3 -
            ((int)(Math.log(delta) / Math.log(10.0d)) + 1), 0));

        args[0] = Integer.toString(count);
        args[1] = fmt.format(delta);
        args[2] = basin.getName();
        ErrorProcessor.notifyError(43212,
            args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);

        Iterator it = dataSet.getRuns().iterator();
        // oldTime starts at the series start and then moves to each segment's end. Build-up
        // therefore covers only the gap before each segment.
        HecTime oldTime = new HecTime(inflows.startTime());
        HecTime newTime = new HecTime();

        // For each segment in the deposition rate hydrograph,
        //  =  accumulate solids
        //  =  determine washoff
        //  =  create input object to be fed to wash handling
        //  =  adjust solids available for next cycle
        while(it.hasNext()) {
            ThresholdRun r = (ThresholdRun)it.next();

            newTime.set(r.getStartTime());

            // adjust available solids based on sweeping
            solidsOnSurface = accumulateSolids(oldTime, newTime, solidsOnSurface);

            SedimentInput input = new SedimentInput(r, basin);

            // Wash-off is taken from the solids left after that build-up, using the segment's
            // scaled value.
            double streetWashOff = computeWashOffRate(solidsOnSurface, input.scaledValue,
                r.getStartTime(), r.getEndTime());

            // Scale the wash-off by curb density and basin area
            input.extra = streetWashOff / 1000.0 * curbDensity.getValue().value()
                * HecDataConversion.conversionFactor(170, 171) / HecDataConversion.conversionFactor(111, 112)
                * (basin.getArea().getValue().value());
            children.add(input);

            // The washed-off amount is never more than solidsOnSurface when k and the span are
            // non-negative, because 1 - exp(-x) lies in [0, 1). The surface therefore stays
            // non-negative for the next segment.
            solidsOnSurface -= streetWashOff;
            oldTime.set(r.getEndTime());
        }

        // Save the wash-off time series
        rc = writeTimeSeries();

        return rc;
    }

    /**
     * epsilon is the time on the build-up curve that would give the current solids, t = S * Thalf
     * / (Smax - S). For Smax 100, Thalf 5 and S 50, epsilon is 5. initialSolids must be below
     * Smax, because at Smax the divisor is zero.
     */
    private double accumulateSolids(HecTime oldTime, HecTime newTime, double initialSolids) {
        double newSolids = 0;
        double epsilon = 0;

        double t, t2 = maxSolidsBuildUp.getValue().value();

        epsilon = initialSolids * (halfBuildUpTime.getDoubleValue() / (t2 - initialSolids));
        newSolids = initialSolids;

        // The sweep interval in days is truncated to whole minutes. remaining is treated as
        // minutes, since it is compared with intervalMinutes and divided by 1440. When remaining
        // is 0 the input solids come back unchanged.
        int remaining, intervalMinutes = (int)(sweepInterval.getValue().value() * 1440.0);
        remaining = HecTime.computeNumberIntervals(oldTime.value(), newTime.value(), 1);

        while(remaining > 0) {
            // Each full interval builds up and then sweeps. Sweeping keeps 1 - portion *
            // efficiency of the solids, so 50 and 80 percent keep 0.6. epsilon is then recomputed
            // from the swept amount. A remainder equal to one interval is not swept, because the
            // test is strictly greater.
            if(remaining > intervalMinutes) {
                epsilon += (intervalMinutes / 1440.0);
                t = t2 * epsilon / (halfBuildUpTime.getDoubleValue() + epsilon);
                remaining -= intervalMinutes;

                newSolids = t * (1.0 - sweepingPortion.getDoubleValue() / 100.0
                    * sweepingEfficiency.getDoubleValue() / 100.0);
                epsilon = newSolids * (halfBuildUpTime.getDoubleValue() / (t2 - newSolids));
            }
            else {
                // The last partial interval builds up without a sweep.
                epsilon += (remaining / 1440.0);
                newSolids = t2 * epsilon / (halfBuildUpTime.getDoubleValue() + epsilon);
                remaining = 0;
            }
        }

        return newSolids;
    }

    /**
     * w = available * (1 - exp(-k * span / 60)), where k is the coefficient times interval. With k
     * 0.5 and a span of 120, about 0.632 of the available solids wash off.
     */
    private double computeWashOffRate(double transportAvailable, double interval,
        HecTime start, HecTime end) {

        double k, w = 0;

        k = washOffCoefficient.getValue().value() * interval;

        {
            w = transportAvailable * (1.0 - Math.exp(-k * ((end.value() - start.value()) / 60.0)));
        }

        return w;
    }

    @Override
    public synchronized void writeSummary(PrintWriter out) {
        super.writeSummary(out);

        out.println("     Percent Of Direct Runoff: " + percentOfDirectRunoff.format(3));
        out.println("     Maximum Solids Build-Up: " + maxSolidsBuildUp.format(3));
        out.println("     Initial Time: " + initialTime.format(3));
        out.println("     Half Build-Up Time: " + halfBuildUpTime.format(3));
        out.println("     Wash-Off Coefficient: " + washOffCoefficient.format(3));
        out.println("     Curb Density: " + curbDensity.format(3));
        if (sweepingPortion.isDefined()) {
        	out.println("     Sweeping Portion: " + sweepingPortion.format(3));
        }
        if (sweepingEfficiency.isDefined()) {
        	out.println("     Sweeping Efficiency: " + sweepingEfficiency.format(3));
        }
        out.println("     Sweep Interval: " + sweepInterval.format(3));
        out.println("     End Erosion:");
    }

    @Override
    public void readParameters(List parameters) {
        super.readParameters(parameters);

        String paramName;
        ParameterEntry pe;
        ParamValue value = new ParamValue();

        value.setParseMode(3);

        for(int i = 0, n = parameters.size(); i < n; i++) {
            pe = (ParameterEntry)parameters.get(i);

            if(pe.processed == true) {
                continue;
            }

            paramName = pe.key;

            if(paramName.equalsIgnoreCase("PercentOfDirectRunoff")) {
                pe.processed = true;
                value.parseValue(pe.value);
                setPercentOfDirectRunoff(value.getHecValue());
            }
            else if(paramName.equalsIgnoreCase("MaximumSolidsBuild-Up")) {
                pe.processed = true;
                value.parseValue(pe.value);
                setMaxSolidsBuildUp(value.getHecValue());
            }
            else if(paramName.equalsIgnoreCase("HalfBuild-UpTime")) {
                pe.processed = true;
                value.parseValue(pe.value);
                setHalfBuildUpTime(value.getHecValue());
            }
            else if(paramName.equalsIgnoreCase("InitialTime")) {
                pe.processed = true;
                value.parseValue(pe.value);
                setInitialTime(value.getHecValue());
            }
            else if(paramName.equalsIgnoreCase("Wash-OffCoefficient")) {
                pe.processed = true;
                value.parseValue(pe.value);
                setWashOffCoefficient(value.getHecValue());
            }
            else if(paramName.equalsIgnoreCase("CurbDensity")) {
                pe.processed = true;
                value.parseValue(pe.value);
                setCurbDensity(value.getHecValue());
            }
            else if(paramName.equalsIgnoreCase("SweepingPortion")) {
                pe.processed = true;
                value.parseValue(pe.value);
                setSweepingPortion(value.getHecValue());
            }
            else if(paramName.equalsIgnoreCase("SweepingEfficiency")) {
                pe.processed = true;
                value.parseValue(pe.value);
                setSweepingEfficiency(value.getHecValue());
            }
            else if(paramName.equalsIgnoreCase("SweepInterval")) {
                pe.processed = true;
                value.parseValue(pe.value);
                setSweepInterval(value.getHecValue());
            }
            else if(paramName.equalsIgnoreCase("EndErosion")) {
                pe.processed = true;
            }
        }
    }

    /**
     * Set the percentage of throughput to be considered direct runoff
     *
     * @param percent The new percent-of-direct-runoff value.
     * @return 0 if the value is unchanged, otherwise the result of setting it.
     */
    public synchronized int setPercentOfDirectRunoff(HecDouble percent) {
        // An equal value returns 0 and sends no notification. Each setter follows this pattern,
        // and the String variants compare the text ignoring case.
        if(percentOfDirectRunoff.getHecValue().equals(percent)) {
            return 0;
        }

        int rc = 0;

        rc = percentOfDirectRunoff.setHecValue(percent);

        // Listeners are notified only after the field holds the new value, so a callback reading
        // the model sees the change.
        notifyPercentOfDirectRunoffChanged();

        return rc;
    }

    /**
     * Set the maximum solid level on the surface
     *
     * @param max The new maximum level.
     * @return 0 if the value is unchanged, otherwise the result of setting it.
     */
    public synchronized int setMaxSolidsBuildUp(String max) {
        if(maxSolidsBuildUp.toString().compareToIgnoreCase(max) == 0) {
            return 0;
        }

        int rc = 0;

        rc = maxSolidsBuildUp.parseValue(max);

        notifyMaxSolidsBuildUpChanged();

        return rc;
    }

    /**
     * Set the maximum solid level on the surface
     *
     * @param max The new maximum level.
     * @return 0 if the value is unchanged, otherwise the result of setting it.
     */
    public synchronized int setMaxSolidsBuildUp(HecDouble max) {
        if(maxSolidsBuildUp.getHecValue().equals(max)) {
            return 0;
        }

        int rc = 0;

        rc = maxSolidsBuildUp.setHecValue(max);

        notifyMaxSolidsBuildUpChanged();

        return rc;
    }

    /**
     * Set the sweep interval
     *
     * @param interval The new sweep interval.
     * @return 0 if the value is unchanged, otherwise the result of setting it.
     */
    public synchronized int setSweepInterval(String interval) {
        if(sweepInterval.toString().compareToIgnoreCase(interval) == 0) {
            return 0;
        }

        int rc = 0;

        rc = sweepInterval.parseValue(interval);

        notifySweepIntervalChanged();

        return rc;
    }

    /**
     * Set the sweep interval
     *
     * @param interval The new sweep interval.
     * @return 0 if the value is unchanged, otherwise the result of setting it.
     */
    public synchronized int setSweepInterval(HecDouble interval) {
        if(sweepInterval.getHecValue().equals(interval)) {
            return 0;
        }

        int rc = 0;

        rc = sweepInterval.setHecValue(interval);

        notifySweepIntervalChanged();

        return rc;
    }

    /**
     * Set the number of dry days before maximum buildup is
     * half-achieved
     *
     * @param days The new number of days.
     * @return 0 if the value is unchanged, otherwise the result of setting it.
     */
    public synchronized int setHalfBuildUpTime(String days) {
        if(halfBuildUpTime.toString().compareToIgnoreCase(days) == 0) {
            return 0;
        }

        int rc = 0;

        rc = halfBuildUpTime.parseValue(days);

        notifyHalfBuildUpTimeChanged();

        return rc;
    }

    /**
     * Set the number of dry days before maximum buildup is
     * half-achieved
     *
     * @param days The new number of days.
     * @return 0 if the value is unchanged, otherwise the result of setting it.
     */
    public synchronized int setHalfBuildUpTime(HecDouble days) {
        if(halfBuildUpTime.getHecValue().equals(days)) {
            return 0;
        }

        int rc = 0;

        rc = halfBuildUpTime.setHecValue(days);

        notifyHalfBuildUpTimeChanged();

        return rc;
    }

    /**
     * Set the initial time
     *
     * @param days The new number of days.
     * @return 0 if the value is unchanged, otherwise the result of setting it.
     */
    public synchronized int setInitialTime(String days) {
        if(initialTime.toString().compareToIgnoreCase(days) == 0) {
            return 0;
        }

        int rc = 0;

        rc = initialTime.parseValue(days);

        notifyInitialTimeChanged();

        return rc;
    }

    /**
     * Set the initial time
     *
     * @param days The new number of days.
     * @return 0 if the value is unchanged, otherwise the result of setting it.
     */
    public synchronized int setInitialTime(HecDouble days) {
        if(initialTime.getHecValue().equals(days)) {
            return 0;
        }

        int rc = 0;

        rc = initialTime.setHecValue(days);

        notifyInitialTimeChanged();

        return rc;
    }

    /**
     * Set the wash-off coefficient
     *
     * @param coefficient The new coefficient value.
     * @return 0 if the value is unchanged, otherwise the result of setting it.
     */
    public synchronized int setWashOffCoefficient(String coefficient) {
        if(washOffCoefficient.toString().compareToIgnoreCase(coefficient) == 0) {
            return 0;
        }

        int rc = 0;

        rc = washOffCoefficient.parseValue(coefficient);

        notifyWashOffCoefficientChanged();

        return rc;
    }

    /**
     * Set the wash-off coefficient
     *
     * @param coefficient The new coefficient value.
     * @return 0 if the value is unchanged, otherwise the result of setting it.
     */
    public synchronized int setWashOffCoefficient(HecDouble coefficient) {
        if(washOffCoefficient.getHecValue().equals(coefficient)) {
            return 0;
        }

        int rc = 0;

        rc = washOffCoefficient.setHecValue(coefficient);

        notifyWashOffCoefficientChanged();

        return rc;
    }

    /**
     * Set the street curb length availability
     *
     * @param density The new length of street curb available per unit area.
     * @return 0 if the value is unchanged, otherwise the result of setting it.
     */
    public synchronized int setCurbDensity(String density) {
        if(curbDensity.toString().compareToIgnoreCase(density) == 0) {
            return 0;
        }

        int rc = 0;

        rc = curbDensity.parseValue(density);

        notifyCurbDensityChanged();

        return rc;
    }

    /**
     * Set the street curb length availability
     *
     * @param density The new length of street curb available per unit area.
     * @return 0 if the value is unchanged, otherwise the result of setting it.
     */
    public synchronized int setCurbDensity(HecDouble density) {
        if(curbDensity.getHecValue().equals(density)) {
            return 0;
        }

        int rc = 0;

        rc = curbDensity.setHecValue(density);

        notifyCurbDensityChanged();

        return rc;
    }

    /**
     * Set the percentage of curb miles available for sweeping
     *
     * @param portion The new setting for the percentage of curb miles available for sweeping
     * @return 0 if the value is unchanged, otherwise the result of setting it.
     */
    public synchronized int setSweepingPortion(String portion) {
        if(sweepingPortion.toString().compareToIgnoreCase(portion) == 0) {
            return 0;
        }

        int rc = 0;

        rc = sweepingPortion.parseValue(portion);

        notifySweepingPortionChanged();

        return rc;
    }

    /**
     * Set the amount of curb miles available for sweeping
     *
     * @param portion The new value for sweeping portion in percent.
     * @return 0 if the value is unchanged, otherwise the result of setting it.
     */
    public synchronized int setSweepingPortion(HecDouble portion) {
        if(sweepingPortion.getHecValue().equals(portion)) {
            return 0;
        }

        int rc = 0;

        rc = sweepingPortion.setHecValue(portion);

        notifySweepingPortionChanged();

        return rc;
    }

    /**
     * Set the sweeping efficiency.
     *
     * @param efficiency The new value for sweeping efficiency in percent.
     * @return 0 if the value is unchanged, otherwise the result of setting it.
     */
    public synchronized int setSweepingEfficiency(String efficiency) {
        if(sweepingEfficiency.toString().compareToIgnoreCase(efficiency) == 0) {
            return 0;
        }

        int rc = 0;

        rc = sweepingEfficiency.parseValue(efficiency);

        notifySweepingEfficiencyChanged();

        return rc;
    }

    /**
     * Set the sweeping efficiency.
     *
     * @param efficiency The new value for sweeping efficiency in percent.
     * @return 0 if the value is unchanged, otherwise the result of setting it.
     */
    public synchronized int setSweepingEfficiency(HecDouble efficiency) {
        if(sweepingEfficiency.getHecValue().equals(efficiency)) {
            return 0;
        }

        int rc = 0;

        rc = sweepingEfficiency.setHecValue(efficiency);

        notifySweepingEfficiencyChanged();

        return rc;
    }

    /**
     * Each getter returns a new ParamValue built from the field rather than the field itself.
     */
    public synchronized ParamValue getMaxSolidsBuildUp() {
        return new ParamValue(maxSolidsBuildUp);
    }

    public synchronized ParamValue getSweepInterval() {
        return new ParamValue(sweepInterval);
    }

    public synchronized ParamValue getHalfBuildUpTime() {
        return new ParamValue(halfBuildUpTime);
    }

    public synchronized ParamValue getInitialTime() {
        return new ParamValue(initialTime);
    }

    public synchronized ParamValue getWashOffCoefficient() {
        return new ParamValue(washOffCoefficient);
    }

    public synchronized ParamValue getCurbDensity() {
        return new ParamValue(curbDensity);
    }

    public synchronized ParamValue getSweepingPortion() {
        return new ParamValue(sweepingPortion);
    }


    public synchronized ParamValue getSweepingEfficiency() {
        return new ParamValue(sweepingEfficiency);
    }


    /**
     * notifyListeners runs first. The listener list is then snapshotted under its lock, so
     * callbacks run without holding the lock and may add or remove listeners. Listeners that are
     * not SedimentChangeListeners are skipped through the ClassCastException. A ClassCastException
     * thrown inside a callback is also swallowed.
     */
    private void notifyPercentOfDirectRunoffChanged() {

        notifyListeners();

        List tempVector = null;

        synchronized (listeners) {
            tempVector = new ArrayList(listeners);
        }

        ParamValue percent = new ParamValue(percentOfDirectRunoff);

        for (Iterator i = tempVector.iterator(); i.hasNext();) {
            try {
                ((SedimentChangeListener)i.next()).percentOfDirectRunoffChanged(percent);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Same snapshot and skip rules as notifyPercentOfDirectRunoffChanged.
     */
    private void notifyMaxSolidsBuildUpChanged() {

        notifyListeners();

        List tempVector = null;

        synchronized (listeners) {
            tempVector = new ArrayList(listeners);
        }

        ParamValue max = new ParamValue(maxSolidsBuildUp);

        for (Iterator i = tempVector.iterator(); i.hasNext();) {
            try {
                ((SedimentChangeListener)i.next()).maxSolidsBuildUpChanged(max);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Same snapshot and skip rules as notifyPercentOfDirectRunoffChanged.
     */
    private void notifySweepIntervalChanged() {

        notifyListeners();

        List tempVector = null;

        synchronized (listeners) {
            tempVector = new ArrayList(listeners);
        }

        ParamValue interval = new ParamValue(sweepInterval);

        for (Iterator i = tempVector.iterator(); i.hasNext();) {
            try {
                ((SedimentChangeListener)i.next()).sweepIntervalChanged(interval);
            } catch (ClassCastException e) {
            }
        }
    }

    private void notifyHalfBuildUpTimeChanged() {

        notifyListeners();

        List tempVector = null;

        synchronized (listeners) {
            tempVector = new ArrayList(listeners);
        }

        ParamValue days = new ParamValue(halfBuildUpTime);

        for (Iterator i = tempVector.iterator(); i.hasNext();) {
            try {
                ((SedimentChangeListener)i.next()).halfBuildUpTimeChanged(days);
            } catch (ClassCastException e) {
            }
        }
    }

    private void notifyInitialTimeChanged() {

        notifyListeners();

        List tempVector = null;

        synchronized (listeners) {
            tempVector = new ArrayList(listeners);
        }

        ParamValue days = new ParamValue(initialTime);

        for (Iterator i = tempVector.iterator(); i.hasNext();) {
            try {
                ((SedimentChangeListener)i.next()).initialTimeChanged(days);
            } catch (ClassCastException e) {
            }
        }
    }

    private void notifyWashOffCoefficientChanged() {

        notifyListeners();

        List tempVector = null;

        synchronized (listeners) {
            tempVector = new ArrayList(listeners);
        }

        ParamValue coefficient = new ParamValue(washOffCoefficient);

        for (Iterator i = tempVector.iterator(); i.hasNext();) {
            try {
                ((SedimentChangeListener)i.next()).washOffCoefficientChanged(coefficient);
            } catch (ClassCastException e) {
            }
        }
    }

    private void notifyCurbDensityChanged() {

        notifyListeners();

        List tempVector = null;

        synchronized (listeners) {
            tempVector = new ArrayList(listeners);
        }

        ParamValue density = new ParamValue(curbDensity);

        for (Iterator i = tempVector.iterator(); i.hasNext();) {
            try {
                ((SedimentChangeListener)i.next()).curbDensityChanged(density);
            } catch (ClassCastException e) {
            }
        }
    }

    private void notifySweepingPortionChanged() {

        notifyListeners();

        List tempVector = null;

        synchronized (listeners) {
            tempVector = new ArrayList(listeners);
        }

        ParamValue streetLength = new ParamValue(sweepingPortion);

        for (Iterator i = tempVector.iterator(); i.hasNext();) {
            try {
                ((SedimentChangeListener)i.next()).sweepingPortionChanged(streetLength);
            } catch (ClassCastException e) {
            }
        }
    }

    private void notifySweepingEfficiencyChanged() {

        notifyListeners();

        List tempVector = null;

        synchronized (listeners) {
            tempVector = new ArrayList(listeners);
        }

        ParamValue percent = new ParamValue(sweepingEfficiency);

        for (Iterator i = tempVector.iterator(); i.hasNext();) {
            try {
                ((SedimentChangeListener)i.next()).sweepingEfficiencyChanged(percent);
            } catch (ClassCastException e) {
            }
        }
    }
}
