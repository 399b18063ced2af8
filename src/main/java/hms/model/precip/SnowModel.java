package hms.model.precip;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.data.AnnualPattern;
import hms.model.data.DataCache;
import hms.model.data.DataDescriptor;
import hms.model.data.Gage;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.NamedEntry;
import hms.model.data.OwnedItemCollection;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.SeriesCategory;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Base class for snow-model implementations. */
public abstract class SnowModel extends AbstractSeriesComponent {
    /**
     * Lapse rate value from the constructor. Getters and observers receive copies of it.
     */
    protected ParamValue            parameter;         /** Temperature data set name */
    /**
     * Empty means no temperature data set. Null is also allowed and is treated as a changed name
     * by setDataSetName.
     */
    protected String                dataSetName;       /** Parameters */
	protected BandParameterSet		parameterSet;		/** Precip interval (inches or mm) */
    protected double[]              precipInterval;    /** Snowfall water equivalent for the interval (inches or mm) */
    protected double[]              snowfallDepth;     /** Snow temperature (deg F or deg C) */
    protected double[]              snowTemperature;   /** Rain depth for the interval (inches or mm) */
    protected double[]              rainDepth;         /** Degree-days for the interval (deg-F-day or deg-C-day) */
    protected double[]              degreeDays;        /** Water equivalent (inches or mm) */
    protected double[]              waterEquivalent;   /** Average temperature for the interval (deg F or deg C) */
    /**
     * Per-period values, one shorter than the instantaneous arrays.
     */
    protected double[]              averageTemperature;/** Cumulative precip depth for the interval (inches or mm) */
    protected double[]              cumulativeDepth;   /** Precip DSS time series */
    protected HmsTimeSeries         inputSeries;       /** Precip DSS time series */
    protected HmsTimeSeries         snowfallSeries;    /** Precip DSS time series */
    protected HmsTimeSeries         snowTemperatureSeries; /** Precip DSS time series */
    protected HmsTimeSeries         rainSeries;        /** Precip DSS time series */
    protected HmsTimeSeries         degreeDaySeries;   /** Precip DSS time series */
    protected HmsTimeSeries         waterEquivalentSeries; /** Precip DSS time series */
    protected HmsTimeSeries         averageTemperatureSeries; /** Precip DSS time series */
    protected HmsTimeSeries         cumulativeSeries;  /** Precip DSS time series */
    protected HmsTimeSeries         totalCumulativeSeries; /** Number of entries in the computing window */
    /**
     * Count of periods computed so far. setCount resets it to 0, and it sets how many values
     * getCount writes.
     */
    protected int                   periodCount;       /** Link to the temperature data set */
	/**
	 * Null when no temperature data set is named or none is cached under that name.
	 */
	private SnowModelElementObserver	dataLink;

    public SnowModel(String name, int index, Subbasin parent, PrecipMethod method) {
        super(name, index, parent, method);

        // Initialize dependent data fields
        parameter = new ParamValue(ParameterType2.LAPSE_RATE, index);
        dataSetName = "";
        dataLink = null;

        // Initialize other data fields
        parameterSet = new BandParameterSet(this);
        inputSeries = new HmsTimeSeries();
        snowfallSeries = new HmsTimeSeries();
        snowTemperatureSeries = new HmsTimeSeries();
        rainSeries = new HmsTimeSeries();
        degreeDaySeries = new HmsTimeSeries();
        waterEquivalentSeries = new HmsTimeSeries();
        averageTemperatureSeries = new HmsTimeSeries();
        cumulativeSeries = new HmsTimeSeries();
        totalCumulativeSeries = new HmsTimeSeries();
    }

    public SnowModel(SnowModel source, PrecipMethod method) {
        super(source, method);

        // Initialize dependent data fields
        parameter = new ParamValue(source.parameter);
        dataSetName = source.dataSetName;
        dataLink = null;
        // The link is rebuilt from the cache, not shared with the source. An empty or missing
        // name, or a name with no cached series, leaves it null.
        if(dataSetName != null && dataSetName.length() > 0) {
            Gage temp = DataCache.getTimeSeries(dataSetName, SeriesCategory.TEMPERATURE);
            if(temp != null) {
                dataLink = new SnowModelElementObserver(this, temp);
            }
        }

        // Initialize other data fields
        parameterSet = new BandParameterSet(source.parameterSet, this);
        // Result series start empty. Results are not carried over from the source.
        inputSeries = new HmsTimeSeries();
        snowfallSeries = new HmsTimeSeries();
        snowTemperatureSeries = new HmsTimeSeries();
        rainSeries = new HmsTimeSeries();
        degreeDaySeries = new HmsTimeSeries();
        waterEquivalentSeries = new HmsTimeSeries();
        averageTemperatureSeries = new HmsTimeSeries();
        cumulativeSeries = new HmsTimeSeries();
        totalCumulativeSeries = new HmsTimeSeries();
    }

	/** Clears out listeners. */
	@Override
	public void clearListeners() {
		// Detaching the data link also stops the temperature data set from holding a reference to
		// this model.
		super.clearListeners();
		parameterSet.dispose();
		if(dataLink != null) {
			dataLink.detach();
			dataLink = null;
        }
	}


