/*
 * Links one gage to a source time series and caches the values computed from it over a time
 * window. setSource ties the gage to a Gage record through a NullSafeUpdater and tells SeriesGroup
 * listeners. setStartTime and setEndTime drop the cache when the window moves. loadValues fills
 * the shared values array for the whole window, and loadValuesAt fills it for a fixed count of
 * points from a given time. getValues, getValueAt and getTotal read that cache and convert the
 * results when units is 1, while changes to the index or total mark the gage changed and notify
 * listeners.
 */
package hms.model.data;

import hec.heclib.dss.HecDSSDataAttributes;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterType2;
import hms.ParamValue;
import hms.model.BasinListener;
import hms.util.HmsUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The Gage2 class represents a precipitation gage.
 * It is an interface to time-series data.
 */
public class Gage2 extends hms.model.ComputeControl implements Comparable {

	protected static boolean verbose = false;

	/**
	 * Null when unlinked; the limit getters then fall back to this gage's own coordinates, and the
	 * load methods post error 10304.
	 */
	protected Gage source;					// link to time series source
	protected HecTime startTime;
	protected HecTime endTime;
	protected ParamValue gageIndex;
	/**
	 * When set, getPrecipTotal returns this instead of summing the series, and getCategory reports
	 * TOTAL for gages without a recording source.
	 */
	protected ParamValue totalPrecip;	// group total
	/**
	 * Shared cache filled by loadValues or loadValuesAt; it holds valueCount entries, uses the
	 * missing marker for gaps, and is null whenever the cache has been dropped.
	 */
	protected double[] values;				// array of values
	/**
	 * Interval the cache was computed at; loadValues reuses the cache only while the current
	 * interval still matches it.
	 */
	protected int valueInterval;
	protected int valueCount;
    /**
     * Start time of the last loadValuesAt request; together with valueCount it lets a repeat
     * request skip reloading.
     */
    protected HecTime valueTime;
	/**
	 * Both load paths set this to 2; setTimeUnits switches it between 1 and 2 and converts the
	 * cache in place.
	 */
	protected int units;					// unit system of the cached values, 0 if none loaded
	/**
	 * Observer link to source; it is replaced on every non-null setSource and detached on dispose
	 * or when the source is cleared.
	 */
	protected NullSafeUpdater linkRef;

	/**
	 * Starts unlinked with an empty cache and no window; both parameters take the unit system set
	 * by the superclass constructor.
	 */
	public Gage2(String name, int units, double x1, double y1, double x2, double y2) {
		super(name, units, x1, y1, x2, y2);
		source = null;
		gageIndex = new ParamValue(ParameterType2.PRECIPITATION_PARAM, unitSystem);
		totalPrecip = new ParamValue(ParameterType2.PRECIPITATION_PARAM, unitSystem);
		values = null;
		valueCount = 0;
		this.units = 0;
        linkRef = null;
        valueTime = null;
        startTime = null;
        endTime = null;
	}

	/**
	 * Copies the index and total but not the cache or the time window; linkRef is nulled first so
	 * setSource starts with no link to detach, then builds its own link to the same source and
	 * fires the source events for this copy.
	 */
	public Gage2(Gage2 org) {
		super(org);
		linkRef = null;
		this.setSource( org.source );
		gageIndex = new ParamValue( org.gageIndex );
		totalPrecip = new ParamValue( org.totalPrecip );
		values = null;
		valueCount = 0;
        valueTime = null;
        startTime = null;
        endTime = null;
		units = 0;
	}

	@Override
	public void dispose() {
        // Releases only the source link; the cache is not cleared here.
        if (linkRef != null) {
            linkRef.detach();
            linkRef = null;
        }
	}

	private void fireIndexChanged() {
		this.setChanged( true );
		this.setNeedsUpdate( true );
		// Listeners are copied under the observers lock so the callbacks run unlocked and can
		// change the observer list without breaking the loop.
		List listeners;
		synchronized ( observers ) {
			listeners = new ArrayList( observers );
		}
		// Every listener receives this one new ParamValue built from the index, not the field
		// itself.
		ParamValue param = new ParamValue( this.gageIndex );
		// Only SeriesGroup listeners receive onCreated; any other listener fails the cast and is
		// skipped.
		for ( Iterator it = listeners.iterator(); it.hasNext(); ) {
			try {
				((SeriesGroup) (BasinListener) it.next()).onCreated( param );
			} catch ( ClassCastException cce ) {
				// listener is not a series group
			}
		}
	}

