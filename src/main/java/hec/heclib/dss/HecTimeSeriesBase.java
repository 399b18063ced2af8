package hec.heclib.dss;

import hec.heclib.util.HecTime;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoUnit;
import java.util.Locale;
import java.util.Vector;

/**
 * What regular and irregular time series share: the interval and its E part, the time window
 * and the regular times in it, units, type, and the defaults (window, interval, F part) that new
 * series take.
 * <p>
 * Times are integer minutes from 31 Dec 1899 00:00 (HecTime values). A value stamped 24:00 is the
 * same minute as 00:00 of the next day and belongs to the day it ends. Regular series are stored
 * in blocks whose first day is the D part: one day for intervals up to 15 minutes, a month for
 * intervals under a day, a year up to a week, a decade up to a month, a century beyond. Irregular
 * series name their block in the E part: IR-DAY, IR-MONTH, IR-YEAR, IR-DECADE, IR-CENTURY.
 */
public class HecTimeSeriesBase extends HecDataManager {

	static final LocalDateTime BASE = LocalDateTime.of(1899, 12, 31, 0, 0);
	static final int DAY = 1440, WEEK = 10080, TRI_MONTH = 14400, SEMI_MONTH = 21600, MONTH = 43200,
			YEAR = 525600;
	/** Block sizes, also the irregular E part names. */
	static final String[] BLOCKS = {"IR-DAY", "IR-MONTH", "IR-YEAR", "IR-DECADE", "IR-CENTURY"};
	private static final String[] E_PARTS = {"1MIN", "2MIN", "3MIN", "4MIN", "5MIN", "6MIN", "10MIN",
			"12MIN", "15MIN", "20MIN", "30MIN", "1HOUR", "2HOUR", "3HOUR", "4HOUR", "6HOUR", "8HOUR",
			"12HOUR", "1DAY", "1WEEK", "TRI-MONTH", "SEMI-MONTH", "1MON", "1YEAR"};
	private static final int[] INTERVALS = {1, 2, 3, 4, 5, 6, 10, 12, 15, 20, 30, 60, 120, 180, 240,
			360, 480, 720, DAY, WEEK, TRI_MONTH, SEMI_MONTH, MONTH, YEAR};
	private static final DateTimeFormatter D_PART = new DateTimeFormatterBuilder().parseCaseInsensitive()
			.appendPattern("ddMMMyyyy").toFormatter(Locale.US);

	private static String _defaultFPart = "";
	private static HecTime _defaultStart = new HecTime();
	private static HecTime _defaultEnd = new HecTime();
	private static int _defaultInterval = 0;

	protected int _interval;
	protected String _units = "";
	protected String _type = "";
	protected int _localUnitSystem;
	protected boolean _storeDoubles;
	protected int _precision = -1;
	protected HecTime _arrayStart = new HecTime();
	protected HecTime _arrayEnd = new HecTime();

	public HecTimeSeriesBase() {
		_dssPathname.setFPart(_defaultFPart);
		_startTime = new HecTime(_defaultStart);
		_endTime = new HecTime(_defaultEnd);
		if (_defaultInterval > 0) {
			setInterval(_defaultInterval);
		}
		resetArrayTime();
	}

	public static String defaultFPart() {
		return _defaultFPart;
	}

	/** The F part given to series made from now on. */
	public static void setDefaultFPart(String fPart) {
		_defaultFPart = fPart == null ? "" : fPart.trim();
	}

	/** The time window given to series made from now on. */
	public void setDefaultTimeWindow(HecTime start, HecTime end) {
		_defaultStart = new HecTime(start);
		_defaultEnd = new HecTime(end);
	}

	/** The interval given to series made from now on. */
	public void setDefaultInterval(int interval) {
		_defaultInterval = interval;
	}

	/** The E part of a regular interval in minutes, or "" if it has none. */
	public static String getEPartFromInterval(int interval) {
		for (int i = 0; i < INTERVALS.length; i++) {
			if (INTERVALS[i] == interval) {
				return E_PARTS[i];
			}
		}
		return "";
	}

