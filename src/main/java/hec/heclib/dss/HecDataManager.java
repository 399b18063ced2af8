package hec.heclib.dss;

import hec.heclib.grid.GriddedData;
import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.util.Vector;

/**
 * A record in a data file: the file, the pathname of the record, a time window, and the defaults
 * shared by all managers (file name, A part, folder).
 * <p>
 * Record types: 100 regular-interval time series (105 stored as doubles), 110 irregular-interval
 * time series (115 doubles), 200 paired data (205 doubles), 300 text, 410 HRAP grid,
 * 420 Albers grid, 430 other grid, 450 stream rating, 600 file, 610 image.
 */
public class HecDataManager extends HecDSSFileAccess {

	public static final int REGULAR_TS = 100, REGULAR_TS_DOUBLES = 105, IRREGULAR_TS = 110,
			IRREGULAR_TS_DOUBLES = 115, PAIRED = 200, PAIRED_DOUBLES = 205, TEXT = 300,
			GRID_HRAP = 410, GRID_ALBERS = 420, GRID = 430, STREAM_RATING = 450, FILE = 600, IMAGE = 610;

	private static String _defaultDSSFileName = "";
	private static String _defaultAPart = "";

	protected DSSPathname _dssPathname = new DSSPathname();
	protected HecTime _startTime = new HecTime();
	protected HecTime _endTime = new HecTime();
	protected boolean _dirty = true;

	public HecDataManager() {
		_dssPathname.setAPart(_defaultAPart);
	}

	public HecDataManager(String fileName) {
		this();
		setDSSFileName(fileName);
	}

	public static String defaultDSSFileName() {
		return _defaultDSSFileName;
	}

	public static void setDefaultDSSFileName(String fileName) {
		stringContainer clean = new stringContainer();
		cleanDSSFileName(fileName, clean);
		_defaultDSSFileName = clean.string;
	}

	/** The A part given to managers made from now on. */
	public static void setDefaultAPart(String aPart) {
		_defaultAPart = aPart == null ? "" : aPart.trim();
	}

	/** The folder that relative file names are taken from. */
	public static void setDefaultDirectory(String directory) {
		HecDSSFileAccess.setDefaultDirectory(directory);
	}

	/** Sends the library's messages to a file instead of the console. */
	public static void setMessageFile(String fileName) {
		HecDSSFileAccess.setMessageFile(fileName);
	}

	public static void closeAllFiles() {
		HecDSSFileDataManager.closeAllFiles();
	}

	/** The record type a pathname implies: 100 or 110 for time series, 200 for paired data, else 0. */
	public static int pathnameDataType(String pathname) {
		DSSPathname p = new DSSPathname(pathname);
		String e = p.ePart().toUpperCase();
		if (e.startsWith("IR-")) {
			return IRREGULAR_TS;
		}
		if (HecTimeSeriesBase.getIntervalFromEPart(e) > 0) {
			return REGULAR_TS;
		}
		if (p.cPart().indexOf('-') > 0 && e.length() == 0) {
			return PAIRED;
		}
		return 0;
	}

	public int setPathname(String pathname) {
		int status = _dssPathname.setPathname(pathname);
		if (status == 0) {
			_dirty = true;
		}
		return status;
	}

	public String pathname() {
		return _dssPathname.pathname();
	}

	/** Sets the pathname parts named in a string such as "B=OUTLET C=FLOW". */
	public int setPathnameParts(String pathParts) {
		return _dssPathname.setPathnameParts(pathParts);
	}

	public String aPart() { return _dssPathname.aPart(); }
	public String bPart() { return _dssPathname.bPart(); }
	public String cPart() { return _dssPathname.cPart(); }
	public String dPart() { return _dssPathname.dPart(); }
	public String ePart() { return _dssPathname.ePart(); }
	public String fPart() { return _dssPathname.fPart(); }

	public void setAPart(String part) { _dssPathname.setAPart(part); }
	public void setBPart(String part) { _dssPathname.setBPart(part); }
	public void setCPart(String part) { _dssPathname.setCPart(part); }
	public void setDPart(String part) { _dssPathname.setDPart(part); }
	public void setEPart(String part) { _dssPathname.setEPart(part); }
	public void setFPart(String part) { _dssPathname.setFPart(part); }

	/** Marks the object as matching what is stored: the pathname is no longer dirty. */
	public void clear() {
		_dssPathname.setDirty(false);
		_dirty = false;
	}

	/** Sets the time window from a string such as "01JAN2000 0100 02JAN2000 2400"; 0 or -1. */
	public int setTimeWindow(String timeWindow) {
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		if (HecTime.getTimeWindow(timeWindow, start, end) != 0) {
			return -1;
		}
		setTimeWindow(start, end);
		return 0;
	}

	public void setTimeWindow(HecTime start, HecTime end) {
		setStartTime(start);
		setEndTime(end);
	}

	public void setStartTime(HecTime start) {
		_startTime = new HecTime(start);
	}

	public void setEndTime(HecTime end) {
		_endTime = new HecTime(end);
	}

	public HecTime startTime() {
		return _startTime;
	}

	public HecTime endTime() {
		return _endTime;
	}

	/** The type of the stored record (see the class comment); 0 if there is none, -1 if no file. */
	public int recordType(String pathname) {
		HecDSSFileData data = file();
		if (data == null) {
			return -1;
		}
		HecDSSFileData.Entry e = data.entry(pathname);
		if (e != null) {
			return e.type;
		}
		// a time series named without its block date: the type of any of its blocks
		DSSPathname p = new DSSPathname(pathname);
		Vector blocks = new Vector();
		searchDSSPaths(p.aPart(), p.bPart(), p.cPart(), "", p.ePart(), p.fPart(), blocks);
		for (Object block : blocks) {
			int type = data.entry((String) block).type;
			if (type >= REGULAR_TS && type < PAIRED) {
				return type;
			}
		}
		return 0;
	}