	/**
	 * Mirrors fireIndexChanged but passes a ParamValue built from the total to onRemoved of each
	 * SeriesGroup listener.
	 */
	private void fireTotalChanged() {
		this.setChanged( true );
		this.setNeedsUpdate( true );
		List listeners;
		synchronized ( observers ) {
			listeners = new ArrayList( observers );
		}
		ParamValue param = new ParamValue( this.totalPrecip );
		for ( Iterator it = listeners.iterator(); it.hasNext(); ) {
			try {
				((SeriesGroup) (BasinListener) it.next()).onRemoved( param );
			} catch ( ClassCastException cce ) {
				// listener is not a series group
			}
		}
	}

	/**
	 * Sends the current source to addItem of each SeriesGroup listener; setSource calls it only
	 * after a non-null source is stored.
	 */
	private void fireSourceChanged() {
		this.setChanged( true );
		this.setNeedsUpdate( true );
		List listeners;
		synchronized ( observers ) {
			listeners = new ArrayList( observers );
		}
		for ( Iterator it = listeners.iterator(); it.hasNext(); ) {
			try {
				((SeriesGroup) (BasinListener) it.next()).addItem( this.source );
			} catch ( ClassCastException cce ) {
				// listener is not a series group
			}
		}
	}

	/**
	 * setSource calls this before reassigning the field, so removeItem receives the outgoing
	 * source, which may be null.
	 */
	private void fireSourceDetached() {
		this.setChanged( true );
		this.setNeedsUpdate( true );
		List listeners;
		synchronized ( observers ) {
			listeners = new ArrayList( observers );
		}
		for ( Iterator it = listeners.iterator(); it.hasNext(); ) {
			try {
				((SeriesGroup) (BasinListener) it.next()).removeItem( this.source );
			} catch ( ClassCastException cce ) {
				// listener is not a series group
			}
		}
	}

	/**
	 * Marks the gage changed and asks each SeriesGroup listener to clearAll.
	 */
	final void fireDisposed() {
		this.setChanged( true );
		this.setNeedsUpdate( true );
		List listeners;
		synchronized ( observers ) {
			listeners = new ArrayList( observers );
		}
		for ( Iterator it = listeners.iterator(); it.hasNext(); ) {
			try {
				((SeriesGroup) (BasinListener) it.next()).clearAll();
			} catch ( ClassCastException cce ) {
				// listener is not a series group
			}
		}
	}

	/**
	 * Order matters: the detach event goes out while the old source is still stored, and any old
	 * link is detached before a new NullSafeUpdater is made, so at most one link exists. A null
	 * source only drops the link and fires no addItem.
	 */
	public synchronized void setSource(Gage st) {
		fireSourceDetached();
		source = st;
		if (source != null) {
			if (linkRef != null) {
                linkRef.detach();
                linkRef = null;
            }
			linkRef = new NullSafeUpdater(this, source, this);
			fireSourceChanged();
		} else if (linkRef != null) {
            linkRef.detach();
            linkRef = null;
        }
	}

	/**
	 * Keeps its own HecTime and copies into it; the cache is dropped only when the time actually
	 * changes, so setting the same start again keeps the loaded values.
	 */
	public void setStartTime(HecTime time) {
        if (startTime != null) {
            if (!startTime.equalTo(time)) {
                startTime.set(time);
                values = null;
            }
        } else {
            startTime = new HecTime(time);
            values = null;
        }
	}

	/**
	 * Follows the same rule as setStartTime for the end of the window.
	 */
	public void setEndTime(HecTime time) {
        if (endTime != null) {
            if (!endTime.equalTo(time)) {
                endTime.set(time);
                values = null;
            }
        } else {
            endTime = new HecTime(time);
            values = null;
        }
	}

	/**
	 * Registers the window with the time-series manager only for recording or non-recording gages
	 * that have a source and two defined times. It also requires that the source has no window for
	 * that range yet, so repeat calls add nothing.
	 */
	public void registerWithStore()
	{
		RecordingMode type = getType();
		if (type.equals(RecordingMode.RECORDING) ||
				type.equals(RecordingMode.NON_RECORDING))
		{
			if ( source != null && startTime != null && startTime.isDefined() &&
					endTime != null && endTime.isDefined() )
			{
				if ( source.findTimeWindow( startTime, endTime ) == null )
				{
					DataCache.getTimeSeriesManager().setTimeWindow( source.getName(),
						SeriesCategory.PRECIPITATION,
						startTime,
						endTime );
				}
			}
		}
	}