	/** Minutes of a regular E part, 0 for an irregular one, -1 for anything else. */
	public static int getIntervalFromEPart(String ePart) {
		String e = ePart.trim().toUpperCase();
		if (e.equals("1MONTH")) {
			e = "1MON";
		}
		for (int i = 0; i < E_PARTS.length; i++) {
			if (E_PARTS[i].equals(e)) {
				return INTERVALS[i];
			}
		}
		return blockOfEPart(e) >= 0 ? 0 : -1;
	}

	/** Every E part: the regular ones, then the irregular ones. */
	public static Vector getListOfEParts() {
		Vector list = new Vector();
		for (String e : E_PARTS) {
			list.add(e);
		}
		for (String e : BLOCKS) {
			list.add(e);
		}
		return list;
	}

	static int blockOfEPart(String ePart) {
		for (int i = 0; i < BLOCKS.length; i++) {
			if (BLOCKS[i].equalsIgnoreCase(ePart.trim())) {
				return i;
			}
		}
		return -1;
	}

	/** The block size (index into BLOCKS) regular data of an interval is stored in. */
	static int blockOfInterval(int interval) {
		if (interval <= 15) return 0;
		if (interval < DAY) return 1;
		if (interval <= WEEK) return 2;
		if (interval <= MONTH) return 3;
		return 4;
	}

	static LocalDateTime dateTime(int minutes) {
		return BASE.plusMinutes(minutes);
	}

	static int minutes(LocalDateTime t) {
		return (int) ChronoUnit.MINUTES.between(BASE, t);
	}

	/** Start of the block (of the given size) that holds a value stamped at time t. */
	static int blockStart(int t, int block) {
		LocalDate d = dateTime(t - 1).toLocalDate();
		switch (block) {
			case 0: break;
			case 1: d = d.withDayOfMonth(1); break;
			case 2: d = d.withDayOfYear(1); break;
			case 3: d = LocalDate.of(d.getYear() - Math.floorMod(d.getYear(), 10), 1, 1); break;
			default: d = LocalDate.of(d.getYear() - Math.floorMod(d.getYear(), 100), 1, 1); break;
		}
		return minutes(d.atStartOfDay());
	}

	/** Start of the block after the one starting at blockStart. */
	static int nextBlockStart(int blockStart, int block) {
		LocalDateTime d = dateTime(blockStart);
		switch (block) {
			case 0: d = d.plusDays(1); break;
			case 1: d = d.plusMonths(1); break;
			case 2: d = d.plusYears(1); break;
			case 3: d = d.plusYears(10); break;
			default: d = d.plusYears(100); break;
		}
		return minutes(d);
	}

	static String dPart(int blockStart) {
		return dateTime(blockStart).format(D_PART).toUpperCase();
	}

	/** The time a D part names, or Integer.MIN_VALUE if it names none. */
	static int dPartTime(String dPart) {
		try {
			return minutes(LocalDate.parse(dPart.trim(), D_PART).atStartOfDay());
		}
		catch (RuntimeException e) {
			return Integer.MIN_VALUE;
		}
	}

	/** The last regular time at or before t. */
	static int floorTime(int t, int interval) {
		if (interval < TRI_MONTH) {
			return t - Math.floorMod(t, interval);
		}
		LocalDateTime d = dateTime(t);
		LocalDateTime floor = d.toLocalDate().withDayOfMonth(1).atStartOfDay();
		if (interval == YEAR) {
			floor = floor.withMonth(1);
		}
		else if (interval == SEMI_MONTH && !d.isBefore(floor.withDayOfMonth(16))) {
			floor = floor.withDayOfMonth(16);
		}
		else if (interval == TRI_MONTH) {
			if (!d.isBefore(floor.withDayOfMonth(21))) {
				floor = floor.withDayOfMonth(21);
			}
			else if (!d.isBefore(floor.withDayOfMonth(11))) {
				floor = floor.withDayOfMonth(11);
			}
		}
		return minutes(floor);
	}

	/** The regular time after the regular time t. */
	static int nextTime(int t, int interval) {
		if (interval < TRI_MONTH) {
			return t + interval;
		}
		LocalDateTime d = dateTime(t);
		switch (interval) {
			case YEAR: return minutes(d.plusYears(1));
			case MONTH: return minutes(d.plusMonths(1));
			case SEMI_MONTH: return minutes(d.getDayOfMonth() == 1 ? d.withDayOfMonth(16) : d.plusMonths(1).withDayOfMonth(1));
			default:
				int day = d.getDayOfMonth();
				return minutes(day == 1 ? d.withDayOfMonth(11) : day == 11 ? d.withDayOfMonth(21)
						: d.plusMonths(1).withDayOfMonth(1));
		}
	}

