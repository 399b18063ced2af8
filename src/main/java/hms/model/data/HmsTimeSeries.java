/*
 * Extends HecTimeSeries so that reads go through a TimeSeriesContainer held by a SoftReference.
 * loadContainer reloads that container whenever it is absent, unstamped or reported by dirty() as
 * out of step with the pathname, start, end or interval. The window setters and write empty the
 * cache and unset cacheStamp before delegating, so the next getter rereads the record. The read
 * overloads return the value count, -1 when some values are missing, -2 when all are, and -3 when
 * nothing loaded. loadContainer is only reached from synchronized methods.
 */
package hms.model.data;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intContainer;
import hec.io.TimeSeriesContainer;
import hms.util.HmsUtil;

import java.lang.ref.SoftReference;

/**
 * <p> HmsTimeSeries extends the HecTimeSeries class for reading
 * and writing timeseries data, caching the values that were read.</p>
 *
 */
public final class HmsTimeSeries
    extends HecTimeSeries
    implements TimeSeriesData {

  // data type

  /**
   * The record type of the timeseries, kept as a separate property.
   */
  private DataDescriptor type = DataDescriptor.fromCode(0);

  /**
   * Null until the first load or the first cache-clearing call. The null case is handled by
   * catching NullPointerException rather than by testing for null.
   */
  private SoftReference cache = null;

  /**
   * Set when the cache is filled or a write succeeds, and set undefined whenever the cache is
   * emptied; loadContainer discards the cached container while this is undefined.
   */
  private HecTime cacheStamp = new HecTime();


  /**
   * Constructs an empty HmsTimeSeries object with a data descriptor
   * code of 0.
   */
  public HmsTimeSeries() {
    super();
    this.type = DataDescriptor.fromCode(0);
  }


  /**
   * Because file and pathname are copied from orig, super.write stores orig's values back to that
   * same record; the super call skips this class's cache clearing, which has nothing to clear yet.
   */
  public HmsTimeSeries(HmsTimeSeries orig) {
    super();
    this.type = orig.type;
    super.setDSSFileName(orig.DSSFileName());
    super.setPathname(orig.pathname());
    super.setTimeWindow(orig.getStartTime(), orig.getEndTime());
    super.setInterval(orig.interval());
    doubleArrayContainer values = new doubleArrayContainer();
    orig.read(values);
    super.setLocalUnitSystem(orig.localUnitSystem());
    super.setUnits(orig.units());
    super.setType(orig.type());
    super.write(values.array, values.length, false);
    clear();
  }


  /**
   * Sets the record type of the time series, kept as a separate
   * property.
   * @param descriptor DataDescriptor
   */
  public void setType(DataDescriptor descriptor) {
    this.type = descriptor;
  }


  /**
   * Returns the record type of the time series.
   * @return DataDescriptor
   */
  public DataDescriptor getType() {
    return this.type;
  }


  public synchronized int getInterval() {
    return loadContainer().interval;
  }


  public synchronized int getNumberValues() {
    return loadContainer().numberValues;
  }


  public synchronized double getValue(int index) {
    TimeSeriesContainer tsc = loadContainer();
    double value;
    // An index at or past numberValues yields the sentinel instead of throwing; a negative index
    // still throws ArrayIndexOutOfBoundsException.
    if (index < tsc.numberValues) {
      value = tsc.values[index];
    }
    else {
      value = -3.4028234663852886E38;
    }
    return value;
  }


  public synchronized double[] getValues() {
    // Returns the cached array itself, so a caller that edits it alters what later getters see
    // until the next reload.
    return loadContainer().values;
  }


  public synchronized int getUnitSystem() {
    return HecDataConversion.getUnitSystem(loadContainer().units);
  }


  public synchronized void setTimeWindow(HecTime start, HecTime end) {
    // Only a real change to the window empties the cache; before the first load cache is null,
    // hence the caught exception.
    if (super.arrayStartTime().notEqualTo(start) ||
        super.arrayEndTime().notEqualTo(end)) {
      try {
        cache.clear();
        cacheStamp.setUndefined();
      }
      catch (NullPointerException ex) {
        // no cache yet
      }
      super.setTimeWindow(start, end);
    }
  }


  public synchronized void setStartTime(HecTime start) {
    if (super.arrayStartTime().notEqualTo(start)) {
      try {
        cache.clear();
        cacheStamp.setUndefined();
      }
      catch (NullPointerException ex) {
        // no cache yet
      }
      super.setStartTime(start);
    }
  }


  public synchronized void setEndTime(HecTime end) {
    if (super.arrayEndTime().notEqualTo(end)) {
      try {
        cache.clear();
        cacheStamp.setUndefined();
      }
      catch (NullPointerException ex) {
        // no cache yet
      }
      super.setEndTime(end);
    }
  }


  public synchronized HecTime getStartTime() {
    TimeSeriesContainer tsc = loadContainer();
    // A new HecTime is built from the container's start, so the caller can't alter the cached
    // value.
    HecTime st = new HecTime();
    st.set(tsc.startTime);
    return st;
  }


  public synchronized HecTime getEndTime() {
    TimeSeriesContainer tsc = loadContainer();
    HecTime et = new HecTime();
    et.set(tsc.endTime);
    return et;
  }


  public synchronized int getCount() {
    TimeSeriesContainer tsc = loadContainer();
    return tsc.numberValues;
  }


  /** A series is defined once it names its data file and a pathname. */
  public boolean isDefined() {
    // A path made only of slashes, such as "//////", counts as undefined, while
    // "//OUTLET/FLOW/16JAN1973/5MIN/RUN:CURRENT/" counts as defined.
    String file = DSSFileName();
    String path = pathname();
    return file != null && file.length() > 0 && path != null && path.replace("/", "").length() > 0;
  }


  /**
   * The amount added between two times: for a cumulative series the difference of its values at
   * the two times, otherwise the sum of the values of the periods that end after start and no
   * later than end. status is 0, or -1 when a value needed is missing or out of the series.
   */
  public synchronized double incrementalValue(HecTime start, HecTime end, intContainer status) {
    TimeSeriesContainer tsc = loadContainer();
    // Status stays -1 until the final step, so every early return reports failure.
    status.value = -1;
    if (tsc == null || tsc.values == null || tsc.times == null) {
      return -3.4028234663852886E38;
    }
    // Cumulative when the type string ends in CUM in any letter case, e.g. "PER-CUM".
    boolean cumulative = tsc.type != null && tsc.type.toUpperCase().endsWith("CUM");
    double total = 0.0;
    double first = Double.NaN;
    double last = Double.NaN;
    // Example with values 1, 2, 3 at times 10, 20, 30, start 10 and end 30: an incremental series
    // sums the periods ending at 20 and 30, giving 5; a cumulative one gives 3 - 1 = 2.
    for (int i = 0; i < tsc.numberValues; i++) {
      int t = tsc.times[i];
      double v = tsc.values[i];
      if (cumulative) {
        // Only exact time matches count; if start or end falls between stored times, first or last
        // stays NaN and the sentinel is returned.
        if (t == start.value()) first = v;
        if (t == end.value()) last = v;
      }
      else if (t > start.value() && t <= end.value()) {
        // A sentinel value inside the range ends the sum at once, with status left at -1.
        if (v == -3.4028234663852886E38) {
          return v;
        }
        total += v;
        last = v;
      }
    }
    if (cumulative) {
      if (Double.isNaN(first) || Double.isNaN(last) || first == -3.4028234663852886E38
          || last == -3.4028234663852886E38) {
        return -3.4028234663852886E38;
      }
      total = last - first;
    }
    else if (Double.isNaN(last)) {
      return -3.4028234663852886E38;
    }
    status.value = 0;
    return total;
  }


  /**
   * Checks the pathname's own dirty flag, then the start, end and interval against the cached
   * container, stopping at the first difference. A null cache or a collected referent raises
   * NullPointerException and so reports dirty.
   */
  public boolean dirty() {
    boolean isDirty = _dssPathname.dirty();
    TimeSeriesContainer tsc = null;
    try {
      tsc = (TimeSeriesContainer)cache.get();
      if (!isDirty) {
        HecTime st = new HecTime();
        st.set(tsc.startTime);
        if (st.notEqualTo(super.startTime())) {
          isDirty = true;
        }
      }
      if (!isDirty) {
        HecTime et = new HecTime();
        et.set(tsc.endTime);
        if (et.notEqualTo(super.endTime())) {
          isDirty = true;
        }
      }
      if (!isDirty) {
        if (tsc.interval != super.interval()) {
          isDirty = true;
        }
      }
    }
    catch (NullPointerException ex) {
      isDirty = true;
    }
    return isDirty;
  }


  /**
   * Reuses the softly held container only while it is still referenced, cacheStamp passes its
   * defined and lessThan checks, and dirty() is false. Otherwise it reads the record afresh with
   * super.read, wraps it in a new SoftReference and restamps it; clear() runs on every path before
   * returning.
   */
  private TimeSeriesContainer loadContainer() {
    TimeSeriesContainer tsc = null;
    try {
      tsc = (TimeSeriesContainer)cache.get();
      if (cacheStamp.isDefined()) {
        if (cacheStamp.lessThan(null)) {
          tsc = null;
        }
      }
      else {
        tsc = null;
      }
    }
    catch (NullPointerException ex) {
      tsc = null;
    }
    finally {
      // reload when the cached container is missing or stale
      if (tsc == null || dirty()) {
        tsc = new TimeSeriesContainer();
        super.read(tsc, false);
        HecTime t = null;
        cache = new SoftReference(tsc);
        cacheStamp.set(t);
      }
    }
    clear();
    return tsc;
  }


  /**
   * Copies numberValues cached values into a new array, so the caller's array is independent of
   * the cache. An empty series has 0 missing of 0 values and therefore returns -2, not 0.
   */
  public synchronized int read(doubleArrayContainer values) {
    TimeSeriesContainer tsc = loadContainer();
    if (tsc == null || tsc.values == null) {
      values.array = null;
      return -3;
    }
    values.array = new double[tsc.numberValues];
    System.arraycopy(tsc.values, 0, values.array, 0, tsc.numberValues);
    values.length = tsc.numberValues;
    int c = HmsUtil.countMissingValues(values.array);
    if (c == values.length) {
      return -2;
    }
    else if (c > 0) {
      return -1;
    }
    return values.length;
  }


  /**
   * Same status codes as read(doubleArrayContainer); on failure times is also set undefined.
   */
  public synchronized int read(HecTimeArray times, doubleArrayContainer values) {
    TimeSeriesContainer tsc = loadContainer();
    if (tsc == null || tsc.values == null) {
      times.setUndefined();
      values.array = null;
      return -3;
    }
    times.set(tsc.times);
    values.array = new double[tsc.numberValues];
    System.arraycopy(tsc.values, 0, values.array, 0, tsc.numberValues);
    values.length = tsc.numberValues;
    int c = HmsUtil.countMissingValues(values.array);
    if (c == values.length) {
      return -2;
    }
    else if (c > 0) {
      return -1;
    }
    return values.length;
  }


  /**
   * The cached container is cloned into values, so beginPeriod has no effect here.
   */
  public synchronized int read(TimeSeriesContainer values, boolean beginPeriod) {
    TimeSeriesContainer tsc = loadContainer();
    if (tsc == null || tsc.values == null) {
      values.values = null;
      return -3;
    }
    tsc.clone(values);
    int c = HmsUtil.countMissingValues(values.values);
    if (c == values.numberValues) {
      return -2;
    }
    else if (c > 0) {
      return -1;
    }
    return values.numberValues;
  }


  /**
   * The counts are taken from array after it is set, using its own element count.
   */
  public synchronized int read(HecDoubleArray array) {
    TimeSeriesContainer tsc = loadContainer();
    if (tsc == null || tsc.values == null) {
      array.setUndefined();
      return -3;
    }
    array.set(tsc.values);
    int c = HmsUtil.countMissingValues(array.getDoubleArray());
    if (c == array.numberElements()) {
      return -2;
    }
    else if (c > 0) {
      return -1;
    }
    return array.numberElements();
  }


  /**
   * Emptying the cache first means a failed write leaves no stale container. A successful write
   * stamps cacheStamp but leaves the cache empty, so the next getter rereads the record.
   */
  public synchronized int write(double[] array, int length, boolean beginPeriod) {
    try {
      cache.clear();
      cacheStamp.setUndefined();
    }
    catch (NullPointerException ex) {
      // no cache yet
    }
    int status = super.write(array, length, beginPeriod);
    if (status >= 0) {
      HecTime t = null;
      cacheStamp.set(t);
    }
    return status;
  }


  /**
   * Manual check against a local DSS file; the native jniRalmeZo library must be loadable.
   */
  public static void main(String args[]) {

    System.loadLibrary("jniRalmeZo");

    HmsTimeSeries tseries = new HmsTimeSeries();
    tseries.setDSSFileName("C:\\TEMP\\CASTRO.DSS");
    tseries.setPathname("//OUTLET/FLOW/16JAN1973/5MIN/RUN:CURRENT/");
    tseries.setStartTime(new HecTime("16JAN1973, 03:00"));
    tseries.setEndTime(new HecTime("16JAN1973, 12:55"));
    tseries.getValue(2);
    tseries.getValues();
    tseries.read(new doubleArrayContainer());
    HecTimeArray times = new HecTimeArray();
    doubleArrayContainer dvalues = new doubleArrayContainer();
    tseries.read(times, dvalues);
    // With a 5-minute interval from 03:00 to 12:55 the window holds 120 values, so indices 5 and 6
    // exist.
    dvalues.array[5] = 25.0;
    dvalues.array[6] = 35.0;
    // This write empties the cache, so the read that follows reloads from the file.
    tseries.write(dvalues.array, dvalues.length, true);
    tseries.read(new TimeSeriesContainer(), false);
    System.out.println("finished tests");
    System.exit(0);
  }



}
