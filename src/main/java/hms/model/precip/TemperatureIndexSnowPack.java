/*
 * Keeps a snow pack's state inside a SoilMoistureAccounting object, whose fields hold the snow
 * values: interflow holds interception, deficit holds cold content, surface storage holds cold
 * content ATI, overflow holds liquid water, baseflow holds melt rate ATI and storage holds snow
 * water equivalent. setNames and setTimeWindow label and time the output series, readRecords
 * parses saved starting values, and initialize loads parameters and the starting state from those
 * values or from an elevation band. setIndex then sizes the per-step arrays and stores the current
 * state in slot 0, so it must follow initialize. For each step, setValue sets the air temperature
 * and computeStep advances the state; save zeroes a liquid total that restore adds to, and commit
 * records the step. resetState finally converts units and writes the series; release and validate
 * snapshot and restore the state.
 */
package hms.model.precip;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.BasinComponent3;
import hms.model.data.AnnualPattern;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.util.HmsUtil;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.List;

public class TemperatureIndexSnowPack implements BasinComponent3 {
    /**
     * Used to switch the component valid or invalid and to read the precision that selects metric
     * or English output.
     */
    AbstractSeriesComponent context;
    SnowParameters inputs = null;
    ElevationBand elevationBand = null;
    /**
     * Holds all live snow values in inches and degrees Fahrenheit; the protected getters and
     * setters reach it through the field mapping described at the top.
     */
    SoilMoistureAccounting state;
    /**
     * Snapshot written by release and read back by validate; all six are 0 until release first
     * runs.
     */
    private double savedInterception;
    private double savedColdContent;
    private double savedColdContentAti;
    private double savedLiquidWater;
    private double savedMeltRateAti;
    private double savedSwe;
    /**
     * Set only by readRecords; each stays null if its key was absent, which makes initialize(true)
     * throw.
     */
    private ParamValue interceptionVar;
    private ParamValue coldContentVar;
    private ParamValue coldContentAtiVar;
    private ParamValue liquidWaterVar;
    private ParamValue meltRateAtiVar;
    private ParamValue sweVar;
    /**
     * Per-step history; instantaneous arrays hold one more slot than the step count (initial state
     * plus one value per step), while liquidOutflows and averageTemperatures hold one value per
     * step.
     */
    private double[] interceptions;
    private double[] coldContents;
    private double[] coldContentAtis;
    private double[] liquidWaters;
    private double[] meltRatesAti;
    private double[] swes;
    private double[] liquidOutflows;
    private double[] averageTemperatures;
    /**
     * Liquid outflow accumulated since the last save, in inches as returned by the state.
     */
    private double periodLiquid;
    private double airTemperature;
    private HmsTimeSeries interceptionSeries = new HmsTimeSeries();
    private HmsTimeSeries coldContentSeries = new HmsTimeSeries();
    private HmsTimeSeries coldContentAtiSeries = new HmsTimeSeries();
    private HmsTimeSeries liquidWaterSeries = new HmsTimeSeries();
    private HmsTimeSeries meltRateAtiSeries = new HmsTimeSeries();
    private HmsTimeSeries sweSeries = new HmsTimeSeries();
    private HmsTimeSeries liquidOutflowSeries = new HmsTimeSeries();
    private HmsTimeSeries temperatureSeries = new HmsTimeSeries();
    /**
     * Number of steps committed so far; period values go to this slot and state values to the
     * next.
     */
    private int index;
    /**
     * Last outflow passed to computeStep, returned as is by getOutflow.
     */
    private double throughfall;

    /**
     * Leaves the elevation band null, so initialize(false) reports an error and returns -1 for
     * objects built this way.
     */
    public TemperatureIndexSnowPack(AbstractSeriesComponent component, SnowParameters parameters) {
        context = component;
        inputs = parameters;
        elevationBand = null;
        state = new SoilMoistureAccounting();
    }

    protected TemperatureIndexSnowPack(AbstractSeriesComponent component, SnowParameters parameters, ElevationBand band) {
        this(component, parameters);
        elevationBand = band;
    }

    /**
     * Drops the references to the context, inputs and state; afterwards any method that reads
     * state or context throws a NullPointerException.
     */
    public void release2() {
        context = null;
        inputs = null;
        state = null;
    }