	// ******************************************
	// Composite Operations
	// ******************************************
	
	/** Creates a fresh compute helper for this model. */
	@Override
	public void recalculate() {
		// Each recalculation replaces the helper, so no compute state survives from an earlier
		// run.
		helper = new SnowComputeHelper(this);
	}


	// ******************************************
	// Data Accessors
	// ******************************************

    /** Returns a copy of the parameter. */
    public synchronized ParamValue getParameter() {
        return new ParamValue(parameter);
    }

    /** Returns the name of the temperature data set. */
    public synchronized String getDataSetName() {
        return dataSetName;
    }

    /**
     * Sets the parameter from the given text.
     **/
    public synchronized int setPathname(String pathname) {
        // An unchanged value, ignoring case, returns 0 without parsing or notifying.
        if(parameter.toString().compareToIgnoreCase(pathname) == 0) {
            return 0;
        }
        // Observers are notified even when parsing returns a nonzero status.
        int status = parameter.parseValue(pathname);
        notifyPathnameChanged();
        return status;
    }

    /**
     * Sets the value of the parameter.
     **/
    public synchronized int setHecValue(HecDouble value) {
        // An equal value returns 0 without notifying.
        if(parameter.getHecValue().equals(value)) {
            return 0;
        }
        int status = parameter.setHecValue(value);
        notifyPathnameChanged();
        return status;
    }