	/**
	 * Returns the code from setHecValue; an equal value returns 0 and fires nothing, otherwise
	 * listeners are told whatever the code is.
	 */
	public synchronized int setGageIndex(HecDouble inValue) {
		int err = 0;

		// do nothing if value is unchanged
		if (!gageIndex.getHecValue().equals(inValue)) {
			err = gageIndex.setHecValue(inValue);
			fireIndexChanged();
		}
		return err;
	}

	/**
	 * Compares text, not numbers, so a name that parses to the current value but is written
	 * differently is still parsed again and fires an index event.
	 */
	public synchronized int setGageIndexName(String name) {
		int err = 0;

		// do nothing if value is unchanged - string matching instead of float point
		if (gageIndex.toString().compareToIgnoreCase( name ) != 0) {
			err = gageIndex.parseValue(name);
			fireIndexChanged();
		}
		return err;
	}

	/**
	 * Same pattern as setGageIndex, but it fires the total event.
	 */
	public synchronized int setTotalPrecip(HecDouble inValue) {
		int err = 0;

		// do nothing if value is unchanged
		if (!totalPrecip.getHecValue().equals(inValue)) {
			err = totalPrecip.setHecValue(inValue);
			fireTotalChanged();
		}
		return err;
	}

	public synchronized int setTotalPrecipName(String name) {
		int err = 0;

		// do nothing if value is unchanged
		if (totalPrecip.toString().compareToIgnoreCase( name ) != 0) {
			err = totalPrecip.parseValue(name);
			fireTotalChanged();
		}
		return err;
	}

	/**
	 * The parameters always switch units, but cached values convert only when some are held, a
	 * unit system is recorded and it differs. Example: units 1, newUnits 2 and 4 cached values run
	 * convertDoubleUnits with 201 then 101 and set units to 2. Any other pair leaves units as it
	 * was.
	 */
	public synchronized void setTimeUnits(int newUnits) {
		// convert any cached values
		gageIndex.setUnitSystem(newUnits);
		totalPrecip.setUnitSystem(newUnits);
		if ((valueCount > 0) && (units != newUnits) && (units != 0)) {
			if ((units == 1) && (newUnits == 2)) {
				if (values != null) {
					HecDataConversion.convertDoubleUnits(values, valueCount, 201, 101);
				}
				units = 2;
			} else if ((units == 2) && (newUnits == 1)) {
				if (values != null) {
					HecDataConversion.convertDoubleUnits(values, valueCount, 101, 201);
				}
				units = 1;
			}
		}
	}

	public static void setVerbose(boolean verbose) {
		Gage2.verbose = verbose;
	}

	public synchronized Gage getSource() {
		return source;
	}
	
	/**
	 * Because this class always reports RECORDING, the type checks in registerWithStore,
	 * countErrors and getCategory all pass here.
	 */
	public RecordingMode getType() {
		return RecordingMode.RECORDING;
	}
	
	@Override
	public hms.model.optimization.ElementType getElementType() {
		return hms.model.optimization.ElementType.GAGE;
	}

    public synchronized ParamValue getTotalPrecip() {
        return new ParamValue( totalPrecip );
    }

    public synchronized ParamValue getGageIndex() {
        return new ParamValue(gageIndex);
    }

	/**
	 * Taken from the linked source's latitude when there is a source, else from this gage's own.
	 */
	@Override
	public synchronized Angle getStartLimit() {
		Angle limit;
		if (source != null) {
			limit = source.getLatitude();
		} else {
			limit = latitude;
		}
		return limit;
	}

	/**
	 * Taken from the linked source's longitude when there is a source, else from this gage's own.
	 */
	@Override
	public synchronized Angle getEndLimit() {
		Angle limit;
		if (source != null) {
			limit = source.getLongitude();
		} else {
			limit = longitude;
		}
		return limit;
	}

	/**
	 * Gives the same coordinates as the limit getters, in radians.
	 */
	public synchronized double getStartValue() {
		double start;

		if (source != null) {
			start = source.getLatitude().getRadians();
		} else {
			start = latitude.getRadians();
		}
		return start;
	}

	public synchronized double getEndValue() {
		double end;

		if (source != null) {
			end = source.getLongitude().getRadians();
		} else {
			end = longitude.getRadians();
		}
		return end;
	}