    @Override
    public void setNames(String basinName, String parentName) {
        // Any series that is null is recreated before naming, so the setters below never meet null
        // for these fields.
        if (interceptionSeries == null) {
            interceptionSeries = new HmsTimeSeries();
        }
        if (coldContentSeries == null) {
            coldContentSeries = new HmsTimeSeries();
        }
        if (coldContentAtiSeries == null) {
            coldContentAtiSeries = new HmsTimeSeries();
        }
        if (liquidWaterSeries == null) {
            liquidWaterSeries = new HmsTimeSeries();
        }
        if (liquidOutflowSeries == null) {
            interceptionSeries = new HmsTimeSeries();
        }
        if (meltRateAtiSeries == null) {
            meltRateAtiSeries = new HmsTimeSeries();
        }
        if (sweSeries == null) {
            sweSeries = new HmsTimeSeries();
        }
        if (temperatureSeries == null) {
            temperatureSeries = new HmsTimeSeries();
        }
        // Each series takes the basin name as its B part, a per-quantity C part from the model
        // settings and the parent name as its F part.
        interceptionSeries.setBPart(basinName);
        interceptionSeries.setCPart(ModelSettings.getInterceptionPart());
        interceptionSeries.setFPart(parentName);
        coldContentSeries.setBPart(basinName);
        coldContentSeries.setCPart(ModelSettings.getColdContentPart());
        coldContentSeries.setFPart(parentName);
        coldContentAtiSeries.setBPart(basinName);
        coldContentAtiSeries.setCPart(ModelSettings.getColdContentAtiPart());
        coldContentAtiSeries.setFPart(parentName);
        liquidWaterSeries.setBPart(basinName);
        liquidWaterSeries.setCPart(ModelSettings.getLiquidWaterPart());
        liquidWaterSeries.setFPart(parentName);
        liquidOutflowSeries.setBPart(basinName);
        liquidOutflowSeries.setCPart(ModelSettings.getLiquidOutflowPart());
        liquidOutflowSeries.setFPart(parentName);
        meltRateAtiSeries.setBPart(basinName);
        meltRateAtiSeries.setCPart(ModelSettings.getMeltRateAtiPart());
        meltRateAtiSeries.setFPart(parentName);
        sweSeries.setBPart(basinName);
        sweSeries.setCPart(ModelSettings.getSwePart());
        sweSeries.setFPart(parentName);
        temperatureSeries.setBPart(basinName);
        temperatureSeries.setCPart(ModelSettings.getTemperaturePart());
        temperatureSeries.setFPart(parentName);
    }

    @Override
    public void setTimeWindow(HecTime start, HecTime end, int interval) {
        // Period series hold one value per interval, stamped at the interval's end, so they start
        // one interval after the window start; instantaneous series start at the window start with
        // the initial state. Example: start 00:00 with interval 60 gives period series starting at
        // 01:00.
        HecTime periodStart = new HecTime(start);
        periodStart.addMinutes(interval);
        interceptionSeries.setStartTime(start);
        interceptionSeries.setEndTime(end);
        interceptionSeries.setInterval(interval);
        coldContentSeries.setStartTime(start);
        coldContentSeries.setEndTime(end);
        coldContentSeries.setInterval(interval);
        coldContentAtiSeries.setStartTime(start);
        coldContentAtiSeries.setEndTime(end);
        coldContentAtiSeries.setInterval(interval);
        liquidWaterSeries.setStartTime(start);
        liquidWaterSeries.setEndTime(end);
        liquidWaterSeries.setInterval(interval);
        liquidOutflowSeries.setStartTime(periodStart);
        liquidOutflowSeries.setEndTime(end);
        liquidOutflowSeries.setInterval(interval);
        meltRateAtiSeries.setStartTime(start);
        meltRateAtiSeries.setEndTime(end);
        meltRateAtiSeries.setInterval(interval);
        sweSeries.setStartTime(start);
        sweSeries.setEndTime(end);
        sweSeries.setInterval(interval);
        temperatureSeries.setStartTime(periodStart);
        temperatureSeries.setEndTime(end);
        temperatureSeries.setInterval(interval);
    }

    @Override
    public void setIndex(int i) {
        // The argument is the step count; adding one gives room for the initial state. Example: 24
        // steps give 25 instantaneous slots and 24 period slots.
        i++;
        interceptions = new double[i];
        coldContents = new double[i];
        coldContentAtis = new double[i];
        liquidWaters = new double[i];
        liquidOutflows = new double[i - 1];
        meltRatesAti = new double[i];
        swes = new double[i];
        averageTemperatures = new double[i - 1];
        // Slot 0 copies the state as it stands now, so initialize must already have run for it to
        // hold the starting values.
        interceptions[0] = state.getInterflow();
        coldContents[0] = state.getDeficit();
        coldContentAtis[0] = state.getSurfaceStorage();
        liquidWaters[0] = state.getOverflow();
        meltRatesAti[0] = state.getBaseflow();
        swes[0] = state.getStorage();
        index = 0;
    }