    /**
     * Sets the name of the time series data that will be used for temperature
     **/
    public synchronized void setDataSetName(String pathname) {
        // A null current name is always replaced. Otherwise names are compared with the model-wide
        // name comparator, and an equal name changes nothing and notifies no one.
        if(dataSetName == null || ModelSettings.getNameComparator().compare(dataSetName, pathname) != 0) {
            dataSetName = pathname;

            // Replace the data link with one for the new data set
            if(dataLink != null) {
                dataLink.detach();
                dataLink = null;
            }
            // If no temperature series with this name is cached, the name is still stored but the
            // link stays null.
            Gage temp = DataCache.getTimeSeries(dataSetName, SeriesCategory.TEMPERATURE);
            if(temp != null) {
                dataLink = new SnowModelElementObserver(this, temp);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Set the precision of this model and all of its children
     **/
    @Override
    public synchronized void setPrecision(int places) {
        super.setPrecision(places);
        parameter.setPrecision(places);
        parameterSet.setPrecision(places);
    }

    /**
    * Checks the results of this item over the current computing window
    * along the given DSS F part. An empty or null F part uses the main
    * cumulative results series.
    **/
    @Override
    public boolean isValid(String fpart) {
        // The results are read back only when the base check fails.
        if(super.isValid(fpart)) {
            return true;
        }
        boolean valid = false;
        // Without an open project nothing is read, and the result stays invalid.
        if(DataCache.getModel().isOpen()) {
            doubleArrayContainer values = new doubleArrayContainer();
            int status = -1;
            if(fpart != null && fpart.length() > 0) {
                if(cumulativeSeries.fPart().compareToIgnoreCase(fpart) == 0) {
                    status = cumulativeSeries.read(values);
                }
                else {
                    // A different F part is read through a throwaway series that copies the file,
                    // pathname and window. The stored cumulative series keeps its own F part.
                    HmsTimeSeries dataSeries = new HmsTimeSeries();
                    dataSeries.setDSSFileName(cumulativeSeries.DSSFileName());
                    dataSeries.setPathname(cumulativeSeries.pathname());
                    dataSeries.setFPart(fpart);
                    dataSeries.setStartTime(cumulativeSeries.startTime());
                    dataSeries.setEndTime(cumulativeSeries.endTime());
                    dataSeries.reset();
                    status = dataSeries.read(values);
                }
            }
            else {
                status = cumulativeSeries.read(values);
            }
            // Only a read status of -2 or lower counts as valid. A status of -1 or higher leaves
            // the result invalid.
            if(status <= -2) {
                valid = true;
            }
        }
        return valid;
    }
    
    /**
    * Returns the cumulative time series managed by this component.
    **/
    @Override
    public HmsTimeSeries getTimeSeries() {
        // Created on demand so callers never receive null.
        if(cumulativeSeries == null) {
            cumulativeSeries = new HmsTimeSeries();
        }
        return cumulativeSeries;
    }

    /**
     * Sets the DSS pathname parts of the computed series.
     **/
    @Override
    public void setNames(String bPart, String fPart) {
        // All series share the B and F parts. They differ only in the C part, which comes from
        // ModelSettings.
        inputSeries.setBPart(bPart);
        inputSeries.setCPart(ModelSettings.getInputCPart());
        inputSeries.setFPart(fPart);
        snowfallSeries.setBPart(bPart);
        snowfallSeries.setCPart(ModelSettings.getSnowfallCPart());
        snowfallSeries.setFPart(fPart);
        snowTemperatureSeries.setBPart(bPart);
        snowTemperatureSeries.setCPart(ModelSettings.getSnowTemperatureCPart());
        snowTemperatureSeries.setFPart(fPart);
        rainSeries.setBPart(bPart);
        rainSeries.setCPart(ModelSettings.getRainCPart());
        rainSeries.setFPart(fPart);
        degreeDaySeries.setBPart(bPart);
        degreeDaySeries.setCPart(ModelSettings.getDegreeDayCPart());
        degreeDaySeries.setFPart(fPart);
        waterEquivalentSeries.setBPart(bPart);
        waterEquivalentSeries.setCPart(ModelSettings.getWaterEquivalentCPart());
        waterEquivalentSeries.setFPart(fPart);
        averageTemperatureSeries.setBPart(bPart);
        averageTemperatureSeries.setCPart(ModelSettings.getAverageTemperatureCPart());
        averageTemperatureSeries.setFPart(fPart);
        cumulativeSeries.setBPart(bPart);
        cumulativeSeries.setCPart(ModelSettings.getCumulativeCPart());
        cumulativeSeries.setFPart(fPart);
        totalCumulativeSeries.setBPart(bPart);
        totalCumulativeSeries.setCPart(ModelSettings.getTotalCumulativeCPart());
        totalCumulativeSeries.setFPart(fPart);
    }

    /**
     * Sets the window of this component to the given dates
     **/
    @Override
    public void setWindow(HecTime start, HecTime end, int interval) {
        inputSeries.setStartTime(start);
        inputSeries.setEndTime(end);
        inputSeries.setInterval(interval);
        inputSeries.resetArrayTime();
        snowfallSeries.setStartTime(start);
        snowfallSeries.setEndTime(end);
        snowfallSeries.setInterval(interval);
        snowfallSeries.resetArrayTime();
        snowTemperatureSeries.setStartTime(start);
        snowTemperatureSeries.setEndTime(end);
        snowTemperatureSeries.setInterval(interval);
        snowTemperatureSeries.resetArrayTime();
        rainSeries.setStartTime(start);
        rainSeries.setEndTime(end);
        rainSeries.setInterval(interval);
        rainSeries.resetArrayTime();
        degreeDaySeries.setStartTime(start);
        degreeDaySeries.setEndTime(end);
        degreeDaySeries.setInterval(interval);
        degreeDaySeries.resetArrayTime();
        waterEquivalentSeries.setStartTime(start);
        waterEquivalentSeries.setEndTime(end);
        waterEquivalentSeries.setInterval(interval);
        waterEquivalentSeries.resetArrayTime();

        // Compute starting time for data intervals
        HecTime intervalStart = new HecTime(start);
        intervalStart.addMinutes(interval);

        // Set the aggregated curves times
        averageTemperatureSeries.setStartTime(intervalStart);
        averageTemperatureSeries.setEndTime(end);
        averageTemperatureSeries.setInterval(interval);
        averageTemperatureSeries.resetArrayTime();
        cumulativeSeries.setStartTime(intervalStart);
        cumulativeSeries.setEndTime(end);
        cumulativeSeries.setInterval(interval);
        cumulativeSeries.resetArrayTime();
        // Total cumulative is instantaneous and includes the zero at the window start, so it keeps
        // the unshifted start.
        totalCumulativeSeries.setStartTime(start);
        totalCumulativeSeries.setEndTime(end);
        totalCumulativeSeries.setInterval(interval);
        totalCumulativeSeries.resetArrayTime();
    }

    /**
     * Adds items that this component depends on
     **/
    @Override
    public void addItems(OwnedItemCollection vector) {
        super.addItems(vector);
        // The temperature data set is listed as a dependency only when a name is set.
        if(dataSetName != null && dataSetName.length() > 0) {
            vector.add(new NamedEntry(vector, dataSetName, SeriesCategory.TEMPERATURE));
        }
    }

    /**
     * Returns the result series of this component for the given F part
     **/
    @Override
    public List findSeries(String fPart) {
        List labels = new ArrayList();
        // Copies are returned with the requested F part, so the stored series keep their own
        // names. Each copy gets a fixed descriptor code.
        HmsTimeSeries temp = new HmsTimeSeries(snowfallSeries);
        temp.setType(DataDescriptor.fromCode(4));
        temp.setFPart(fPart);
        labels.add(temp);

        temp = new HmsTimeSeries(rainSeries);
        temp.setType(DataDescriptor.fromCode(10));
        temp.setFPart(fPart);
        labels.add(temp);

        temp = new HmsTimeSeries(cumulativeSeries);
        temp.setType(DataDescriptor.fromCode(12));
        temp.setFPart(fPart);
        labels.add(temp);

        temp = new HmsTimeSeries(totalCumulativeSeries);
        temp.setType(DataDescriptor.fromCode(63));
        temp.setFPart(fPart);
        labels.add(temp);

        temp = new HmsTimeSeries(waterEquivalentSeries);
        temp.setType(DataDescriptor.fromCode(36));
        temp.setFPart(fPart);
        labels.add(temp);

        temp = new HmsTimeSeries(averageTemperatureSeries);
        temp.setType(DataDescriptor.fromCode(37));
        temp.setFPart(fPart);
        labels.add(temp);

        return labels;
    }

    /**
     * Allocates the result arrays
     **/
    @Override
    public void setCount(int intervals) {
        // Instantaneous arrays need a value at the window start as well as one per period, so they
        // get one more slot than the period arrays. For example, 24 intervals give 25
        // instantaneous values and 24 period values.
        intervals++; // Instantaneous curves hold one more value than period curves
        precipInterval = new double[intervals];
        snowfallDepth = new double[intervals];
        snowTemperature = new double[intervals];
        rainDepth = new double[intervals];
        degreeDays = new double[intervals];
        waterEquivalent = new double[intervals];
        averageTemperature = new double[intervals - 1];
        cumulativeDepth = new double[intervals - 1];
        // Slot 0 is the start-of-window state. Later slots are filled by the compute, which must
        // also advance periodCount.
        precipInterval[0] = 0.0;
        snowfallDepth[0] = 0.0;
        snowTemperature[0] = 0.0;
        rainDepth[0] = 0.0;
        degreeDays[0] = 0.0;
        waterEquivalent[0] = 0.0;
        // getCount writes periodCount + 1 instantaneous values and periodCount period values.
        // Values not counted by the compute are left unwritten.
        periodCount = 0;
    }

    /**
     * Prepares the series and allocates the result arrays for the computing window
     **/
    public int initializeSeries() {
        // Make sure cached data is ready
        recalculate();

        // Synchronize DSS series unit systems
        inputSeries.setLocalUnitSystem(getPrecision());
        // Every series is set to the model's unit system before the window size is read.
        snowfallSeries.setLocalUnitSystem(getPrecision());
        snowTemperatureSeries.setLocalUnitSystem(getPrecision());
        rainSeries.setLocalUnitSystem(getPrecision());
        degreeDaySeries.setLocalUnitSystem(getPrecision());
        waterEquivalentSeries.setLocalUnitSystem(getPrecision());
        averageTemperatureSeries.setLocalUnitSystem(getPrecision());
        cumulativeSeries.setLocalUnitSystem(getPrecision());
        totalCumulativeSeries.setLocalUnitSystem(getPrecision());

        // Allocate memory for the number of intervals
        setCount(waterEquivalentSeries.timeWindowNumber() - 1); // Subtract one to avoid considering first instantaneous interval

        return 0;
    }

    /**
     * Writes the computed results to DSS and returns the write status
     **/
    @Override
    public int getCount() {
        // The instantaneous count includes the start-of-window slot.
        int intervals = periodCount + 1;
        int unitSystem = getPrecision();
        inputSeries.setLocalUnitSystem(unitSystem);
        snowfallSeries.setLocalUnitSystem(unitSystem);
        snowTemperatureSeries.setLocalUnitSystem(unitSystem);
        rainSeries.setLocalUnitSystem(unitSystem);
        degreeDaySeries.setLocalUnitSystem(unitSystem);
        waterEquivalentSeries.setLocalUnitSystem(unitSystem);
        averageTemperatureSeries.setLocalUnitSystem(unitSystem);
        cumulativeSeries.setLocalUnitSystem(unitSystem);
        totalCumulativeSeries.setLocalUnitSystem(unitSystem);

        // Compute total cumulative depth curve
        double[] totalCumulative = new double[intervals];
        totalCumulative[0] = 0.0;
        // Running sum of the per-period depths. Slot i holds the total through period i. For
        // example, periods [0.2, missing, 0.3] give totals [0, 0.2, 0.2, 0.5].
        for(int i = 1; i < intervals; i++) {
            // Check for missing data and add to cumulative
            if(cumulativeDepth[i - 1] != -3.4028234663852886E38) {
                totalCumulative[i] = totalCumulative[i - 1] + cumulativeDepth[i - 1];
            }
            else {
                totalCumulative[i] = totalCumulative[i - 1];
            }
        }

        // Convert results
        if(unitSystem == 2) {
            HecDataConversion.convertDoubleUnits(precipInterval, intervals, 201, 101);
            inputSeries.setUnits("MM");
            HecDataConversion.convertDoubleUnits(snowfallDepth, intervals, 201, 101);
            snowfallSeries.setUnits("MM");
            HecDataConversion.convertDoubleUnits(rainDepth, intervals, 201, 101);
            rainSeries.setUnits("MM");
            HecDataConversion.convertDoubleUnits(waterEquivalent, intervals, 201, 101);
            waterEquivalentSeries.setUnits("MM");
            HecDataConversion.convertDoubleUnits(snowTemperature, intervals, 230, 130);
            snowTemperatureSeries.setUnits("DEG C");
            HecDataConversion.convertDoubleUnits(degreeDays, intervals, 261, 161);
            degreeDaySeries.setUnits("DEGC-DAY");
            // The period arrays hold only periodCount values, so only that many are converted.
            HecDataConversion.convertDoubleUnits(averageTemperature, periodCount, 230, 130);
            averageTemperatureSeries.setUnits("DEG C");
            HecDataConversion.convertDoubleUnits(cumulativeDepth, periodCount, 201, 101);
            cumulativeSeries.setUnits("MM");
            HecDataConversion.convertDoubleUnits(totalCumulative, intervals, 201, 101);
            totalCumulativeSeries.setUnits("MM");
        }
        else {
            inputSeries.setUnits("IN");
            snowfallSeries.setUnits("IN");
            rainSeries.setUnits("IN");
            waterEquivalentSeries.setUnits("IN");
            snowTemperatureSeries.setUnits("DEG F");
            degreeDaySeries.setUnits("DEGF-DAY");
            averageTemperatureSeries.setUnits("DEG F");
            cumulativeSeries.setUnits("IN");
            totalCumulativeSeries.setUnits("IN");
        }

        // Write data
        int status = 0;
        if(status == 0) {
            // Snowfall
            snowfallSeries.setType("INST-VAL");
            snowfallSeries.setStoreDoubles(true);
            status = snowfallSeries.write(snowfallDepth, intervals, true);
            // Each array is released right after its write. setCount must allocate new arrays
            // before another compute and write.
            snowfallDepth = null;
        }
        if(status == 0) {
            // Snow temperature
            snowTemperatureSeries.setType("INST-VAL");
            snowTemperatureSeries.setStoreDoubles(true);
            status = snowTemperatureSeries.write(snowTemperature, intervals, true);
            snowTemperature = null;
        }
        if(status == 0) {
            // Rain
            rainSeries.setType("INST-VAL");
            rainSeries.setStoreDoubles(true);
            status = rainSeries.write(rainDepth, intervals, true);
            rainDepth = null;
        }
        if(status == 0) {
            // Degree-days
            degreeDaySeries.setType("INST-VAL");
            degreeDaySeries.setStoreDoubles(true);
            status = degreeDaySeries.write(degreeDays, intervals, true);
            degreeDays = null;
        }
        if(status == 0) {
            // Equivalent
            waterEquivalentSeries.setType("INST-VAL");
            waterEquivalentSeries.setStoreDoubles(true);
            status = waterEquivalentSeries.write(waterEquivalent, intervals, true);
            waterEquivalent = null;
        }
        if(status == 0) {
            // Average temperature
            averageTemperatureSeries.setType("PER-AVER");
            averageTemperatureSeries.setStoreDoubles(true);
            status = averageTemperatureSeries.write(averageTemperature, periodCount, true);
            averageTemperature = null;
        }
        if(status == 0) {
            // Cumulative
            cumulativeSeries.setType("PER-CUM");
            cumulativeSeries.setStoreDoubles(true);
            status = cumulativeSeries.write(cumulativeDepth, periodCount, true);
            cumulativeDepth = null;
        }
        if(status == 0) {
            // Total cumulative
            totalCumulativeSeries.setType("INST-CUM");
            totalCumulativeSeries.setStoreDoubles(true);
            status = totalCumulativeSeries.write(totalCumulative, intervals, true);
            totalCumulative = null;
        }

        return status;
    }

    /**
     * Returns the number of errors found checking the data needed to
     * compute this element
     **/
    @Override
    public int getOffset() {
        // Every check that fails adds to the count and posts its own message. A check does not
        // stop at the first error.
        int errors = 0;
        Object[] print = new Object[1];
        print[0] = name;
        // Check user input
        // Parameters should have a valid value and any paired-data should have
        // at least two entries in the paired data tables
        ParamValue param = getCoverDepth();
        // Each scalar parameter gives one error when it has no value and a different error when
        // its value type is not 0. The value comes from the band, or from the basin when the band
        // has none.
        if(!param.hasValue()) {
            ErrorProcessor.notifyError(21154, print, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }
        else if(param.checkRange() != 0) {
            ErrorProcessor.notifyError(21155, print, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }

        param = getRainSnowThreshold();
        if(!param.hasValue()) {
            ErrorProcessor.notifyError(21156, print, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }
        else if(param.checkRange() != 0) {
            ErrorProcessor.notifyError(21157, print, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }

        param = getMaximumTemperature();
        if(!param.hasValue()) {
            ErrorProcessor.notifyError(21158, print, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }
        else if(param.checkRange() != 0) {
            ErrorProcessor.notifyError(21159, print, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }

        param = getBaseTemperature();
        if(!param.hasValue()) {
            ErrorProcessor.notifyError(21160, print, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }
        else if(param.checkRange() != 0) {
            ErrorProcessor.notifyError(21161, print, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }

        param = getNegativeMeltRate();
        if(!param.hasValue()) {
            ErrorProcessor.notifyError(21162, print, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }
        else if(param.checkRange() != 0) {
            ErrorProcessor.notifyError(21163, print, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }

        param = getHoldingCapacity();
        if(!param.hasValue()) {
            ErrorProcessor.notifyError(21164, print, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }
        else if(param.checkRange() != 0) {
            ErrorProcessor.notifyError(21165, print, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }

        param = getMinimumTemperature();
        if(!param.hasValue()) {
            ErrorProcessor.notifyError(21166, print, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }
        else if(param.checkRange() != 0) {
            ErrorProcessor.notifyError(21167, print, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }

        param = getMeltRate();
        if(!param.hasValue()) {
            ErrorProcessor.notifyError(21168, print, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }
        else if(param.checkRange() != 0) {
            ErrorProcessor.notifyError(21169, print, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }

        param = getHeatParameter();
        if(!param.hasValue()) {
            ErrorProcessor.notifyError(21170, print, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }
        else if(param.checkRange() != 0) {
            ErrorProcessor.notifyError(21171, print, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }
        // Check the required paired data
        String pairedTable = getCoverTableName();
        if(pairedTable == null || pairedTable.length() == 0) {
            ErrorProcessor.notifyError(21180, print, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }
        else {
            boolean bad = true;
            HecDoubleArray X = new HecDoubleArray();
            HecDoubleArray y = new HecDoubleArray();
            PairedDataTable table = DataCache.getPairedDataTable(pairedTable, PairedDataType.ATI_MELT_RATE);
            if(table == null) {
                Object[] temp = new Object[2];
                temp[0] = pairedTable;
                temp[1] = name;
                ErrorProcessor.notifyError(21183, temp, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errors++;
            }
            else {
                // Check paired data destination element
                errors += table.checkDestination();
                // Check paired data size
                int count = table.getValues(X, y);
                // A table needs at least two ordinate pairs.
                if(count < 2) {
                    Object[] temp = new Object[2];
                    temp[0] = pairedTable;
                    temp[1] = name;
                    ErrorProcessor.notifyError(21184, temp, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errors++;
                }
                else {
                    // Validate the table ordinates
                    try {
                        bad = table.isMonotonic(true, false);
                    }
                    catch(NullPointerException npe) {
                    }
                    // Validation returning false is reported as an error.
                    if(!bad) {
                        Object[] temp = new Object[2];
                        temp[0] = pairedTable;
                        temp[1] = name;
                        ErrorProcessor.notifyError(21181, temp, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                        errors++;
                    }
                }
            }
        }
        pairedTable = getAccumulationTableName();
        if(pairedTable != null && pairedTable.length() > 0) {
            boolean bad = true;
            HecDoubleArray X = new HecDoubleArray();
            HecDoubleArray y = new HecDoubleArray();
            PairedDataTable table = DataCache.getPairedDataTable(pairedTable, PairedDataType.ATI_COLD_RATE);
            if(table == null) {
                Object[] temp = new Object[2];
                temp[0] = pairedTable;
                temp[1] = name;
                ErrorProcessor.notifyError(21185, temp, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errors++;
            }
            else {
                // Check paired data destination element
                errors += table.checkDestination();
                // Check paired data size
                int count = table.getValues(X, y);
                if(count < 2) {
                    Object[] temp = new Object[2];
                    temp[0] = pairedTable;
                    temp[1] = name;
                    ErrorProcessor.notifyError(21186, temp, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errors++;
                }
                else {
                    // Validate the table ordinates
                    try {
                        bad = table.isMonotonic(true, false);
                    }
                    catch(NullPointerException npe) {
                    }
                    if(!bad) {
                        Object[] temp = new Object[2];
                        temp[0] = pairedTable;
                        temp[1] = name;
                        ErrorProcessor.notifyError(21182, temp, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                        errors++;
                    }
                }
            }
        }
        // Check for either a pattern reference or a manual parameter
        String referencePattern = getAccumulationPatternName();
        ParamValue albedoParameter = getAlbedoParameter();
        // Albedo comes either from a pattern or from a parameter. The parameter is checked only
        // when no pattern is named.
        if(referencePattern == null || referencePattern.length() == 0) {
            if(!albedoParameter.hasValue()) {
                ErrorProcessor.notifyError(21172, print, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errors++;
            }
            else if(albedoParameter.checkRange() != 0) {
                ErrorProcessor.notifyError(21173, print, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errors++;
            }
        }
        else {
            if(DataCache.getTimePattern(referencePattern, PairedDataType.INTERCEPTION_PATTERN) == null) {
                Object[] temp = new Object[2];
                temp[0] = referencePattern;
                temp[1] = name;
                ErrorProcessor.notifyError(21187, temp, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errors++;
            }
            else {
                // Check time series destination element
                AnnualPattern pattern = DataCache.getAnnualPattern(referencePattern, PairedDataType.INTERCEPTION_PATTERN);
                errors += pattern.checkDestination();
                // Check that there are at least one pair of ordinates
                HecTimeArray X = new HecTimeArray();
                HecDoubleArray y = new HecDoubleArray();
                // A pattern needs at least one ordinate pair.
                if(pattern.getValues(X, y) < 1) {
                    Object[] temp = new Object[2];
                    temp[0] = referencePattern;
                    temp[1] = name;
                    ErrorProcessor.notifyError(21188, print, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errors++;
                }
            }
        }
        referencePattern = getMeltPatternName();
        ParamValue liquidParameter = getLiquidWaterParameter();
        // The liquid water parameter is checked only when no precip pattern is named.
        if(referencePattern == null || referencePattern.length() == 0) {
            if(!liquidParameter.hasValue()) {
                ErrorProcessor.notifyError(21174, print, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errors++;
            }
            else if(liquidParameter.checkRange() != 0) {
                ErrorProcessor.notifyError(21175, print, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errors++;
            }
        }
        else {
            AnnualPattern pattern = DataCache.getAnnualPattern(referencePattern, PairedDataType.GROUNDMELT_PATTERN);
            if(pattern == null) {
                Object[] temp = new Object[2];
                temp[0] = referencePattern;
                temp[1] = name;
                ErrorProcessor.notifyError(21189, print, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errors++;
            }
            else {
                // Check time series destination element
                pattern = DataCache.getAnnualPattern(referencePattern, PairedDataType.GROUNDMELT_PATTERN);
                errors += pattern.checkDestination();
                // Check that there are at least one pair of ordinates
                HecTimeArray X = new HecTimeArray();
                HecDoubleArray y = new HecDoubleArray();
                if(pattern.getValues(X, y) < 1) {
                    Object[] temp = new Object[2];
                    temp[0] = referencePattern;
                    temp[1] = name;
                    ErrorProcessor.notifyError(21190, print, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errors++;
                }
            }
        }
        referencePattern = getAlbedoPatternName();
        // The area pattern is optional. It is checked only when a name is given.
        if(referencePattern != null && referencePattern.length() > 0) {
            AnnualPattern pattern = DataCache.getAnnualPattern(referencePattern, PairedDataType.MELTRATE_PATTERN);
            if(pattern == null) {
                Object[] temp = new Object[2];
                temp[0] = referencePattern;
                temp[1] = name;
                ErrorProcessor.notifyError(21191, print, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errors++;
            }
            else {
                // Check time series destination element
                HecTimeArray X = new HecTimeArray();
                HecDoubleArray y = new HecDoubleArray();
                int size = 0;
                pattern = DataCache.getAnnualPattern(referencePattern, PairedDataType.MELTRATE_PATTERN);
                errors += pattern.checkDestination();
                // Check that there are at least one pair of ordinates
                size = pattern.getValues(X, y);
                if(size < 1) {
                    Object[] temp = new Object[2];
                    temp[0] = referencePattern;
                    temp[1] = name;
                    ErrorProcessor.notifyError(21192, print, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errors++;
                }
            }
        }

        return errors;
    }


    // ******************************************
    // Light-weight Accessors and Convenience
    // ******************************************

    /**
     * Gets the type of this element
     **/
    @Override
    public MeteorologicComponent getType() {
        return MeteorologicComponent.temperatureIndexSnow;
    }

    /**
     * Prints this element's data to the given print writer
     **/
    @Override
    public synchronized int printReport(PrintWriter writer) {
        // Only the section header is written, and the status is always 0.
        writer.println();
        writer.println("     Begin Snow:");
        return 0;
    }

	/** Returns the base temperature, from the band or the delegating basin. */
	public ParamValue getBaseTemperature() {
		// A band value with a value takes priority. Otherwise the basin element's value is used,
		// so basinElement must be a BasinElement.
		if(parameterSet.getBaseTemperature().hasValue()) {
			return parameterSet.getBaseTemperature();
		}
		else {
			return ((BasinElement)transform).getBaseTemperature();
		}
	}

	/** Returns the melt rate, from the band or the delegating basin. */
	public ParamValue getMeltRate() {
		if(parameterSet.getMeltRate().hasValue()) {
			return parameterSet.getMeltRate();
		}
		else {
			return ((BasinElement)transform).getMeltRate();
		}
	}

	/** Returns the negative melt rate, from the band or the delegating basin. */
	public ParamValue getNegativeMeltRate() {
		if(parameterSet.getNegativeMeltRate().hasValue()) {
			return parameterSet.getNegativeMeltRate();
		}
		else {
			return ((BasinElement)transform).getNegativeMeltRate();
		}
	}

	/** Returns the holding capacity, from the band or the delegating basin. */
	public ParamValue getHoldingCapacity() {
		if(parameterSet.getHoldingCapacity().hasValue()) {
			return parameterSet.getHoldingCapacity();
		}
		else {
			return ((BasinElement)transform).getHoldingCapacity();
		}
	}

	/** Returns the minimum temperature, from the band or the delegating basin. */
	public ParamValue getMinimumTemperature() {
		if(parameterSet.getMinimumTemperature().hasValue()) {
			return parameterSet.getMinimumTemperature();
		}
		else {
			return ((BasinElement)transform).getMinimumTemperature();
		}
	}

	/** Returns the maximum temperature, from the band or the delegating basin. */
	public ParamValue getMaximumTemperature() {
		if(parameterSet.getMaximumTemperature().hasValue()) {
			return parameterSet.getMaximumTemperature();
		}
		else {
			return ((BasinElement)transform).getMaximumTemperature();
		}
	}

	/** Returns the rain/snow threshold, from the band or the delegating basin. */
	public ParamValue getRainSnowThreshold() {
		if(parameterSet.getRainSnowThreshold().hasValue()) {
			return parameterSet.getRainSnowThreshold();
		}
		else {
			return ((BasinElement)transform).getRainSnowThreshold();
		}
	}

	/** Returns the cover depth, from the band or the delegating basin. */
	public ParamValue getCoverDepth() {
		if(parameterSet.getCoverDepth().hasValue()) {
			return parameterSet.getCoverDepth();
		}
		else {
			return ((BasinElement)transform).getCoverDepth();
		}
	}

	/** Returns the albedo parameter, from the band or the delegating basin. */
	public ParamValue getAlbedoParameter() {
		if(parameterSet.getAlbedoParameter().hasValue()) {
			return parameterSet.getAlbedoParameter();
		}
		else {
			return ((BasinElement)transform).getAlbedoParameter();
		}
	}

    /** Returns the heat exchange parameter, from the band or the delegating basin. */
    public ParamValue getHeatParameter() {
        if(parameterSet.getHeatParameter().hasValue()) {
            return parameterSet.getHeatParameter();
        }
        else {
            return ((BasinElement)transform).getHeatParameter();
        }
    }

    /** Returns the number of snow layers, from the band or the delegating basin. */
    public int getLayerCount() {
        // A band layer count of 0 means unset and falls back to the basin element.
        if(parameterSet.getLayerCount() != 0) {
            return parameterSet.getLayerCount();
        }
        else {
            return ((BasinElement)transform).getIndex();
        }
    }

    /** Returns the liquid water parameter, from the band or the delegating basin. */
    public ParamValue getLiquidWaterParameter() {
        if(parameterSet.getLiquidWaterParameter().hasValue()) {
            return parameterSet.getLiquidWaterParameter();
        }
        else {
            return ((BasinElement)transform).getLiquidWaterParameter();
        }
    }

    /** Returns the temperature name, from the band or the delegating basin. */
    public String getMeltTableName() {
        String result = parameterSet.getMeltTableName();
        // A null or empty band name falls back to the basin element. The result can still be null
        // or empty if the basin has none.
        if(result != null && result.length() > 0) {
            return result;
        }
        result = ((BasinElement)transform).getMeltTableName();
        return result;
    }

	/** Returns the precip pattern name, from the band or the delegating basin. */
	public String getMeltPatternName() {
		String result = parameterSet.getMeltPatternName();
		if(result != null && result.length() > 0) {
			return result;
		}
		result = ((BasinElement)transform).getMeltPatternName();
		return result;
	}

	/** Returns the snow pattern name, from the band or the delegating basin. */
	public String getAccumulationPatternName() {
		String result = parameterSet.getAccumulationPatternName();
		if(result != null && result.length() > 0) {
			return result;
		}
		result = ((BasinElement)transform).getAccumulationPatternName();
		return result;
	}

	/** Returns the melt pattern name, from the band or the delegating basin. */
	public String getCoverPatternName() {
		String result = parameterSet.getCoverPatternName();
		if(result != null && result.length() > 0) {
			return result;
		}
		result = ((BasinElement)transform).getCoverPatternName();
		return result;
	}

	/** Returns the area pattern name, from the band or the delegating basin. */
	public String getAlbedoPatternName() {
		String result = parameterSet.getAlbedoPatternName();
		if(result != null && result.length() > 0) {
			return result;
		}
		result = ((BasinElement)transform).getAlbedoPatternName();
		return result;
	}

	/** Returns the snow table name, from the band or the delegating basin. */
	public String getAccumulationTableName() {
		String result = parameterSet.getAccumulationTableName();
		if(result != null && result.length() > 0) {
			return result;
		}
		result = ((BasinElement)transform).getAccumulationTableName();
		return result;
	}

	/** Returns the depth table name, from the band or the delegating basin. */
	public String getCoverTableName() {
		String result = parameterSet.getCoverTableName();
		if(result != null && result.length() > 0) {
			return result;
		}
		result = ((BasinElement)transform).getCoverTableName();
		return result;
	}

	/** Returns the flow pattern name, from the band or the delegating basin. */
	public String getAlbedoTableName() {
		String result = parameterSet.getAlbedoTableName();
		if(result != null && result.length() > 0) {
			return result;
		}
		result = ((BasinElement)transform).getAlbedoTableName();
		return result;
	}

	/** Returns the rain pattern name, from the band or the delegating basin. */
	public String getHeatTableName() {
		String result = parameterSet.getHeatTableName();
		if(result != null && result.length() > 0) {
			return result;
		}
		result = ((BasinElement)transform).getHeatTableName();
		return result;
	}


	// ******************************************
	// Notification
	// ******************************************
	
	/** Notify observers when the parameter has changed. */
    protected void notifyPathnameChanged() {
        // The refresh fires before the observers are told of the change.
        restart();
        List listenerCopy;
        // The listener list is copied under its lock so observers are called without holding it.
        // Listeners added or removed during notification do not disturb the loop.
        synchronized(listeners) {
            listenerCopy = new ArrayList(listeners);
        }
        // Observers receive a copy, so they cannot change the stored parameter.
        ParamValue copy = new ParamValue(parameter);
        Iterator it = listenerCopy.iterator();
        while(it.hasNext()) {
			// Listeners that are not ControlObservers are skipped.
			try{
	            ((ControlObserver)it.next()).onValueChanged(copy);
			}
			catch(ClassCastException cce) {
			}
        }
    }

	/** Notify observers when the data set name has changed. */
    protected void notifyDataSetChanged() {
        restart();
        List listenerCopy;
        synchronized(listeners) {
            listenerCopy = new ArrayList(listeners);
        }
        Iterator it = listenerCopy.iterator();
        while(it.hasNext()) {
			try{
	            ((ControlObserver)it.next()).onNameChanged(dataSetName);
			}
			catch(ClassCastException cce) {
			}
        }
    }

	/** Notify observers of a reset. */
    protected void notifyReset() {
        restart();
        List listenerCopy;
        synchronized(listeners) {
            listenerCopy = new ArrayList(listeners);
        }
        Iterator it = listenerCopy.iterator();
        while(it.hasNext()) {
			try{
	            ((ControlObserver)it.next()).onReset();
			}
			catch(ClassCastException cce) {
			}
        }
    }
}