	/**
	 * Each failed check posts one error to the display list and adds one to the count; unset
	 * parameters and invalid coordinates are not range-checked. Example: an out-of-range index and
	 * no stored series give 2.
	 */
	public int countErrors()
	{
		int errors = 0;

		Object msgArgs[] = new Object[1];
		msgArgs[0] = name;

		if ( gageIndex.hasValue() && gageIndex.checkRange() != 0 )
		{
			ErrorProcessor.notifyError(
				10300,
				msgArgs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST );
			errors++;
		}
		if ( totalPrecip.hasValue() && totalPrecip.checkRange() != 0 )
		{
			ErrorProcessor.notifyError(
				10301,
				msgArgs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST );
			errors++;
		}
		// Latitude must lie within -90 to 90 degrees and longitude within -180 to 180; values
		// equal to these bounds pass.
		if ( latitude.isValid() && ( latitude.getDegrees() < -90.0 || latitude.getDegrees() > 90.0 ) )
		{
			ErrorProcessor.notifyError(
				10302,
				msgArgs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST );
			errors++;
		}
		if ( longitude.isValid() && ( longitude.getDegrees() < -180.0 || longitude.getDegrees() > 180.0) )
		{
			ErrorProcessor.notifyError(
				10303,
				msgArgs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST );
			errors++;
		}

		// The series is looked up by this gage's own name, not through source; when it is found,
		// its own validate count is added.
		if ( getType().equals( RecordingMode.RECORDING ) ||
			getType().equals( RecordingMode.NON_RECORDING ) )
		{
			Gage gage = DataCache.getTimeSeries( name, SeriesCategory.PRECIPITATION );
			if ( gage == null )
			{
				ErrorProcessor.notifyError(
					10310,
					msgArgs,
					ErrorLevel.ERROR,
					ErrorDestination.DISPLAYLIST );
				errors++;
			}
			else
			{
				errors += gage.validate();
			}
		}
		return errors;
	}

	/**
	 * Get the recording interval for this gage. This gage has no recording
	 * interval, so -1 is returned.
	 * @return the recoding interval.
	 */
	public int getInterval()
	{
		// Callers get -1 here, not the length of a time step.
		return -1;
	}

	/**
	 * retrieve and cache the set of values between the start and end times
	 */
	private double[] loadValues( boolean zeroMissing ) {
		// With no source there is nothing to compute from, so error 10304 is posted and null is
		// returned.
		if (source == null) {
			Object msgArgs[] = new Object[1];
			msgArgs[0] = name;
			ErrorProcessor.notifyError(
				10304,
				msgArgs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST );
			return null;
		}
		HecTimeSeriesBase tsb = new HecTimeSeriesBase();

		// check source and cached values; callers get a copy of the cache
		if (values != null && !source.isModified() && tsb.interval() == valueInterval) {
			return copyValues(zeroMissing);
		}
		values = null;
		doubleArrayContainer outValues = new doubleArrayContainer();
		// valueInterval is recorded even when no values come back.
		int numValues = source.computeValues(startTime, endTime, tsb.interval(), 2, 2, outValues);
		valueInterval = tsb.interval();
		// An empty result leaves values null and posts error 10308.
		if (numValues == 0) {
			Object msgArgs[] = new Object[1];
			msgArgs[0] = name;
			ErrorProcessor.notifyError(
				10308,
				msgArgs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST );
			return null;		// no values for selected time-window
		}
		// strip the first value
		valueCount = numValues - 1;
		values = new double[valueCount];
		System.arraycopy(outValues.array, 1, values, 0, valueCount);
		// Freshly loaded values are in unit system 2, whatever setTimeUnits set earlier.
		units = 2;
		return copyValues(zeroMissing);
	}

	/**
	 * Returns a new array so callers cannot alter the cache. With zeroMissing false, the first
	 * missing entry makes the whole result null; with true, missing entries become 0. Example: a
	 * cache of 1, missing, 2 gives 1, 0, 2 or null.
	 */
	private double[] copyValues( boolean zeroMissing ) {
		double[] dss_values = new double[valueCount];
		for (int ii=0; ii<valueCount; ii++) {
			dss_values[ii] = values[ii];
			if ( dss_values[ii] == -3.4028234663852886E38 ) {		// check for missingValue (null)
				if ( !zeroMissing ) {
					return null;
				}
				dss_values[ii] = 0.0;
			}
		}
		return dss_values;
	}