    protected void loadInputs() {
        // the state works in inches and degrees Fahrenheit, whatever the values' unit system; the
        // maximum and minimum, which no editor sets, leave the interception store off
        state.setFieldCapacity(inputs.getBaseTemperature().convert(1).value());
        state.setRainThreshold(inputs.getRainSnowThreshold().convert(1).value());
        state.setIntensityThreshold(inputs.getNegativeMeltRate().convert(1).value());
        state.setBaseRate(inputs.getMeltRate().convert(1).value());
        state.setPercolationThreshold(inputs.getCoverDepth().convert(1).value());
        state.setPercolationRate(inputs.getHeatParameter().convert(1).value());
        state.setRecessionRate(inputs.getAlbedoParameter().convert(1).value());
        state.setSeasonalLimit(inputs.getMaximumTemperature().getHecValue().value());
        state.setLagHours(inputs.getMinimumTemperature().getHecValue().value());
        state.setRatioPercent(inputs.getHoldingCapacity().convert(1).value());
        // The second liquid-water parameter is used only for a two-layer pack; any other layer
        // count sets it to zero.
        if (inputs.getLayerCount() == 2) {
            state.setDefaultRate(inputs.getLiquidWaterParameter().convert(1).value());
        } else {
            state.setDefaultRate(0.0D);
        }
    }

    protected void loadParameters() {
        // The melt pattern is used only for a single-layer pack; for any other layer count the
        // state gets a null pattern.
        if (inputs.getLayerCount() == 1) {
            state.setDischargePattern(inputs.getMeltPattern());
        } else {
            state.setDischargePattern((AnnualPattern) null);
        }
        state.setTensionPattern(inputs.getAccumulationPattern());
        state.setImperviousPattern(inputs.getCoverPattern());
        state.setEvapPattern(inputs.getAlbedoPattern());
        state.setPercolationTable(inputs.getAccumulationTable());
        state.setTensionTable(inputs.getCoverTable());
        state.setRainTable(inputs.getAlbedoTable());
        state.setEvapTable(inputs.getHeatTable());
        state.setSeasonalTable(inputs.getMeltTable());
    }

    /**
     * Each setter here and the matching getter below write or read one snow value through the
     * state field it is mapped to, in the state's inch and Fahrenheit units.
     */
    protected void setColdContent(double d) {
        state.setDeficit(d);
    }

    protected void setColdContentAti(double d) {
        state.setSurfaceStorage(d);
    }

    protected void setInterception(double d) {
        state.setInterflow(d);
    }

    protected void setLiquidWater(double d) {
        state.setOverflow(d);
    }

    protected void setMeltRateAti(double d) {
        state.setBaseflow(d);
    }

    protected void setSwe(double d) {
        state.setStorage(d);
    }

    @Override
    public void writeSummary(PrintWriter pw) {
        // Depths are printed in millimeters (inches times 25.4). Example: 2 inches of interception
        // prints as 50.8.
        double d = state.getInterflow() * 25.399999999999999D;
        pw.println((new StringBuilder()).append("        Interception: ").append(Double.toString(d)).toString());
        d = state.getDeficit() * 25.399999999999999D;
        pw.println((new StringBuilder()).append("        Cold Content: ").append(Double.toString(d)).toString());
        // Cold content ATI is a temperature, so it is shifted and scaled from Fahrenheit to
        // Celsius. Example: 50 °F gives (50 − 32) × 5 / 9 = 10.
        d = state.getSurfaceStorage();
        d -= 32D;
        d = (d * 5D) / 9D;
        pw.println((new StringBuilder()).append("        Cold Content ATI: ").append(Double.toString(d)).toString());
        d = state.getOverflow() * 25.399999999999999D;
        pw.println((new StringBuilder()).append("        Liquid Water: ").append(Double.toString(d)).toString());
        // Melt rate ATI is a degree-day amount, so only the scale factor applies, with no 32°
        // offset. Example: 18 °F-days gives 10 °C-days.
        d = (state.getBaseflow() * 5D) / 9D;
        pw.println((new StringBuilder()).append("        Melt Rate ATI: ").append(Double.toString(d)).toString());
        d = state.getStorage() * 25.399999999999999D;
        pw.println((new StringBuilder()).append("        SWE: ").append(Double.toString(d)).toString());
    }

