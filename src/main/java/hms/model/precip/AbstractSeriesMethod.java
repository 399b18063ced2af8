/*
 * Keeps a pair of precipitation time series for one named element: a period series that is written
 * from the values array, and a running total that is built from that array. A run calls
 * setSeriesParts and setWindow to name and size both series, then initialize to allocate values.
 * The values are filled between initialize and writeSeries, because writeSeries reads count
 * entries from the array. writeSeries stores both records and then releases the array. notifyStart
 * and notifyEnd pass prepare and execute on to each listener that is an ElementBase.
 */
package hms.model.precip;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.io.TimeSeriesContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.data.DataCache;
import hms.model.data.DataDescriptor;
import hms.model.data.GageManager;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.OwnedItemCollection;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractSeriesMethod extends NamedElement {
    /**
     * Starts as an AREA parameter at this element's precision; setSource replaces the object
     * itself.
     */
    protected ParamValue source;
    protected GageManager owner;
    /**
     * Sized to count by initialize, then set back to null by writeSeries and clearListeners.
     */
    protected double[] values;
    /**
     * Number of intervals in the period series window; the copy constructor copies this many
     * values.
     */
    protected int count;
    /**
     * Period series; its start lies one interval after the window start.
     */
    protected HmsTimeSeries cumulativeSeries;
    /**
     * Running-total series; it starts at the window start, so it holds one more point than the
     * period series.
     */
    protected HmsTimeSeries instantSeries;

    public AbstractSeriesMethod(String name, int precision)
    {
        super(name, precision);
        this.cumulativeSeries = new HmsTimeSeries();
        this.instantSeries = new HmsTimeSeries();
        this.source = new ParamValue(ParameterType2.AREA, this.precision);
        this.owner = null;
        this.count = 0;
        this.values = null;
    }

    // Copy constructor.
    public AbstractSeriesMethod(AbstractSeriesMethod other) {
        super(other);
        // The copy gets fresh, empty series rather than the other element's, so setSeriesParts and
        // setWindow must be called on it again.
        this.cumulativeSeries = new HmsTimeSeries();
        this.instantSeries = new HmsTimeSeries();
        this.owner = other.owner;
        this.source = new ParamValue(other.source);
        this.count = other.count;
        // Copies count entries, which requires other.values to hold at least count of them.
        if (other.values != null) {
            this.values = new double[this.count];
            for (int i = 0; i < this.count; ++i) {
                this.values[i] = other.values[i];
            }
        }
        else {
            this.values = null;
        }
    }

    @Override
    public void clearListeners() {
        // Drops the value array and the owner reference only.
        this.values = null;
        this.owner = null;
    }

    // Set the DSS path parts and record types of both series.
    public void setSeriesParts(final String bPart, final String fPart) {
        this.cumulativeSeries.setBPart(bPart);
        // The period series takes the incremental precipitation C part and the running total takes
        // the cumulative one, each with the matching record type below.
        this.cumulativeSeries.setCPart(ModelSettings.incrementalPrecipParameter());
        this.cumulativeSeries.setFPart(fPart);
        this.cumulativeSeries.setType("PER-CUM");
        this.instantSeries.setBPart(bPart);
        this.instantSeries.setCPart(ModelSettings.cumulativePrecipParameter());
        this.instantSeries.setFPart(fPart);
        this.instantSeries.setType("INST-CUM");
    }

    public void setWindow(final HecTime startTime, final HecTime endTime, final int interval) {
        final HecTime periodStart = new HecTime(startTime);
        // Each period value is stamped at the end of its interval, so the series starts one
        // interval late: a start of 00:00 with a 60-minute interval gives 01:00. Both series share
        // endTime.
        periodStart.addMinutes(interval);
        this.cumulativeSeries.setStartTime(periodStart);
        this.cumulativeSeries.setEndTime(endTime);
        this.cumulativeSeries.setInterval(interval);
        this.cumulativeSeries.resetArrayTime();
        this.instantSeries.setStartTime(startTime);
        this.instantSeries.setEndTime(endTime);
        this.instantSeries.setInterval(interval);
        this.instantSeries.resetArrayTime();
    }

    // Set data source.
    public void setSource(final ParamValue source) {
        this.source = source;
    }

    // Get the MeteorologicComponent identifier for this precip method.
    @Override
    public MeteorologicComponent getType() {
        return MeteorologicComponent.unknownPrecipitation;
    }

    @Override
    public boolean isValid(final String fPart)
    {
        boolean valid = super.isValid(fPart);
        // Runs only when the superclass reports the element as not valid and the project has DSS
        // checking on; in that case it probes whether the stored period record exists.
        if (!valid && DataCache.getProject().isDssCheckEnabled()) {
            final doubleArrayContainer array = new doubleArrayContainer();
            int length;
            if (fPart != null && fPart.length() > 0) {
                // A non-empty fPart equal to the series' own F part, ignoring case, reads the
                // series as it stands.
                if (this.cumulativeSeries.fPart().compareToIgnoreCase(fPart) == 0) {
                    length = this.cumulativeSeries.read(array);
                }
                else {
                    // A different F part is read through a temporary series that copies the file,
                    // pathname and window, so this element's series keeps its settings.
                    final HmsTimeSeries hmsTimeSeries = new HmsTimeSeries();
                    hmsTimeSeries.setDSSFileName(this.cumulativeSeries.DSSFileName());
                    hmsTimeSeries.setPathname(this.cumulativeSeries.pathname());
                    hmsTimeSeries.setFPart(fPart);
                    hmsTimeSeries.setStartTime(this.cumulativeSeries.startTime());
                    hmsTimeSeries.setEndTime(this.cumulativeSeries.endTime());
                    hmsTimeSeries.reset();
                    length = hmsTimeSeries.read(array);
                }
            }
            else {
                // A null or empty fPart reads the configured series.
                length = this.cumulativeSeries.read(array);
            }
            // A read status of -2 or lower means the stored record is missing.
            if (length <= -2) {
                // A missing stored record makes the element report valid.
                valid = true;
            }
        }
        return valid;
    }

    // Get data source.
    public ParamValue getSource() {
        return this.source;
    }

    /**
     * Default does nothing.
     */
    public void applyData(final OwnedItemCollection ownedItemCollection) {
    }

    // Return the incremental time series.
    public HmsTimeSeries getCumulativeSeries() {
        return this.cumulativeSeries;
    }

    // Make a list of the time series records for the given F part.
    public List buildSeriesList(final String fPart)
    {
        // Returns copies, period series first and running total second; each is retyped by a
        // DataDescriptor code and given fPart, and the stored series are not changed.
        final List<HmsTimeSeries> list = new ArrayList<HmsTimeSeries>();
        final HmsTimeSeries periodSeries = new HmsTimeSeries(this.cumulativeSeries);
        periodSeries.setType(DataDescriptor.fromCode(9));
        periodSeries.setFPart(fPart);
        list.add(periodSeries);
        final HmsTimeSeries totalSeries = new HmsTimeSeries(this.instantSeries);
        totalSeries.setType(DataDescriptor.fromCode(6));
        totalSeries.setFPart(fPart);
        list.add(totalSeries);
        return list;
    }

    // Read a set of values into this series.
    public void readWindow(final TimeSeriesContainer timeSeriesContainer, final HecTime startTime, final HecTime endTime)
    {
        // Uses the interval already on the period series, so setWindow must run first; the start
        // is shifted one interval later, as in setWindow.
        final int interval = this.cumulativeSeries.interval();
        final HecTime periodStart = new HecTime(startTime);
        periodStart.addMinutes(interval);
        this.cumulativeSeries.setStartTime(periodStart);
        this.cumulativeSeries.setEndTime(endTime);
        this.cumulativeSeries.reset();
        // Only the period series is read into the container.
        this.cumulativeSeries.read(timeSeriesContainer, false);
    }

    @Override
    public synchronized void setPrecision(final int precision) {
        super.setPrecision(precision);
    }

    public int getOffset() {
        // Default offset of zero; PrecipMethod3.checkMissingData adds these offsets together.
        return 0;
    }

    abstract public int toIndex(final double factor);

    @Override
    public synchronized int printReport(final PrintWriter printWriter) {
        // Writes nothing; it clears the dirty flag and returns 0 for success.
        this.setDirty(false);
        return 0;
    }

    // Prepare the series and the value array for a compute run.
    protected int initialize() {
        // Fires completion, then applies the unit system to both series and resets them before the
        // window size is read.
        this.fireComplete();
        this.cumulativeSeries.setLocalUnitSystem(this.precision);
        this.cumulativeSeries.reset();
        this.instantSeries.setLocalUnitSystem(this.precision);
        this.instantSeries.reset();
        this.count = this.cumulativeSeries.timeWindowNumber();
        if (this.count > 0) {
            this.values = new double[this.count];
            return 0;
        }
        // A window with no intervals reports error 20900 and returns -1, and the values array is
        // left as it was.
        ErrorProcessor.notifyError(20900, (Object[])null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -1;
    }

    // Write data to the database.
    protected int writeSeries() {
        int write = 0;
        this.cumulativeSeries.setLocalUnitSystem(this.precision);
        // For any precision other than 2, the values are converted in place and labelled IN, so
        // the running total below is built from the converted numbers; precision 2 is labelled MM.
        if (this.precision != 2) {
            HecDataConversion.convertDoubleUnits(this.values, this.count, 101, 201);
            this.cumulativeSeries.setUnits("IN");
        }
        else {
            this.cumulativeSeries.setUnits("MM");
        }
        this.cumulativeSeries.setStoreDoubles(true);
        this.cumulativeSeries.write(this.values, this.count, true);
        // The running total has count + 1 points and starts at zero. Example: values 1.0, missing,
        // 2.0 give 0, 1, 1, 3, because a missing value adds nothing.
        final double[] array = new double[this.count + 1];
        array[0] = 0.0;
        for (int i = 1; i < this.count + 1; ++i) {
            if (this.values[i - 1] != -3.4028234663852886E38) {
                array[i] = array[i - 1] + this.values[i - 1];
            }
            else {
                array[i] = array[i - 1];
            }
        }
        this.instantSeries.setLocalUnitSystem(this.precision);
        if (this.precision != 2) {
            this.instantSeries.setUnits("IN");
        }
        else {
            this.instantSeries.setUnits("MM");
        }
        this.instantSeries.setStoreDoubles(true);
        // The method returns the result of writing the running total, or -1 if checkRunnable then
        // fails.
        write = this.instantSeries.write(array, this.count + 1, true);
        // The array is released, so initialize must run again before the next write.
        this.values = null;
        this.fireValidChanged(true);
        if (this.checkRunnable() != 0) {
            write = -1;
        }
        return write;
    }

    // Are there any values flagged missing in the array?
    protected boolean hasMissing(final double[] array) {
        boolean missing = false;
        // Stops at the first missing flag; an empty array gives false.
        for (int i = 0; i < array.length; ++i) {
            if (array[i] == -3.4028234663852886E38) {
                missing = true;
                break;
            }
        }
        return missing;
    }

    // Indicate that the compute process is beginning.
    protected void notifyStart() {
        // Marks the element dirty and valid before the listeners are told.
        this.setDirty(true);
        this.setValid(true);
        List list;
        synchronized (this.listeners) {
            // Listeners are copied under the lock and then called outside it, so a callback can
            // change the listener list without disturbing the walk.
            list = new ArrayList(this.listeners);
        }
        final Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            // A listener that is not an ElementBase is skipped; a ClassCastException thrown from
            // inside prepare is swallowed in the same way.
            try {
                ((ElementBase)iterator.next()).prepare();
            }
            catch (ClassCastException ex) {}
        }
    }

    // Indicate that the compute process has ended.
    protected void notifyEnd() {
        // Like notifyStart, but calls execute and leaves the dirty flag unchanged.
        this.setValid(true);
        List list;
        synchronized (this.listeners) {
            list = new ArrayList(this.listeners);
        }
        final Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            try {
                ((ElementBase)iterator.next()).execute();
            }
            catch (ClassCastException ex) {}
        }
    }
}