	/**
	 * Only the returned copy is converted, with 201 then 101, when units is 1; null or empty
	 * results pass through unchanged.
	 */
	public double[] getValues( boolean zeroMissing ) {
		// load values and convert units, if necessary
		double[] dss_values = loadValues(zeroMissing);
		if (dss_values != null && dss_values.length > 0 ) {
			int len = dss_values.length;
			if (units == 1) {
				HecDSSDataAttributes.convertDoubleUnits(dss_values, len, 201, 101);
			}
		}
		return dss_values;
	}

    /**
     * Reads the cache without loading anything; an ordinate out of range or an empty cache gives
     * the missing marker.
     */
    protected double rawValueAt(int ordinate) {
        if ((values != null) && (ordinate < valueCount) && (ordinate >= 0)) {
            return (values[ordinate]);
		}
        return -3.4028234663852886E38;
    }

    /**
     * retrieve a single value at the specified ordinate in the stored <code>values</code> array.
     * If the <code>values</code> array is null or the value itself is missing, the missing value
     * is returned.
     */
    public double getValueAt(int ordinate) {
        // A one-element array lets the array-based conversion handle a single value; missing
        // values are returned without conversion.
        double[] dss_values = new double[1];

        dss_values[0] = rawValueAt(ordinate);
        if (dss_values[0] == -3.4028234663852886E38) {     // check for missingValue (null)
            return -3.4028234663852886E38;
        }
        if (units == 1) {
            HecDSSDataAttributes.convertDoubleUnits(dss_values, 1, 201, 101);
		}
        return (dss_values[0]);
	}

    /**
     * Returns 0 at once when the cache already holds points values starting at the same time, and
     * -1 only when there is no source. Any other call resets the cache, even if the source then
     * supplies nothing.
     */
    public int loadValuesAt(int points, HecTime time) {
        if ((values != null) && (valueTime != null) && (valueCount == points) && valueTime.equalTo(time)) {
            return 0;
        }
        if (source == null) {
			Object msgArgs[] = new Object[1];
			msgArgs[0] = name;
			ErrorProcessor.notifyError(
                10304,
				msgArgs,
				ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST );
			return -1;
		}
		clearValues();
     	valueCount = points;
        values = new double[valueCount];
        if (valueTime == null) {
            valueTime = new HecTime(time);
        } else {
            valueTime.set(time);
        }
        // The request starts one interval before time and spans points intervals: with a 60-minute
        // interval and 24 points, it runs from 60 minutes before time to 1380 minutes after it.
        HecTimeSeriesBase tsb = new HecTimeSeriesBase();
        int minutes = tsb.interval();
        HecTime subHecTime = new HecTime(time);
     	subHecTime.subtractMinutes(minutes);
        HecTime addHecTime = new HecTime(subHecTime);
        addHecTime.addMinutes(minutes * valueCount);
        // A source coarser than the simulation interval only draws warning 10309; loading still
        // goes ahead.
        if (tsb.interval() < source.getInterval()) {
			// source interval is coarser than the simulation interval
			Object msgArgs[] = new Object[3];
			msgArgs[0] = name;
			msgArgs[1] = HecTimeSeriesBase.getEPartFromInterval(source.getInterval());
			msgArgs[2] = HecTimeSeriesBase.getEPartFromInterval(tsb.interval());
			ErrorProcessor.notifyError(
                10309,
				msgArgs,
				ErrorLevel.WARNING,
				ErrorDestination.DISPLAYLIST );
		}
        doubleArrayContainer outValues = new doubleArrayContainer();
		int numValues = source.computeValues(subHecTime, addHecTime, minutes, 2, 2, outValues);
        // Units are set to 2 as in loadValues.
        units = 2;

        // skip the first value, which lies one interval before the start time; entries the
        // source does not supply stay missing
        Arrays.fill(values, -3.4028234663852886E38);
        // Copies the values after the first, never more than points and never more than came back.
        // If 25 values return for 24 points, copyCount is min(24, 24) = 24; 0 or 1 returned values
        // copy nothing.
        int copyCount = Math.min(valueCount, numValues - 1);
        if (copyCount > 0) {
            System.arraycopy(outValues.array, 1, values, 0, copyCount);
        }

        // Missing entries are counted over the window values. This raises only a warning,
        // and 0 is still returned.
        if (HmsUtil.countMissingValues(values) == valueCount) {
			Object msgArgs[] = new Object[1];
			msgArgs[0] = source.getName();
			ErrorProcessor.notifyError(
                10308,
				msgArgs,
				ErrorLevel.WARNING,
				ErrorDestination.DISPLAYLIST );
        }
        return 0;
    }