    @Override
    public int readRecords(List list) {
        // Scans entries in order, skips those another reader has already claimed, matches keys
        // ignoring case and marks each match as processed; unknown keys stay unprocessed for other
        // readers. A repeated key replaces the earlier value, and the scan stops at the first
        // unclaimed EndBand so entries after it are left for others. It always returns 0.
        int i = list.size();
        for (int j = 0; j < i; j++) {
            ParameterEntry entry = (ParameterEntry) list.get(j);
            boolean processed = entry.processed;
            if (processed) {
                continue;
            }
            if (entry.key.compareToIgnoreCase("Interception") == 0) {
                entry.processed = true;
                interceptionVar = new ParamValue(ParameterType2.INTERCEPTION, 2);
                interceptionVar.parseValue(entry.value, 2);
                continue;
            }
            if (entry.key.compareToIgnoreCase("ColdContent") == 0) {
                entry.processed = true;
                coldContentVar = new ParamValue(ParameterType2.COLD_CONTENT, 2);
                coldContentVar.parseValue(entry.value, 2);
                continue;
            }
            if (entry.key.compareToIgnoreCase("ColdContentATI") == 0) {
                entry.processed = true;
                coldContentAtiVar = new ParamValue(ParameterType2.TEMPERATURE, 2);
                coldContentAtiVar.parseValue(entry.value, 2);
                continue;
            }
            if (entry.key.compareToIgnoreCase("LiquidWater") == 0) {
                entry.processed = true;
                liquidWaterVar = new ParamValue(ParameterType2.WATER_CONTENT, 2);
                liquidWaterVar.parseValue(entry.value, 2);
                continue;
            }
            if (entry.key.compareToIgnoreCase("MeltRateATI") == 0) {
                entry.processed = true;
                meltRateAtiVar = new ParamValue(ParameterType2.ANTECEDENT_TEMPERATURE_INDEX, 2);
                meltRateAtiVar.parseValue(entry.value, 2);
                continue;
            }
            if (entry.key.compareToIgnoreCase("SWE") == 0) {
                entry.processed = true;
                sweVar = new ParamValue(ParameterType2.SNOW_WATER_EQUIV, 2);
                sweVar.parseValue(entry.value, 2);
                continue;
            }
            if (entry.key.compareToIgnoreCase("EndBand") == 0) {
                entry.processed = true;
                break;
            }
        }

        return 0;
    }