	/** The first regular time at or after t. */
	static int ceilTime(int t, int interval) {
		int floor = floorTime(t, interval);
		return floor == t ? t : nextTime(floor, interval);
	}

	/** The pathname of the block after the one a time series pathname names, or "". */
	static String nextBlockPathname(String pathname) {
		DSSPathname p = new DSSPathname(pathname);
		int start = dPartTime(p.dPart());
		int interval = getIntervalFromEPart(p.ePart());
		if (start == Integer.MIN_VALUE || interval < 0) {
			return "";
		}
		int block = interval > 0 ? blockOfInterval(interval) : blockOfEPart(p.ePart());
		p.setDPart(dPart(nextBlockStart(start, block)));
		return p.pathname();
	}

	public int setPathname(String pathname) {
		int status = super.setPathname(pathname);
		if (status == 0) {
			int interval = getIntervalFromEPart(ePart());
			_interval = Math.max(interval, 0);
			resetArrayTime();
		}
		return status;
	}

	public void setEPart(String ePart) {
		super.setEPart(ePart);
		_interval = Math.max(getIntervalFromEPart(ePart), 0);
		resetArrayTime();
	}

	/** Takes units, type and precision from a block read, and the unit system of the units. */
	void setAttributes(HecTimeSeries.Block b) {
		_units = b.units;
		_type = b.type;
		_precision = b.precision;
		int system = HecDataConversion.getUnitSystem(b.units);
		if (system != 0) {
			_localUnitSystem = system;
		}
	}

	public int interval() {
		return _interval;
	}

	/** Sets the regular interval in minutes, and the E part that names it. */
	public void setInterval(int interval) {
		_interval = interval;
		String e = getEPartFromInterval(interval);
		if (e.length() > 0) {
			super.setEPart(e);
		}
		resetArrayTime();
	}

	public void setStartTime(HecTime start) {
		super.setStartTime(start);
		resetArrayTime();
	}

	public void setEndTime(HecTime end) {
		super.setEndTime(end);
		resetArrayTime();
	}

	/** Sets the times of the value array to the regular times that open and close the window. */
	public void resetArrayTime() {
		if (_interval > 0 && _startTime.isDefined() && _endTime.isDefined()) {
			_arrayStart.set(ceilTime(_startTime.value(), _interval));
			_arrayEnd.set(floorTime(_endTime.value(), _interval));
		}
		else {
			_arrayStart = new HecTime(_startTime);
			_arrayEnd = new HecTime(_endTime);
		}
	}

	/** Regular times are worked out again and the stored data is to be read anew. */
	public void reset() {
		resetArrayTime();
		_dssPathname.setDirty(true);
	}

	public HecTime arrayStartTime() {
		return _arrayStart;
	}

	public HecTime arrayEndTime() {
		return _arrayEnd;
	}

	/** The number of regular times in the window, both ends included; 0 without a window. */
	public int timeWindowNumber() {
		if (_interval <= 0 || !_arrayStart.isDefined() || !_arrayEnd.isDefined()) {
			return 0;
		}
		int end = _arrayEnd.value();
		int count = 0;
		for (int t = _arrayStart.value(); t <= end; t = nextTime(t, _interval)) {
			count++;
		}
		return count;
	}

	public void setUnits(String units) {
		_units = units == null ? "" : units;
	}

	public String units() {
		return _units;
	}

	/** The data type, such as "PER-CUM" or "INST-VAL". */
	public void setType(String type) {
		_type = type == null ? "" : type;
	}

	public String type() {
		return _type;
	}

	/** The unit system (1 English, 2 SI) of the values written, or of those last read. */
	public void setLocalUnitSystem(int unitSystem) {
		_localUnitSystem = unitSystem;
	}

	public int localUnitSystem() {
		return _localUnitSystem;
	}

	/** Values are stored as doubles instead of floats. */
	public void setStoreDoubles(boolean storeDoubles) {
		_storeDoubles = storeDoubles;
	}

	/** Decimal places of the values last read or written, -1 if unknown. */
	public int precision() {
		return _precision;
	}
}