	/**
	 * Computes the sum of all un-missing values.
	 *
	 * @param zeroMissing
	 * @return double sum of values; double missing value if there are no values
	 */
	private double sumValues(boolean zeroMissing) {
		// The local values array hides the cache field, so the sum works on the copy from
		// loadValues and never touches the cache.
		double sum = 0.0;
		double[] values = (double[])null;

		values = loadValues( zeroMissing );
		// A null or empty load gives the missing marker instead of 0.
		if ( values != null ) {
			if (values.length == 0) {		// check for presence of values
				return -3.4028234663852886E38;
			}
		} else {
			return -3.4028234663852886E38;
		}

		// With zeroMissing true, missing entries are already 0 and add nothing: 2, missing, 3 sums
		// to 5.
		for (int i = 0; i < values.length; i++) {
			if (values[i] != -3.4028234663852886E38) {
				sum += values[i];
			} else if (!(zeroMissing)) {		// check for missingValue (null)
				return -3.4028234663852886E38;
			}
		}
		return sum;
	}

	/* Returns the sum of the gage values, converted to the current units if necessary. */
	public double getTotal(boolean zeroMissing) {
		// Uses a one-element array for the same conversion as getValueAt; a missing sum is
		// returned as is.
		double[] dss_values = new double[1];

		dss_values[0] = sumValues(zeroMissing);
		if (dss_values[0] == -3.4028234663852886E38) {      // check for missingValue (null)
			return -3.4028234663852886E38;
		}
		if (units == 1) {
			HecDSSDataAttributes.convertDoubleUnits(dss_values, 1, 201, 101);
		}
		return (dss_values[0]);
   }

	public synchronized double getPrecipTotal(boolean zeroMissing) {
		// A set total takes precedence and is returned directly; only without one are the series
		// values summed.
		if (totalPrecip.hasValue()) {
			return totalPrecip.getHecDouble().value();
		}
		return this.getTotal( zeroMissing );
	}

	public ValueKind getCategory() {
		ValueKind cat;

		// Recording gages with a source take their category from the source record type. Otherwise,
		// a set total means TOTAL and no total means NONE.
		if (getType().equals( RecordingMode.RECORDING) && source != null) {
			cat = ValueKind.fromRecordType(source.getRecordType());
		} else {
			if (totalPrecip.hasValue()) {
				cat = ValueKind.TOTAL;
			} else {
				cat = ValueKind.NONE;
			}
		}
		return cat;
	}

	// compareTo sorts based on element names
	@Override
	public int compareTo(Object o) {
		// Casts the argument, so comparing with anything other than a Gage2 throws
		// ClassCastException; the order comes from the ModelSettings name comparator applied to
		// element names.
		int rv;
		Gage2 rhe = (Gage2) o;
		String lhsName = this.getElementName();
		String rhsName = rhe.getElementName();
		rv = ModelSettings.getNameComparator().compare(lhsName, rhsName);
		return rv;
	}

	@Override
	public synchronized void printSummary(PrintWriter fh) {
		fh.println("Gage: " + name);
		if (getType().equals(RecordingMode.RECORDING)) {
			fh.println("     Type: Recording");
		} else if (getType().equals(RecordingMode.TOTAL_STORM)) {
			fh.println("     Type: Total Storm");
		} else if (getType().equals(RecordingMode.NON_RECORDING)) {
			fh.println("     Type: Non Recording");
		}
		if (gageIndex.hasValue()) {
			fh.println("     Gage Index: " + gageIndex.format( 3 ));
		}
		if (totalPrecip.hasValue()) {
			fh.println("     Total Precipitation: " + totalPrecip.format( 3 ));
		}
		fh.println("End:");
	}

	/**
	 * The argument is ignored; each invalidate form clears the cache and marks the gage for
	 * update.
	 */
	public void invalidateName(String oldName) {
		clearValues();
		this.needsUpdate = true;
	}

	public void invalidateUnits(String units) {
		clearValues();
		this.needsUpdate = true;
	}

	public void invalidate() {
		clearValues();
		this.needsUpdate = true;
	}

	/**
	 * Resetting valueCount makes rawValueAt return missing and stops loadValuesAt from matching an
	 * earlier request; valueTime is kept but cannot match without values.
	 */
	private void clearValues() {
		if ( values != null ) {
			values = null;
		}
		valueCount = 0;
	}
}