	public int recordType() {
		return recordType(pathname());
	}

	/** The stored data of the record at the current pathname, or null. */
	protected byte[] readRecord() {
		HecDSSFileData data = file();
		return data == null ? null : data.read(pathname());
	}

	public boolean recordExists(String pathname) {
		HecDSSFileData data = file();
		return data != null && data.entry(pathname) != null;
	}

	public int numberRecords() {
		HecDSSFileData data = file();
		return data == null ? -1 : data.numberRecords();
	}

	/** The pathname of the time series block after the one named. */
	public String nextTimeSeriesPathname(String pathname) {
		return HecTimeSeriesBase.nextBlockPathname(pathname);
	}

	public boolean fileAccessible() {
		File f = new File(DSSFileName());
		return f.isFile() && f.canRead();
	}

	public boolean writeAccess() {
		File f = new File(DSSFileName());
		return f.exists() ? f.canWrite() : f.getAbsoluteFile().getParentFile() != null
				&& f.getAbsoluteFile().getParentFile().canWrite();
	}

	/**
	 * Facts about the file or the library: "READ" 1 if read-only, "SIZE" size in KB, "NREC"
	 * records, "DELE" deleted records, "DEAD" percent of unused space, "POINT" entries per record
	 * times 100, "MUNIT" message unit, "MLVL" message level; otherwise a value given to zset.
	 */
	public int zinqir(String parameter) {
		String p = parameter.trim().toUpperCase();
		if (p.equals("MUNIT") || p.equals("MLVL")) {
			return setting(p);
		}
		if (p.equals("READ") || p.equals("SIZE") || p.equals("NREC") || p.equals("DELE")
				|| p.equals("DEAD") || p.equals("POINT")) {
			HecDSSFileData data = file();
			if (data == null) {
				return -1;
			}
			if (p.equals("READ")) return data.readOnly() ? 1 : 0;
			if (p.equals("SIZE")) return (int) (data.fileSize() / 1024);
			if (p.equals("NREC")) return data.numberRecords();
			if (p.equals("DELE")) return data.numberDeleted();
			if (p.equals("DEAD")) return data.deadSpacePercent();
			return data.entriesPerRecord();
		}
		return setting(p);
	}

	/** A manager of the kind the record (or, if not stored, its pathname) is. */
	public HecDataManager createObject(String pathname) {
		int type = recordType(pathname);
		if (type <= 0) {
			type = pathnameDataType(pathname);
		}
		HecDataManager m;
		if (type >= REGULAR_TS && type < PAIRED) {
			m = new HecTimeSeries();
		}
		else if (type >= PAIRED && type < TEXT) {
			m = new HecPairedData();
		}
		else if (type == TEXT) {
			m = new HecDssText();
		}
		else if (type >= GRID_HRAP && type < STREAM_RATING) {
			m = new GriddedData();
		}
		else if (type == STREAM_RATING) {
			m = new HecStreamRating();
		}
		else if (type == FILE || type == IMAGE) {
			m = new HecDssFileStore();
		}
		else {
			m = new HecDataManager();
		}
		return setUp(m, pathname);
	}

	private <T extends HecDataManager> T setUp(T m, String pathname) {
		m.setDSSFileName(DSSFileName());
		m.setPathname(pathname);
		return m;
	}

	/** True unless a record of another type is stored under the pathname. */
	private boolean mayBe(String pathname, int lowType, int highType) {
		int type = recordType(pathname);
		return type <= 0 || (type >= lowType && type < highType);
	}

	public HecTimeSeries createTimeSeriesObject(String pathname) {
		return mayBe(pathname, REGULAR_TS, PAIRED) ? setUp(new HecTimeSeries(), pathname) : null;
	}

	public HecPairedData createPairedDataObject(String pathname) {
		return mayBe(pathname, PAIRED, TEXT) ? setUp(new HecPairedData(), pathname) : null;
	}

	public HecDssText createTextObject(String pathname) {
		return mayBe(pathname, TEXT, TEXT + 1) ? setUp(new HecDssText(), pathname) : null;
	}

	public HecStreamRating createStreamRatingObject(String pathname) {
		return mayBe(pathname, STREAM_RATING, STREAM_RATING + 1) ? setUp(new HecStreamRating(), pathname) : null;
	}

	public HecStreamRatingSeries createStreamRatingSeriesObject(String pathname) {
		return mayBe(pathname, STREAM_RATING, STREAM_RATING + 1) ? setUp(new HecStreamRatingSeries(), pathname)
				: null;
	}

	/**
	 * For the time series at the current pathname (all its blocks): the times of its first and
	 * last values that are not missing, its units and its type. Returns 0, or -1 if there is none.
	 */
	public int getTSRecordInfo(HecTime firstTime, HecTime lastTime, stringContainer units, stringContainer type) {
		HecTimeSeries ts = createTimeSeriesObject(pathname());
		if (ts == null) {
			return -1;
		}
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		if (ts.read(tsc, false) != 0) {
			return -1;
		}
		int first = -1, last = -1;
		for (int i = 0; i < tsc.numberValues; i++) {
			if (tsc.values[i] != HecDataConversion.UNDEFINED) {
				if (first < 0) {
					first = i;
				}
				last = i;
			}
		}
		if (first < 0) {
			return -1;
		}
		firstTime.set(tsc.times[first]);
		lastTime.set(tsc.times[last]);
		units.string = tsc.units;
		type.string = tsc.type;
		return 0;
	}
}