    @Override
    public int initialize(boolean fromRecords) {
        // Parameters are loaded before the starting state is set, whichever source that state
        // comes from.
        loadInputs();
        loadParameters();
        // With fromRecords set, all six values come from readRecords. Each of the six entries must have
        // been read, or the null ParamValue throws here.
        if (fromRecords) {
            state.setInterflow(interceptionVar.convert(1).value());
            state.setDeficit(coldContentVar.convert(1).value());
            state.setSurfaceStorage(coldContentAtiVar.convert(1).value());
            state.setOverflow(liquidWaterVar.convert(1).value());
            state.setBaseflow(meltRateAtiVar.convert(1).value());
            state.setStorage(sweVar.convert(1).value());
        } else {
            // Without fromRecords, the starting state comes from the elevation band, which must have been
            // given to the constructor.
            if (elevationBand == null) {
                ErrorProcessor.notifyError("Programmer Error: elevation band is not defined in TemperatureIndexSnowPack.initializeState()", ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            // Interception is optional on the band; when the band has no value, the pack starts
            // with zero interception.
            if (elevationBand.notifyIndexPrecipChanged().hasValue()) {
                state.setInterflow(elevationBand.notifyIndexPrecipChanged().convert(1).value());
            } else {
                state.setInterflow(0.0D);
            }
            // The other five band values are converted with no hasValue check.
            state.setDeficit(elevationBand.notifyPercentChanged().convert(1).value());
            state.setSurfaceStorage(elevationBand.getColdContentAti().convert(1).value());
            state.setOverflow(elevationBand.getLiquidWaterContent().convert(1).value());
            state.setBaseflow(elevationBand.getMeltRateAti().convert(1).value());
            state.setStorage(elevationBand.getSnowWaterEquivalent().convert(1).value());
        }
        return 0;
    }


    @Override
    public void release() {
        // Copies the six live values into the snapshot fields, so a later validate can return the
        // state to this point.
        savedInterception = state.getInterflow();
        savedColdContent = state.getDeficit();
        savedColdContentAti = state.getSurfaceStorage();
        savedLiquidWater = state.getOverflow();
        savedMeltRateAti = state.getBaseflow();
        savedSwe = state.getStorage();
    }


    @Override
    public void validate() {
        // Puts the snapshot taken by release back into the state; before any release this sets all
        // six values to 0.
        state.setInterflow(savedInterception);
        state.setDeficit(savedColdContent);
        state.setSurfaceStorage(savedColdContentAti);
        state.setOverflow(savedLiquidWater);
        state.setBaseflow(savedMeltRateAti);
        state.setStorage(savedSwe);
    }


    @Override
    public void update() {
    }

    @Override
    public boolean isValid() {
        // Always reports valid, whatever the state holds.
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Forwards the flag to the owning component rather than storing it here.
        context.setValid(enabled);
    }

    @Override
    public void setValue(double temperature) {
        // Converts the given temperature into Fahrenheit for the state; resetState uses the same
        // two codes in reverse to get DEG C.
        airTemperature = HmsUtil.convertTemperature(temperature, 130, 230);
    }

    public double getAirTemperature() {
        return airTemperature;
    }

    @Override
    public int computeStep(HecTime time, double hours, double precip, double outflow) {
        // Step end time is the start plus the given hours. The cast drops fractional seconds. Example: hours =
        // 0.25 adds 900 s.
        HecTime endTime = new HecTime(time);
        endTime.setTimeIncrement(0);
        endTime.addSeconds((int) (hours * 3600D));
        // precip is given in millimeters; the snow state works in inches
        int i = state.update(endTime, hours, airTemperature, precip / 25.399999999999999D);
        // On a negative status the outflow is not stored, so getOutflow keeps returning the
        // previous step's value.
        if (i < 0) {
            return i;
        } else {
            // The outflow argument is stored only for getOutflow; it does not enter the snow
            // computation.
            throughfall = outflow;
            return i;
        }
    }

    /**
     * Returns the liquid total gathered since the last save, in inches.
     */
    public double getPeriodLiquid() {
        return periodLiquid;
    }

    protected double getInterception() {
        return state.getInterflow();
    }

    protected double getColdContent() {
        return state.getDeficit();
    }

    protected double getColdContentAti() {
        return state.getSurfaceStorage();
    }

    protected double getLiquidWater() {
        return state.getOverflow();
    }

    protected double getMeltRateAti() {
        return state.getBaseflow();
    }

    protected double getSwe() {
        return state.getStorage();
    }


    @Override
    public void resetState() {
        // i is the number of committed steps, which is the length of the period series; j adds the
        // initial slot for the instantaneous series.
        int i = index;
        int j = index + 1;
        // With precision 2 the arrays are converted in place from inches and Fahrenheit to
        // millimeters and Celsius before writing; otherwise they are written as kept.
        if (context.getPrecision() == 2) {
            HecDataConversion.convertDoubleUnits(liquidOutflows, i, 201, 101);
            liquidOutflowSeries.setLocalUnitSystem(2);
            liquidOutflowSeries.setUnits("MM");
            HecDataConversion.convertDoubleUnits(interceptions, j, 201, 101);
            interceptionSeries.setLocalUnitSystem(2);
            interceptionSeries.setUnits("MM");
            HecDataConversion.convertDoubleUnits(coldContents, j, 201, 101);
            coldContentSeries.setLocalUnitSystem(2);
            coldContentSeries.setUnits("MM");
            HecDataConversion.convertDoubleUnits(liquidWaters, j, 201, 101);
            liquidWaterSeries.setLocalUnitSystem(2);
            liquidWaterSeries.setUnits("MM");
            HecDataConversion.convertDoubleUnits(swes, j, 201, 101);
            sweSeries.setLocalUnitSystem(2);
            sweSeries.setUnits("MM");
            HecDataConversion.convertDoubleUnits(coldContentAtis, j, 230, 130);
            coldContentAtiSeries.setLocalUnitSystem(2);
            coldContentAtiSeries.setUnits("DEG C");
            HecDataConversion.convertDoubleUnits(meltRatesAti, j, 261, 161);
            meltRateAtiSeries.setLocalUnitSystem(2);
            meltRateAtiSeries.setUnits("DEGC-DAY");
            HecDataConversion.convertDoubleUnits(averageTemperatures, i, 230, 130);
            temperatureSeries.setLocalUnitSystem(2);
            temperatureSeries.setUnits("DEG C");
        } else {
            liquidOutflowSeries.setLocalUnitSystem(1);
            liquidOutflowSeries.setUnits("IN");
            interceptionSeries.setLocalUnitSystem(1);
            interceptionSeries.setUnits("IN");
            coldContentSeries.setLocalUnitSystem(1);
            coldContentSeries.setUnits("IN");
            liquidWaterSeries.setLocalUnitSystem(1);
            liquidWaterSeries.setUnits("IN");
            sweSeries.setLocalUnitSystem(1);
            sweSeries.setUnits("IN");
            coldContentAtiSeries.setLocalUnitSystem(1);
            coldContentAtiSeries.setUnits("DEG F");
            meltRateAtiSeries.setLocalUnitSystem(1);
            meltRateAtiSeries.setUnits("DEGF-DAY");
            temperatureSeries.setLocalUnitSystem(1);
            temperatureSeries.setUnits("DEG F");
        }
        // each series is written only while the previous writes succeeded
        int status = 0;
        // status starts at 0, so the liquid outflow series is always written; a nonzero result
        // stops all later writes, and those arrays are then left in memory.
        if (status == 0) {
            // Liquid outflow is stored as a cumulative amount per interval, the state values below
            // as instantaneous values at interval ends, and temperature as a period average.
            liquidOutflowSeries.setType("PER-CUM");
            liquidOutflowSeries.setStoreDoubles(true);
            status = liquidOutflowSeries.write(liquidOutflows, i, true);
            // Each array is dropped once written, so a commit or a second resetState after this
            // throws a NullPointerException.
            liquidOutflows = null;
        }
        if (status == 0) {
            coldContentSeries.setType("INST-VAL");
            coldContentSeries.setStoreDoubles(true);
            status = coldContentSeries.write(coldContents, j, true);
            coldContents = null;
        }
        if (status == 0) {
            coldContentAtiSeries.setType("INST-VAL");
            coldContentAtiSeries.setStoreDoubles(true);
            status = coldContentAtiSeries.write(coldContentAtis, j, true);
            coldContentAtis = null;
        }
        if (status == 0) {
            liquidWaterSeries.setType("INST-VAL");
            liquidWaterSeries.setStoreDoubles(true);
            status = liquidWaterSeries.write(liquidWaters, j, true);
            liquidWaters = null;
        }
        if (status == 0) {
            meltRateAtiSeries.setType("INST-VAL");
            meltRateAtiSeries.setStoreDoubles(true);
            status = meltRateAtiSeries.write(meltRatesAti, j, true);
            meltRatesAti = null;
        }
        if (status == 0) {
            sweSeries.setType("INST-VAL");
            sweSeries.setStoreDoubles(true);
            status = sweSeries.write(swes, j, true);
            swes = null;
        }
        if (status == 0) {
            temperatureSeries.setType("PER-AVER");
            temperatureSeries.setStoreDoubles(true);
            temperatureSeries.write(averageTemperatures, i, true);
            averageTemperatures = null;
        }
    }

    @Override
    public double getStorage() {
        // Reports the state's last outflow in millimeters. Example: 0.1 inch gives 2.54.
        return state.getLastOutflow() * 25.399999999999999D;
    }

    @Override
    public double getOutflow() {
        return throughfall;
    }


    @Override
    public void save() {
        // Starts a new liquid total; each following restore adds the state's latest outflow to it.
        periodLiquid = 0.0D;
    }


    @Override
    public void restore() {
        periodLiquid += state.getLastOutflow();
    }


    @Override
    public void commit() {
        // Period values go to slot index and state values to slot index + 1. Example: after
        // setIndex(24), 24 commits fill period slots 0 to 23 and state slots 1 to 24; a 25th
        // commit throws ArrayIndexOutOfBoundsException.
        liquidOutflows[index] = periodLiquid;
        averageTemperatures[index] = airTemperature;
        interceptions[index + 1] = state.getInterflow();
        coldContents[index + 1] = state.getDeficit();
        coldContentAtis[index + 1] = state.getSurfaceStorage();
        liquidWaters[index + 1] = state.getOverflow();
        meltRatesAti[index + 1] = state.getBaseflow();
        swes[index + 1] = state.getStorage();
        index++;
    }
}
