package hec.hecmath;

import hec.data.tx.QualityTx;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Math on a time series. Times are minutes from 31 Dec 1899 00:00 (HecTime values); a value
 * stamped 24:00 belongs to the day it ends. Instantaneous data (INST-VAL, INST-CUM) is taken as
 * linear between valid values; period data (PER-AVER, PER-CUM, PER-MAX, PER-MIN) as a value over
 * the period that ends at its time. Quality flags, when the series has them, follow the values:
 * a value made missing gets the missing flag, screening sets the screened flags.
 */
public class TimeSeriesMath extends HecMath
{
	static final LocalDateTime BASE = LocalDateTime.of(1899, 12, 31, 0, 0);
	static final int DAY = 1440, WEEK = 10080, MONTH = 43200, YEAR = 525600;
	private static final Pattern TIME_STEP = Pattern.compile("([+-]?\\d*)\\s*([A-Za-z][A-Za-z-]*)?");
	private static final String[] MONTHS = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };
	private static final String[] WEEKDAYS = { "MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN" };

	protected TimeSeriesContainer _tsc = new TimeSeriesContainer();

	public TimeSeriesMath()
	{
		_tsc.times = new int[0];
		_tsc.values = new double[0];
	}

	public TimeSeriesMath(TimeSeriesContainer tsc) throws HecMathException
	{
		setData(tsc);
	}

	public void setData(DataContainer dc) throws HecMathException
	{
		if (!(dc instanceof TimeSeriesContainer)) throw new HecMathException("Not a time series: " + dc);
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		((TimeSeriesContainer)dc).clone(tsc);
		if (tsc.values == null) tsc.values = new double[0];
		int n = Math.min(tsc.numberValues, tsc.values.length);
		if (tsc.numberValues <= 0) n = tsc.values.length;
		if (tsc.times == null && tsc.interval > 0 && tsc.startTime != Integer.MIN_VALUE) {
			tsc.times = new int[n];
			for (int i = 0; i < n; i++) tsc.times[i] = i == 0 ? tsc.startTime : step(tsc.times[i - 1], tsc.interval, 1);
		}
		if (tsc.times == null) throw new HecMathException("The time series has no times");
		n = Math.min(n, tsc.times.length);
		tsc.numberValues = n;
		if (tsc.quality != null && tsc.quality.length < n) tsc.quality = null;
		_tsc = tsc;
	}

	public DataContainer getData()
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		_tsc.clone(tsc);
		return tsc;
	}

	public void getData(DataContainer dc) throws HecMathException
	{
		if (!(dc instanceof TimeSeriesContainer)) throw new HecMathException("A time series goes into a time series container");
		_tsc.clone((TimeSeriesContainer)dc);
	}

	public String getUnits()
	{
		return _tsc.units;
	}

	public void setUnits(String units)
	{
		_tsc.units = units;
	}

	public String getType()
	{
		return _tsc.type;
	}

	public void setType(String type)
	{
		_tsc.type = type;
	}

	public String getPath()
	{
		return _tsc.fullName;
	}

	public void setPathname(String pathname)
	{
		setPathname(_tsc, pathname);
		DSSPathname path = new DSSPathname(pathname);
		_tsc.parameter = path.cPart();
	}

	/** Sets the E part (such as "1HOUR" or "IR-MONTH") and the interval it names. */
	public void setTimeInterval(String ePart) throws HecMathException
	{
		int interval = HecTimeSeriesBase.getIntervalFromEPart(ePart);
		if (interval < 0) throw new HecMathException("Not a time interval: " + ePart);
		_tsc.interval = interval;
		setEPart(_tsc, ePart.trim().toUpperCase());
	}

	/** The number of values that are not missing. */
	public int numberValidValues()
	{
		int count = 0;
		for (int i = 0; i < _tsc.numberValues; i++) {
			if (!isMissing(_tsc.values[i])) count++;
		}
		return count;
	}

	//---------------------------------------------------------------
	// helpers
	//---------------------------------------------------------------

	private boolean valid(int i)
	{
		return !isMissing(_tsc.values[i]);
	}

	private boolean isPeriodData()
	{
		return _tsc.type != null && _tsc.type.toUpperCase().startsWith("PER");
	}

	/** A series with this one's attributes and the given data. */
	private TimeSeriesMath make(int[] times, double[] values, int[] quality, int count)
	{
		TimeSeriesMath m = copy();
		TimeSeriesContainer t = m._tsc;
		t.times = count == times.length ? times : Arrays.copyOf(times, count);
		t.values = count == values.length ? values : Arrays.copyOf(values, count);
		t.quality = quality == null ? null : count == quality.length ? quality : Arrays.copyOf(quality, count);
		t.numberValues = count;
		t.startTime = count > 0 ? t.times[0] : Integer.MIN_VALUE;
		t.endTime = count > 0 ? t.times[count - 1] : Integer.MIN_VALUE;
		return m;
	}

	private TimeSeriesMath copy()
	{
		TimeSeriesMath m = new TimeSeriesMath();
		m._tsc = (TimeSeriesContainer)getData();
		return m;
	}

	private int[] qualityCopy()
	{
		return _tsc.quality == null ? null : Arrays.copyOf(_tsc.quality, _tsc.numberValues);
	}

	/** Sets values[i] missing, with the missing flag when there are flags. */
	private static void setMissing(TimeSeriesContainer tsc, int i)
	{
		tsc.values[i] = UNDEFINED;
		if (tsc.quality != null) tsc.quality[i] = QualityTx.setMissing_int(tsc.quality[i]);
	}

	static void setEPart(DataContainer dc, String ePart)
	{
		DSSPathname path = new DSSPathname();
		if (path.setPathname(dc.fullName) != 0) return;
		path.setEPart(ePart);
		dc.fullName = path.pathname();
	}

	static void setFPart(DataContainer dc, String fPart)
	{
		DSSPathname path = new DSSPathname();
		if (path.setPathname(dc.fullName) != 0) return;
		path.setFPart(fPart);
		dc.fullName = path.pathname();
		dc.version = fPart;
	}

	/** The irregular E part of the block that data of an interval is kept in. */
	static String irregularEPart(int interval)
	{
		if (interval <= 15) return "IR-DAY";
		if (interval < DAY) return "IR-MONTH";
		if (interval <= WEEK) return "IR-YEAR";
		if (interval <= MONTH) return "IR-DECADE";
		return "IR-CENTURY";
	}

	/** Index of the first time after t. */
	private int after(int t)
	{
		int lo = 0, hi = _tsc.numberValues;
		while (lo < hi) {
			int mid = (lo + hi) >>> 1;
			if (_tsc.times[mid] <= t) lo = mid + 1;
			else hi = mid;
		}
		return lo;
	}

	/** Index of the value at time t, or -1. */
	private int indexOf(int t)
	{
		int i = after(t) - 1;
		return i >= 0 && _tsc.times[i] == t ? i : -1;
	}

	//---------------------------------------------------------------
	// times
	//---------------------------------------------------------------

	static LocalDateTime dateTime(int t)
	{
		return BASE.plusMinutes(t);
	}

	static int minutes(LocalDateTime d)
	{
		return (int)ChronoUnit.MINUTES.between(BASE, d);
	}

	/** The time count intervals from t; month and year intervals step in calendar months. */
	static int step(int t, int interval, int count)
	{
		if (interval == YEAR) return minutes(dateTime(t).plusYears(count));
		if (interval == MONTH) return minutes(dateTime(t).plusMonths(count));
		return t + count * interval;
	}

	/** The last regular time at or before t, regular times being offset minutes into each interval. */
	static int floorTime(int t, int interval, int offset)
	{
		int u = t - offset;
		if (interval == YEAR || interval == MONTH) {
			LocalDateTime d = dateTime(u);
			LocalDateTime floor = LocalDateTime.of(d.getYear(), interval == YEAR ? 1 : d.getMonthValue(), 1, 0, 0);
			return minutes(floor) + offset;
		}
		return u - Math.floorMod(u, interval) + offset;
	}

	static int ceilTime(int t, int interval, int offset)
	{
		int floor = floorTime(t, interval, offset);
		return floor == t ? t : step(floor, interval, 1);
	}

	/** The regular times from first to last, both included. */
	static int[] regularTimes(int first, int last, int interval, int offset)
	{
		List<Integer> list = new ArrayList<Integer>();
		for (int t = ceilTime(first, interval, offset); t <= last; t = step(t, interval, 1)) list.add(t);
		int[] times = new int[list.size()];
		for (int i = 0; i < times.length; i++) times[i] = list.get(i);
		return times;
	}

	/**
	 * A time step such as "92Days", "-1HOUR", "15MIN", "2MON" or "1YEAR" as {minutes, months};
	 * a plain number is minutes.
	 */
	static int[] parseTimeStep(String s) throws HecMathException
	{
		Matcher m = TIME_STEP.matcher(s == null ? "" : s.trim());
		if (!m.matches() || (m.group(1).length() == 0 && m.group(2) == null)) {
			throw new HecMathException("Not a time step: " + s);
		}
		String number = m.group(1);
		int count = number.length() == 0 || number.equals("+") ? 1 : number.equals("-") ? -1 : Integer.parseInt(number);
		String unit = m.group(2) == null ? "MIN" : m.group(2).toUpperCase();
		if (unit.startsWith("MI")) return new int[] { count, 0 };
		if (unit.startsWith("H")) return new int[] { count * 60, 0 };
		if (unit.startsWith("D")) return new int[] { count * DAY, 0 };
		if (unit.startsWith("W")) return new int[] { count * WEEK, 0 };
		if (unit.startsWith("MO")) return new int[] { 0, count };
		if (unit.startsWith("Y")) return new int[] { 0, 12 * count };
		throw new HecMathException("Not a time step: " + s);
	}

	/** A regular interval in minutes from an E part ("1HOUR", "1MON") or a step ("6Hours"). */
	static int parseInterval(String s) throws HecMathException
	{
		int interval = s == null ? -1 : HecTimeSeriesBase.getIntervalFromEPart(s);
		if (interval > 0) return interval;
		int[] step = parseTimeStep(s);
		if (step[1] == 0 && step[0] > 0) return step[0];
		if (step[0] == 0 && step[1] == 1) return MONTH;
		if (step[0] == 0 && step[1] == 12) return YEAR;
		throw new HecMathException("Not a regular time interval: " + s);
	}

	/** An offset into the interval in minutes; empty means none. */
	static int parseOffset(String s) throws HecMathException
	{
		if (s == null || s.trim().length() == 0) return 0;
		int[] step = parseTimeStep(s);
		if (step[1] != 0) throw new HecMathException("An offset is given in minutes, hours, days or weeks: " + s);
		return step[0];
	}

	static int parseTime(String s) throws HecMathException
	{
		HecTime time = new HecTime();
		if (s == null || time.set(s.trim()) != 0) throw new HecMathException("Not a date and time: " + s);
		return time.value();
	}

	//---------------------------------------------------------------
	// arithmetic
	//---------------------------------------------------------------

	HecMath apply(Function f)
	{
		TimeSeriesMath m = copy();
		TimeSeriesContainer t = m._tsc;
		for (int i = 0; i < t.numberValues; i++) {
			double v = f.value(t.values[i]);
			if (isMissing(v) && !isMissing(t.values[i])) setMissing(t, i);
			else t.values[i] = v;
		}
		return m;
	}

	/** Values are paired by time; a time the other series lacks gives the operator a missing value. */
	HecMath apply(HecMath other, Operator op) throws HecMathException
	{
		if (!(other instanceof TimeSeriesMath)) throw new HecMathException("A time series combines only with a time series");
		TimeSeriesMath o = (TimeSeriesMath)other;
		TimeSeriesMath m = copy();
		TimeSeriesContainer t = m._tsc;
		for (int i = 0; i < t.numberValues; i++) {
			int j = o.indexOf(t.times[i]);
			double v = op.value(t.values[i], j < 0 ? UNDEFINED : o._tsc.values[j]);
			if (isMissing(v) && !isMissing(t.values[i])) setMissing(t, i);
			else t.values[i] = v;
		}
		return m;
	}

	int[] unitSystems()
	{
		return new int[] { HecDataConversion.getUnitSystem(_tsc.units) };
	}

	HecMath convertUnitSystem(int system)
	{
		TimeSeriesMath m = copy();
		m._tsc.units = convertValues(m._tsc.values, m._tsc.numberValues, m._tsc.units, system);
		return m;
	}

	/** The running sum; a missing value is missing in the result and adds nothing. */
	public HecMath accumulation()
	{
		TimeSeriesMath m = copy();
		double sum = 0;
		for (int i = 0; i < m._tsc.numberValues; i++) {
			if (isMissing(m._tsc.values[i])) continue;
			sum += m._tsc.values[i];
			m._tsc.values[i] = sum;
		}
		if ("PER-CUM".equalsIgnoreCase(m._tsc.type)) m._tsc.type = "INST-CUM";
		return m;
	}

	/**
	 * Each value less the one before it, stamped at the later time; the result has one value
	 * fewer and starts at the second time. Instantaneous cumulative data become period data.
	 */
	public HecMath successiveDifferences() throws HecMathException
	{
		return differences(false);
	}

	/** The successive differences divided by the minutes between the two times. */
	public HecMath timeDerivative() throws HecMathException
	{
		return differences(true);
	}

	private HecMath differences(boolean perMinute) throws HecMathException
	{
		int n = _tsc.numberValues;
		if (n < 2) throw new HecMathException("Differences need at least two values");
		int[] times = new int[n - 1];
		double[] values = new double[n - 1];
		int[] quality = _tsc.quality == null ? null : new int[n - 1];
		for (int i = 1; i < n; i++) {
			times[i - 1] = _tsc.times[i];
			double d = compute(new Operator() { public double value(double a, double b) { return a - b; } },
				_tsc.values[i], _tsc.values[i - 1]);
			if (perMinute && !isMissing(d)) d /= (_tsc.times[i] - _tsc.times[i - 1]);
			values[i - 1] = d;
			if (quality != null) quality[i - 1] = _tsc.quality[i];
		}
		TimeSeriesMath m = make(times, values, quality, n - 1);
		if ("INST-CUM".equalsIgnoreCase(m._tsc.type)) m._tsc.type = "PER-CUM";
		if (perMinute && m._tsc.units != null && m._tsc.units.length() > 0) m._tsc.units += "/MIN";
		return m;
	}

	//---------------------------------------------------------------
	// missing values, screening, replacing
	//---------------------------------------------------------------

	/** Fills runs of at most maxMissing missing values by linear interpolation in time. */
	public HecMath estimateForMissingValues(int maxMissing)
	{
		return estimate(maxMissing, false);
	}

	/**
	 * Fills runs of missing values in cumulative precipitation: by linear interpolation for runs
	 * of at most maxMissing values when the total after the run is not less than the one before,
	 * and with the total itself, whatever the run's length, when the two are equal.
	 */
	public HecMath estimateForMissingPrecipValues(int maxMissing)
	{
		return estimate(maxMissing, true);
	}

	private HecMath estimate(int maxMissing, boolean precip)
	{
		TimeSeriesMath m = copy();
		TimeSeriesContainer t = m._tsc;
		int i = 0;
		while (i < t.numberValues) {
			if (!isMissing(t.values[i])) {
				i++;
				continue;
			}
			int end = i;
			while (end < t.numberValues && isMissing(t.values[end])) end++;
			int before = i - 1;
			if (before >= 0 && end < t.numberValues) {
				double v0 = t.values[before], v1 = t.values[end];
				boolean fill = end - i <= maxMissing && (!precip || v1 >= v0);
				if (precip && v1 == v0) fill = true;
				for (int k = i; fill && k < end; k++) {
					double fraction = (double)(t.times[k] - t.times[before]) / (t.times[end] - t.times[before]);
					t.values[k] = v0 + fraction * (v1 - v0);
					if (t.quality != null) t.quality[k] &= ~QualityTx.MISSING;
				}
			}
			i = end;
		}
		return m;
	}

	/**
	 * Screens the values against limits. A value below min is invalid; one above primaryMax is
	 * invalid; one above secondaryMax but not above primaryMax is questionable. With inclusive a
	 * value equal to a limit counts as beyond it. Invalid values below (above) become missing
	 * when setMissingBelow (setMissingAbove), else they are flagged rejected. Every value gets
	 * the screened flag.
	 */
	public HecMath screenWithMaxMin(double min, double primaryMax, double secondaryMax,
		boolean setMissingBelow, boolean setMissingAbove, boolean inclusive)
	{
		TimeSeriesMath m = copy();
		TimeSeriesContainer t = m._tsc;
		if (t.quality == null) t.quality = new int[t.numberValues];
		for (int i = 0; i < t.numberValues; i++) {
			double v = t.values[i];
			if (isMissing(v)) {
				setMissing(t, i);
				continue;
			}
			boolean below = inclusive ? v <= min : v < min;
			boolean above = inclusive ? v >= primaryMax : v > primaryMax;
			boolean question = secondaryMax < primaryMax && (inclusive ? v >= secondaryMax : v > secondaryMax);
			if ((below && setMissingBelow) || (above && setMissingAbove)) setMissing(t, i);
			else if (below || above) t.quality[i] = QualityTx.setReject_int(t.quality[i]);
			else if (question) t.quality[i] = QualityTx.setQuestion_int(t.quality[i]);
			else t.quality[i] = QualityTx.setOkay_int(t.quality[i]);
		}
		return m;
	}

	/**
	 * Screens each value against the average of the numberToAverage valid values before it: one
	 * that differs from it by more than changeLimit is invalid, and becomes missing when
	 * setInvalidToMissing, else gets the flag named by qualityFlag ("Q" questionable, "M"
	 * missing, anything else rejected). Invalid values are left out of later averages.
	 */
	public HecMath screenWithForwardMovingAverage(int numberToAverage, double changeLimit,
		boolean setInvalidToMissing, String qualityFlag) throws HecMathException
	{
		if (numberToAverage < 1) throw new HecMathException("The number to average must be at least 1");
		TimeSeriesMath m = copy();
		TimeSeriesContainer t = m._tsc;
		if (t.quality == null) t.quality = new int[t.numberValues];
		double[] window = new double[numberToAverage];
		int count = 0;
		for (int i = 0; i < t.numberValues; i++) {
			double v = t.values[i];
			if (isMissing(v)) {
				setMissing(t, i);
				continue;
			}
			if (count >= numberToAverage) {
				double sum = 0;
				for (int k = 0; k < numberToAverage; k++) sum += window[k];
				if (Math.abs(v - sum / numberToAverage) > changeLimit) {
					String flag = qualityFlag == null ? "" : qualityFlag.trim().toUpperCase();
					if (setInvalidToMissing || flag.startsWith("M")) setMissing(t, i);
					else if (flag.startsWith("Q")) t.quality[i] = QualityTx.setQuestion_int(t.quality[i]);
					else t.quality[i] = QualityTx.setReject_int(t.quality[i]);
					continue;
				}
			}
			t.quality[i] = QualityTx.setOkay_int(t.quality[i]);
			window[count % numberToAverage] = v;
			count++;
		}
		return m;
	}

	//---------------------------------------------------------------
	// smoothing
	//---------------------------------------------------------------

	/**
	 * The average over numberToAverage (odd) values centered on each value. With onlyValid a
	 * window holding a missing value gives a missing result, else the valid values are averaged.
	 * With useReduced the values near the ends average a smaller centered window, else they are
	 * missing.
	 */
	public HecMath centeredMovingAverage(int numberToAverage, boolean onlyValid, boolean useReduced) throws HecMathException
	{
		return smooth(numberToAverage, false, onlyValid, useReduced);
	}

	/** As centeredMovingAverage, with the highest and lowest value of each window left out. */
	public HecMath olympicSmoothing(int numberToAverage, boolean onlyValid, boolean useReduced) throws HecMathException
	{
		return smooth(numberToAverage, true, onlyValid, useReduced);
	}

	private HecMath smooth(int number, boolean olympic, boolean onlyValid, boolean useReduced) throws HecMathException
	{
		if (number < 3 || number % 2 == 0) throw new HecMathException("The number to average must be odd and at least 3");
		int n = _tsc.numberValues;
		double[] values = new double[n];
		for (int i = 0; i < n; i++) {
			int half = number / 2;
			if (i - half < 0 || i + half >= n) half = useReduced ? Math.min(i, n - 1 - i) : -1;
			values[i] = half < (olympic ? 1 : 0) ? UNDEFINED : average(i - half, i + half, olympic, onlyValid);
		}
		return make(Arrays.copyOf(_tsc.times, n), values, qualityCopy(), n);
	}

	private double average(int first, int last, boolean olympic, boolean onlyValid)
	{
		double sum = 0, min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
		int count = 0;
		for (int k = first; k <= last; k++) {
			if (!valid(k)) {
				if (onlyValid) return UNDEFINED;
				continue;
			}
			double v = _tsc.values[k];
			sum += v;
			min = Math.min(min, v);
			max = Math.max(max, v);
			count++;
		}
		if (olympic && count >= 3) {
			sum -= min + max;
			count -= 2;
		}
		return count == 0 ? UNDEFINED : sum / count;
	}

	/** The average of each value and the numberToAverage - 1 before it; missing if any is missing. */
	public HecMath forwardMovingAverage(int numberToAverage) throws HecMathException
	{
		if (numberToAverage < 1) throw new HecMathException("The number to average must be at least 1");
		int n = _tsc.numberValues;
		double[] values = new double[n];
		for (int i = 0; i < n; i++) {
			values[i] = i < numberToAverage - 1 ? UNDEFINED : average(i - numberToAverage + 1, i, false, true);
		}
		return make(Arrays.copyOf(_tsc.times, n), values, qualityCopy(), n);
	}

	//---------------------------------------------------------------
	// combining
	//---------------------------------------------------------------

	/**
	 * This series with the other's values where this one has none or a missing one. Regular
	 * series must have the same interval; the result spans both.
	 */
	public HecMath mergeTimeSeries(HecMath other) throws HecMathException
	{
		if (!(other instanceof TimeSeriesMath)) throw new HecMathException("A time series merges only with a time series");
		TimeSeriesContainer o = ((TimeSeriesMath)other)._tsc;
		boolean regular = _tsc.interval > 0 && o.interval > 0;
		if (regular && _tsc.interval != o.interval) throw new HecMathException("The time series have different intervals");
		TreeMap<Integer, int[]> source = new TreeMap<Integer, int[]>();
		for (int i = 0; i < o.numberValues; i++) source.put(o.times[i], new int[] { 1, i });
		for (int i = 0; i < _tsc.numberValues; i++) {
			if (valid(i) || !source.containsKey(_tsc.times[i]) || isMissing(o.values[source.get(_tsc.times[i])[1]])) {
				source.put(_tsc.times[i], new int[] { 0, i });
			}
		}
		if (regular && !source.isEmpty()) {
			int first = source.firstKey();
			int[] grid = regularTimes(first, source.lastKey(), _tsc.interval, first - floorTime(first, _tsc.interval, 0));
			for (int t : grid) {
				if (!source.containsKey(t)) source.put(t, null);
			}
		}
		int n = source.size();
		int[] times = new int[n];
		double[] values = new double[n];
		int[] quality = _tsc.quality != null || o.quality != null ? new int[n] : null;
		int k = 0;
		for (Map.Entry<Integer, int[]> e : source.entrySet()) {
			times[k] = e.getKey();
			int[] s = e.getValue();
			TimeSeriesContainer from = s == null ? null : s[0] == 0 ? _tsc : o;
			values[k] = from == null ? UNDEFINED : from.values[s[1]];
			if (quality != null) quality[k] = from == null || from.quality == null ? 0 : from.quality[s[1]];
			k++;
		}
		TimeSeriesMath m = make(times, values, quality, n);
		if (!regular) {
			m._tsc.interval = 0;
			if (_tsc.interval > 0) setEPart(m._tsc, irregularEPart(_tsc.interval));
		}
		return m;
	}

	/**
	 * Paired data of this series' values (x) and the other's (y) at the times where both are
	 * valid, in time order or sorted by x.
	 */
	public HecMath generateDataPairs(HecMath other, boolean sortedByValue) throws HecMathException
	{
		if (!(other instanceof TimeSeriesMath)) throw new HecMathException("Data pairs are made from two time series");
		TimeSeriesMath o = (TimeSeriesMath)other;
		List<double[]> pairs = new ArrayList<double[]>();
		for (int i = 0; i < _tsc.numberValues; i++) {
			int j = o.indexOf(_tsc.times[i]);
			if (valid(i) && j >= 0 && o.valid(j)) pairs.add(new double[] { _tsc.values[i], o._tsc.values[j] });
		}
		if (pairs.isEmpty()) throw new HecMathException("The time series have no valid values at the same times");
		if (sortedByValue) {
			pairs.sort((a, b) -> Double.compare(a[0], b[0]));
		}
		PairedDataContainer pdc = new PairedDataContainer();
		int n = pairs.size();
		pdc.numberOrdinates = n;
		pdc.numberCurves = 1;
		pdc.xOrdinates = new double[n];
		pdc.yOrdinates = new double[1][n];
		for (int i = 0; i < n; i++) {
			pdc.xOrdinates[i] = pairs.get(i)[0];
			pdc.yOrdinates[0][i] = pairs.get(i)[1];
		}
		pdc.xunits = _tsc.units;
		pdc.yunits = o._tsc.units;
		pdc.xparameter = _tsc.parameter;
		pdc.yparameter = o._tsc.parameter;
		pdc.xtype = "LINEAR";
		pdc.ytype = "LINEAR";
		DSSPathname x = new DSSPathname(_tsc.fullName);
		DSSPathname y = new DSSPathname(o._tsc.fullName);
		setPathname(pdc, "/" + x.aPart() + "/" + x.bPart() + "/" + x.cPart() + "-" + y.cPart() + "///" + x.fPart() + "/");
		return new PairedDataMath(pdc);
	}

	/** The values looked up on a paired data curve (its chosen curve, or the first): x in, y out. */
	public HecMath ratingTableInterpolation(HecMath rating) throws HecMathException
	{
		if (!(rating instanceof PairedDataMath)) throw new HecMathException("A rating is paired data");
		PairedDataMath pd = (PairedDataMath)rating;
		PairedDataContainer pdc = pd._pdc;
		int curve = Math.max(pd.getCurve(), 0);
		if (curve >= pdc.numberCurves) throw new HecMathException("The rating has no curve " + (curve + 1));
		TimeSeriesMath m = copy();
		TimeSeriesContainer t = m._tsc;
		for (int i = 0; i < t.numberValues; i++) {
			double v = PairedDataMath.interpolate(pdc.xOrdinates, pdc.yOrdinates[curve], pdc.numberOrdinates, t.values[i]);
			if (isMissing(v) && !isMissing(t.values[i])) setMissing(t, i);
			else t.values[i] = v;
		}
		t.units = pdc.yunits;
		if (pdc.yparameter != null && pdc.yparameter.length() > 0) {
			DSSPathname path = new DSSPathname(t.fullName);
			path.setCPart(pdc.yparameter);
			t.fullName = path.pathname();
			t.parameter = pdc.yparameter;
		}
		return m;
	}

	//---------------------------------------------------------------
	// time shifts and intervals
	//---------------------------------------------------------------

	/** Moves every time by a step such as "1HOUR", "-92Days" or "1MON". */
	public HecMath shiftInTime(String timeShift) throws HecMathException
	{
		int[] s = parseTimeStep(timeShift);
		int[] times = new int[_tsc.numberValues];
		for (int i = 0; i < times.length; i++) {
			int t = _tsc.times[i] + s[0];
			times[i] = s[1] == 0 ? t : minutes(dateTime(t).plusMonths(s[1]));
		}
		return make(times, Arrays.copyOf(_tsc.values, times.length), qualityCopy(), times.length);
	}

	public HecMath shiftInTime(int minutes) throws HecMathException
	{
		return shiftInTime(Integer.toString(minutes) + "MIN");
	}

	/**
	 * The valid values as an irregular series stored in blocks of the given size ("IR-MONTH", or
	 * "MONTH"); empty picks the block from the interval.
	 */
	public HecMath convertToIrregular(String blockSize) throws HecMathException
	{
		String block = blockSize == null ? "" : blockSize.trim().toUpperCase();
		if (block.length() == 0) block = irregularEPart(_tsc.interval > 0 ? _tsc.interval : DAY);
		else if (!block.startsWith("IR-")) block = "IR-" + block;
		if (HecTimeSeriesBase.getIntervalFromEPart(block) != 0) throw new HecMathException("Not an irregular block size: " + blockSize);
		int n = numberValidValues();
		int[] times = new int[n];
		double[] values = new double[n];
		int[] quality = _tsc.quality == null ? null : new int[n];
		int k = 0;
		for (int i = 0; i < _tsc.numberValues; i++) {
			if (!valid(i)) continue;
			times[k] = _tsc.times[i];
			values[k] = _tsc.values[i];
			if (quality != null) quality[k] = _tsc.quality[i];
			k++;
		}
		TimeSeriesMath m = make(times, values, quality, n);
		m._tsc.interval = 0;
		setEPart(m._tsc, block);
		return m;
	}

	/**
	 * A regular series from the interval and offset (such as "1DAY" and "8HOUR") with, for each
	 * period, the function of this series over it: INT the value at the period's end, MAX, MIN,
	 * AVE (time weighted), ACC (the sum; period cumulative data prorated), VOL (flow to volume),
	 * ITG (integral over time), NUM (the number of valid values). With timesOfExtremes the MAX
	 * and MIN values are stamped at the times they occur, which makes the result irregular.
	 */
	public HecMath transformTimeSeries(String interval, String offset, String function, boolean timesOfExtremes) throws HecMathException
	{
		int step = parseInterval(interval);
		int off = parseOffset(offset);
		String f = function(function);
		int n = _tsc.numberValues;
		if (n == 0) throw new HecMathException("The time series has no values");
		int first = _tsc.times[0];
		int last = f.equals("INT") ? _tsc.times[n - 1] : ceilTime(_tsc.times[n - 1], step, off);
		int[] ends = regularTimes(first, last, step, off);
		int[] starts = new int[ends.length];
		for (int k = 0; k < ends.length; k++) starts[k] = step(ends[k], step, -1);
		TimeSeriesMath m = transform(starts, ends, f, timesOfExtremes, UNDEFINED);
		if (m._tsc.interval > 0 || !timesOfExtremes) {
			m._tsc.interval = step;
			setEPart(m._tsc, HecTimeSeriesBase.getEPartFromInterval(step));
		}
		else setEPart(m._tsc, irregularEPart(step));
		return m;
	}

	/** As transformTimeSeries over the periods that end at the times of the template series. */
	public HecMath transformTimeSeries(HecMath template, String function, boolean timesOfExtremes) throws HecMathException
	{
		return transformTimeSeries(template, function, timesOfExtremes, UNDEFINED);
	}

	/**
	 * As transformTimeSeries(template, function, timesOfExtremes), with fill given to the
	 * template times whose value can't be worked out (before or after the data, or the first
	 * period of an irregular template).
	 */
	public HecMath transformTimeSeries(HecMath template, String function, boolean timesOfExtremes, double fill) throws HecMathException
	{
		if (!(template instanceof TimeSeriesMath)) throw new HecMathException("The template must be a time series");
		TimeSeriesContainer p = ((TimeSeriesMath)template)._tsc;
		String f = function(function);
		int[] ends = Arrays.copyOf(p.times, p.numberValues);
		int[] starts = new int[ends.length];
		for (int k = 0; k < ends.length; k++) {
			starts[k] = p.interval > 0 ? step(ends[k], p.interval, -1) : k > 0 ? ends[k - 1] : Integer.MIN_VALUE;
		}
		TimeSeriesMath m = transform(starts, ends, f, timesOfExtremes, fill);
		if (m._tsc.interval > 0) {
			m._tsc.interval = p.interval;
			DSSPathname path = new DSSPathname(p.fullName);
			String e = path.ePart().length() > 0 ? path.ePart()
				: p.interval > 0 ? HecTimeSeriesBase.getEPartFromInterval(p.interval) : irregularEPart(DAY);
			setEPart(m._tsc, e);
		}
		else setEPart(m._tsc, irregularEPart(p.interval > 0 ? p.interval : DAY));
		return m;
	}

	private static String function(String function) throws HecMathException
	{
		String f = function == null ? "" : function.trim().toUpperCase();
		String[] known = { "INT", "MAX", "MIN", "AVE", "ACC", "VOL", "ITG", "NUM" };
		for (String k : known) {
			if (f.startsWith(k)) return k;
		}
		throw new HecMathException("Unknown function: " + function);
	}

	/** One result per period (starts[k], ends[k]]; a start of Integer.MIN_VALUE is unknown. */
	private TimeSeriesMath transform(int[] starts, int[] ends, String f, boolean timesOfExtremes, double fill) throws HecMathException
	{
		boolean extremes = timesOfExtremes && (f.equals("MAX") || f.equals("MIN"));
		double unitMinutes = 60;
		String units = _tsc.units == null ? "" : _tsc.units;
		String upper = units.trim().toUpperCase();
		int slash = upper.lastIndexOf('/');
		String rate = slash > 0 ? upper.substring(slash + 1) : "";
		if (f.equals("ITG")) {
			if (rate.startsWith("H")) unitMinutes = 60;
			else if (rate.startsWith("D")) unitMinutes = DAY;
			else if (rate.startsWith("MIN")) unitMinutes = 1;
			else if (rate.equals("S") || rate.startsWith("SEC")) unitMinutes = 1.0 / 60;
			units = rate.length() > 0 ? units.substring(0, slash) : units + "*HR";
		}
		else if (f.equals("VOL")) {
			int system = HecDataConversion.getUnitSystem(units);
			if (!(upper.equals("CFS") || upper.equals("CMS"))) throw new HecMathException("A volume is worked out from a flow in CFS or CMS, not " + units);
			unitMinutes = system == 1 ? 43560.0 / 60 : 1000.0 / 60;
			units = system == 1 ? "AC-FT" : "1000 M3";
		}
		else if (f.equals("NUM")) units = "";
		int n = ends.length;
		int[] times = new int[n];
		double[] values = new double[n];
		int count = 0;
		for (int k = 0; k < n; k++) {
			double[] r = periodValue(starts[k], ends[k], f, unitMinutes);
			if (extremes && isMissing(r[0])) continue;
			times[count] = extremes ? (int)r[1] : ends[k];
			values[count] = isMissing(r[0]) ? fill : r[0];
			count++;
		}
		TimeSeriesMath m = make(times, values, null, count);
		m._tsc.units = units;
		if (f.equals("INT")) m._tsc.type = isPeriodData() ? "INST-VAL" : _tsc.type;
		else if (f.equals("MAX")) m._tsc.type = "PER-MAX";
		else if (f.equals("MIN")) m._tsc.type = "PER-MIN";
		else if (f.equals("AVE")) m._tsc.type = "PER-AVER";
		else m._tsc.type = "PER-CUM";
		m._tsc.interval = extremes ? 0 : 1;
		return m;
	}

	/** The start of the period that the value at i covers (its own time for an irregular first value). */
	private int periodStart(int i)
	{
		if (_tsc.interval > 0) return step(_tsc.times[i], _tsc.interval, -1);
		return i > 0 ? _tsc.times[i - 1] : _tsc.times[i];
	}

	/** The value at time t: linear between instantaneous values, the covering value of period data. */
	private double valueAt(int t)
	{
		int i = after(t);
		if (isPeriodData()) {
			if (i < _tsc.numberValues && periodStart(i) < t) return _tsc.values[i];
			return i > 0 && _tsc.times[i - 1] == t ? _tsc.values[i - 1] : UNDEFINED;
		}
		if (i > 0 && _tsc.times[i - 1] == t) return _tsc.values[i - 1];
		if (i == 0 || i == _tsc.numberValues || !valid(i - 1) || !valid(i)) return UNDEFINED;
		double fraction = (double)(t - _tsc.times[i - 1]) / (_tsc.times[i] - _tsc.times[i - 1]);
		return _tsc.values[i - 1] + fraction * (_tsc.values[i] - _tsc.values[i - 1]);
	}

	/** {value, time of the extreme} of f over (a, b]. */
	private double[] periodValue(int a, int b, String f, double unitMinutes)
	{
		if (f.equals("INT")) return new double[] { valueAt(b), b };
		if (a == Integer.MIN_VALUE) return new double[] { UNDEFINED, b };
		int n = _tsc.numberValues;
		if (f.equals("MAX") || f.equals("MIN") || f.equals("NUM") || (f.equals("ACC") && !"PER-CUM".equalsIgnoreCase(_tsc.type))) {
			double result = UNDEFINED;
			int time = b, count = 0;
			for (int i = after(a); i < n && _tsc.times[i] <= b; i++) {
				if (!valid(i)) continue;
				double v = _tsc.values[i];
				count++;
				if (f.equals("ACC")) result = isMissing(result) ? v : result + v;
				else if (isMissing(result) || (f.equals("MAX") ? v > result : v < result)) {
					result = v;
					time = _tsc.times[i];
				}
			}
			if (f.equals("NUM")) result = count;
			return new double[] { result, time };
		}
		double integral = 0, coverage = 0, sum = 0;
		boolean any = false;
		if (isPeriodData()) {
			for (int i = after(a); i < n; i++) {
				int s = periodStart(i);
				if (s >= b) break;
				if (!valid(i)) continue;
				int len = Math.min(b, _tsc.times[i]) - Math.max(a, s);
				int whole = _tsc.times[i] - s;
				if (whole == 0 && _tsc.times[i] <= b) {
					sum += _tsc.values[i];
					any = true;
				}
				if (len <= 0) continue;
				integral += _tsc.values[i] * len;
				coverage += len;
				sum += _tsc.values[i] * len / whole;
				any = true;
			}
		}
		else {
			for (int i = Math.max(1, after(a)); i < n && _tsc.times[i - 1] < b; i++) {
				if (!valid(i) || !valid(i - 1)) continue;
				int lo = Math.max(a, _tsc.times[i - 1]), hi = Math.min(b, _tsc.times[i]);
				if (lo >= hi) continue;
				integral += (valueAt(lo) + valueAt(hi)) / 2 * (hi - lo);
				coverage += hi - lo;
			}
		}
		if (f.equals("ACC")) return new double[] { any ? sum : UNDEFINED, b };
		if (coverage <= 0) return new double[] { UNDEFINED, b };
		if (f.equals("AVE")) return new double[] { integral / coverage, b };
		return new double[] { integral / unitMinutes, b };
	}

	/**
	 * Converts to a regular interval, worked out by the data type: instantaneous data are
	 * interpolated, period averages averaged, period cumulative data accumulated, period maxima
	 * and minima taken over each period.
	 */
	public HecMath interpolateDataAtRegularInterval(String interval, String offset) throws HecMathException
	{
		String type = _tsc.type == null ? "" : _tsc.type.toUpperCase();
		String f = "INT";
		if (type.equals("PER-AVER")) f = "AVE";
		else if (type.equals("PER-CUM")) f = "ACC";
		else if (type.equals("PER-MAX")) f = "MAX";
		else if (type.equals("PER-MIN")) f = "MIN";
		return transformTimeSeries(interval, offset, f, false);
	}

	/**
	 * Moves irregular values onto a regular interval: each regular time takes the nearest valid
	 * value from timeBack before it to timeForward after it (the earlier one on a tie), and is
	 * missing where there is none.
	 */
	public HecMath snapToRegularInterval(String interval, String offset, String timeBack, String timeForward) throws HecMathException
	{
		int step = parseInterval(interval);
		int off = parseOffset(offset);
		int back = timeBack == null || timeBack.trim().length() == 0 ? 0 : parseOffset(timeBack);
		int forward = timeForward == null || timeForward.trim().length() == 0 ? 0 : parseOffset(timeForward);
		int n = _tsc.numberValues;
		if (n == 0) throw new HecMathException("The time series has no values");
		int[] times = regularTimes(_tsc.times[0] - forward, _tsc.times[n - 1] + back, step, off);
		double[] values = new double[times.length];
		int[] quality = _tsc.quality == null ? null : new int[times.length];
		DataPoint best = new DataPoint(this);
		for (int k = 0; k < times.length; k++) {
			best.startIndex = Integer.MIN_VALUE;
			for (int i = after(times[k] - back - 1); i < n && _tsc.times[i] <= times[k] + forward; i++) {
				if (!valid(i)) continue;
				if (best.isMissing() || Math.abs(_tsc.times[i] - times[k]) < Math.abs(_tsc.times[best.startIndex] - times[k])) {
					best.set(i, i, _tsc, i);
				}
			}
			values[k] = best.isMissing() ? UNDEFINED : best.value;
			if (quality != null) quality[k] = best.isMissing() ? QualityTx.setMissing_int(0) : best.quality;
		}
		TimeSeriesMath m = make(times, values, quality, times.length);
		m._tsc.interval = step;
		setEPart(m._tsc, HecTimeSeriesBase.getEPartFromInterval(step));
		return m;
	}

	/**
	 * The values whose times fall between two specifications of one kind: months ("JAN" to
	 * "MAR"), days of the week ("MON" to "FRI"), days of the year ("15MAR" to "30JUN"), times of
	 * day ("0800" to "1700") or days of the month ("1" to "15"). A range whose start follows its
	 * end wraps around ("NOV" to "FEB"). Each time is moved by timeOffset minutes before it is
	 * tested. The result is irregular.
	 */
	public HecMath extractTimeSeriesDataForTimeSpecification(String startSpec, String endSpec,
		boolean startInclusive, int timeOffset, boolean endInclusive) throws HecMathException
	{
		int[] s = timeSpecification(startSpec);
		int[] e = timeSpecification(endSpec);
		if (s[0] != e[0]) throw new HecMathException("The start and end are not the same kind of time: " + startSpec + ", " + endSpec);
		int n = _tsc.numberValues;
		int[] times = new int[n];
		double[] values = new double[n];
		int[] quality = _tsc.quality == null ? null : new int[n];
		int count = 0;
		for (int i = 0; i < n; i++) {
			int p = position(_tsc.times[i] + timeOffset, s[0]);
			boolean afterStart = startInclusive ? p >= s[1] : p > s[1];
			boolean beforeEnd = endInclusive ? p <= e[1] : p < e[1];
			if (s[1] <= e[1] ? !(afterStart && beforeEnd) : !(afterStart || beforeEnd)) continue;
			times[count] = _tsc.times[i];
			values[count] = _tsc.values[i];
			if (quality != null) quality[count] = _tsc.quality[i];
			count++;
		}
		TimeSeriesMath m = make(times, values, quality, count);
		m._tsc.interval = 0;
		setEPart(m._tsc, irregularEPart(_tsc.interval > 0 ? _tsc.interval : DAY));
		return m;
	}

	/** {kind, value}: kind 0 month, 1 day of week, 2 day of year (month * 100 + day), 3 minute of day, 4 day of month. */
	private static int[] timeSpecification(String spec) throws HecMathException
	{
		String s = spec == null ? "" : spec.trim().toUpperCase();
		if (s.matches("\\d{1,2}")) return new int[] { 4, Integer.parseInt(s) };
		if (s.matches("\\d{1,2}:?\\d{2}")) {
			String digits = s.replace(":", "");
			int hhmm = Integer.parseInt(digits);
			return new int[] { 3, hhmm / 100 * 60 + hhmm % 100 };
		}
		if (s.matches("\\d{1,2}[A-Z]{3}")) {
			int day = Integer.parseInt(s.substring(0, s.length() - 3));
			int month = Arrays.asList(MONTHS).indexOf(s.substring(s.length() - 3)) + 1;
			if (month > 0) return new int[] { 2, month * 100 + day };
		}
		if (s.length() >= 3) {
			int month = Arrays.asList(MONTHS).indexOf(s.substring(0, 3));
			if (month >= 0) return new int[] { 0, month + 1 };
			int day = Arrays.asList(WEEKDAYS).indexOf(s.substring(0, 3));
			if (day >= 0) return new int[] { 1, day + 1 };
		}
		throw new HecMathException("Not a time specification: " + spec);
	}

	/** The position of time t in a kind of timeSpecification; 24:00 belongs to the day it ends. */
	private static int position(int t, int kind)
	{
		LocalDateTime d = dateTime(t);
		int minute = d.getHour() * 60 + d.getMinute();
		if (minute == 0) {
			d = d.minusDays(1);
			minute = DAY;
		}
		switch (kind) {
			case 0: return d.getMonthValue();
			case 1: return d.getDayOfWeek().getValue();
			case 2: return d.getMonthValue() * 100 + d.getDayOfMonth();
			case 3: return minute;
			default: return d.getDayOfMonth();
		}
	}

	//---------------------------------------------------------------
	// statistics
	//---------------------------------------------------------------

	/**
	 * Statistics of the values at each place in the cycle: the hours of a day for hourly data,
	 * the days of a year for daily data (29 Feb counted with 28 Feb), the months of a year for
	 * monthly data. Returns the mean, maximum, minimum, standard deviation and number of values,
	 * as series over one cycle in the year 3000.
	 */
	public HecMath[] cyclicAnalysis() throws HecMathException
	{
		int interval = _tsc.interval;
		if (interval != 60 && interval != DAY && interval != MONTH) {
			throw new HecMathException("Cyclic analysis needs hourly, daily or monthly data");
		}
		int size = interval == 60 ? 24 : interval == DAY ? 365 : 12;
		int[] times = new int[size];
		int start = minutes(LocalDateTime.of(3000, 1, 1, 0, 0));
		for (int p = 0; p < size; p++) times[p] = step(start, interval, p + 1);
		double[][] stats = new double[5][size];
		double[] sumSquares = new double[size];
		for (int p = 0; p < size; p++) {
			stats[0][p] = 0;
			stats[1][p] = -Double.MAX_VALUE;
			stats[2][p] = Double.MAX_VALUE;
		}
		for (int i = 0; i < _tsc.numberValues; i++) {
			if (!valid(i)) continue;
			int p;
			if (interval == 60) p = (position(_tsc.times[i], 3) - 1) / 60;
			else if (interval == MONTH) p = position(_tsc.times[i], 0) - 1;
			else {
				int md = position(_tsc.times[i], 2);
				LocalDateTime d = LocalDateTime.of(3000, md / 100, Math.min(md % 100, md / 100 == 2 ? 28 : 31), 0, 0);
				p = d.getDayOfYear() - 1;
			}
			double v = _tsc.values[i];
			stats[0][p] += v;
			sumSquares[p] += v * v;
			stats[1][p] = Math.max(stats[1][p], v);
			stats[2][p] = Math.min(stats[2][p], v);
			stats[4][p]++;
		}
		for (int p = 0; p < size; p++) {
			double count = stats[4][p];
			double mean = count > 0 ? stats[0][p] / count : UNDEFINED;
			stats[3][p] = count > 1 ? Math.sqrt(Math.max(0, (sumSquares[p] - count * mean * mean) / (count - 1))) : UNDEFINED;
			stats[0][p] = mean;
			if (count == 0) stats[1][p] = stats[2][p] = UNDEFINED;
		}
		String[] names = { "MEAN", "MAX", "MIN", "STD DEV", "COUNT" };
		String fPart = new DSSPathname(_tsc.fullName).fPart();
		HecMath[] results = new HecMath[5];
		for (int s = 0; s < 5; s++) {
			TimeSeriesMath m = make(times.clone(), stats[s], null, size);
			setFPart(m._tsc, (fPart.length() > 0 ? fPart + " " : "") + "CYCLE " + names[s]);
			if (s == 4) m._tsc.units = "";
			results[s] = m;
		}
		return results;
	}

	/**
	 * Duration analysis by a named period (DurationPeriod.DURATION_PERIOD_STRINGS): one paired
	 * data set of exceedance percent against value for each period. scale "PROB" interpolates on
	 * a probability scale; pointOption "ALL" gives every value, "OTHER" that many evenly spaced
	 * percents, anything else the standard percents.
	 */
	public HecMath[] durationAnalysis(String period, String scale, String pointOption, int points) throws HecMathException
	{
		DurationAnalysis analysis = new DurationAnalysis();
		TimeSeriesContainer valid = validValues();
		analysis.setDurationPeriodType(period, valid.times[0], valid.times[valid.numberValues - 1], _tsc.interval);
		if (analysis.getDurationPeriods() == null) throw new HecMathException("Unknown duration period: " + period);
		return duration(analysis, valid, scale, pointOption, points);
	}

	/** Duration analysis over periods of the caller's own. */
	public HecMath[] durationAnalysis(DurationPeriod[] periods, String scale, String pointOption, int points) throws HecMathException
	{
		if (periods == null || periods.length == 0) throw new HecMathException("No duration periods given");
		DurationAnalysis analysis = new DurationAnalysis();
		analysis.setOtherDefinedDurationPeriods(periods);
		return duration(analysis, validValues(), scale, pointOption, points);
	}

	private TimeSeriesContainer validValues() throws HecMathException
	{
		TimeSeriesContainer valid = (TimeSeriesContainer)((TimeSeriesMath)convertToIrregular("")).getData();
		if (valid.numberValues < 2) throw new HecMathException("Duration analysis needs at least two valid values");
		return valid;
	}

	private HecMath[] duration(DurationAnalysis analysis, TimeSeriesContainer valid, String scale, String pointOption, int points) throws HecMathException
	{
		analysis.filterTimeSeries(valid);
		int plotType = "PROB".equalsIgnoreCase(scale) ? 1 : 0;
		String option = pointOption == null ? "" : pointOption.trim().toUpperCase();
		int optOrd = option.equals("ALL") ? 2 : option.equals("OTHER") ? 1 : 0;
		double[] percents = null;
		if (optOrd == 1) {
			if (points < 1) throw new HecMathException("The number of points must be at least 1");
			percents = new double[points];
			for (int i = 0; i < points; i++) percents[i] = 100.0 * (i + 1) / (points + 1);
		}
		PairedDataContainer[] results = analysis.computeDurationAnalysis(plotType, optOrd, percents);
		DurationPeriod[] periods = analysis.getDurationPeriods();
		DSSPathname path = new DSSPathname(_tsc.fullName);
		HecMath[] maths = new HecMath[results.length];
		for (int i = 0; i < results.length; i++) {
			String name = periods[i]._periodName.length() > 0 ? periods[i]._periodName
				: periods[i]._startOfPeriodStr + "-" + periods[i]._endOfPeriodStr;
			setPathname(results[i], "/" + path.aPart() + "/" + path.bPart() + "/PERCENT-" + path.cPart() + "/"
				+ name + "/DURATION/" + path.fPart() + "/");
			maths[i] = new PairedDataMath(results[i]);
		}
		return maths;
	}

	/** Linear regression of the other series' values (y) on this one's (x) at the times where both are valid. */
	public LinearRegressionStatistics correlationCoefficients(HecMath y) throws HecMathException
	{
		if (!(y instanceof TimeSeriesMath)) throw new HecMathException("Regression needs two time series");
		TimeSeriesMath o = (TimeSeriesMath)y;
		List<double[]> pairs = new ArrayList<double[]>();
		for (int i = 0; i < _tsc.numberValues; i++) {
			int j = o.indexOf(_tsc.times[i]);
			if (valid(i) && j >= 0 && o.valid(j)) pairs.add(new double[] { _tsc.values[i], o._tsc.values[j] });
		}
		return new LinearRegressionStatistics(pairs);
	}

	//---------------------------------------------------------------
	// new series
	//---------------------------------------------------------------

	/** A regular series from start to end (dates and times) at an interval such as "1HOUR", every value fill. */
	public static TimeSeriesMath generateRegularIntervalTimeSeries(String start, String end, String interval, double fill) throws HecMathException
	{
		int step = parseInterval(interval);
		return generate(parseTime(start), parseTime(end), step, 0, fill);
	}

	/** As above, with the interval and an offset into it in minutes. */
	public static TimeSeriesMath generateRegularIntervalTimeSeries(String start, String end, int interval, int offset, double fill) throws HecMathException
	{
		if (interval <= 0) throw new HecMathException("The interval must be more than 0 minutes");
		return generate(parseTime(start), parseTime(end), interval, offset, fill);
	}

	private static TimeSeriesMath generate(int start, int end, int interval, int offset, double fill) throws HecMathException
	{
		if (end < start) throw new HecMathException("The end is before the start");
		int[] times = regularTimes(start, end, interval, offset);
		double[] values = new double[times.length];
		Arrays.fill(values, fill);
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.times = times;
		tsc.values = values;
		tsc.numberValues = times.length;
		tsc.interval = interval;
		tsc.startTime = times.length > 0 ? times[0] : Integer.MIN_VALUE;
		tsc.endTime = times.length > 0 ? times[times.length - 1] : Integer.MIN_VALUE;
		DSSPathname path = new DSSPathname();
		path.setEPart(HecTimeSeriesBase.getEPartFromInterval(interval));
		tsc.fullName = path.pathname();
		return new TimeSeriesMath(tsc);
	}
}
