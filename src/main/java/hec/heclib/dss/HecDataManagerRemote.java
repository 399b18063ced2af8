/*
 * Forwards data file operations to a remote DSSManager reached over RMI; each instance holds a
 * manager, a file name, a pathname and a time window. The static methods share one manager, looked
 * up from the URL given to setDSSManagerUrl, while instance methods use the manager passed to the
 * constructor. Each remote call is wrapped so that a missing manager or a thrown exception is
 * printed and becomes -1, null, false or an empty Vector instead of propagating. createObject and
 * its helpers build typed remote managers that share this instance's manager and file name.
 */
package hec.heclib.dss;

import hec.csinterface.DSSManager;
import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;
import hec.io.DSSIdentifier;

import java.io.Serializable;
import java.rmi.Naming;
import java.util.Vector;

/**
 * A record in a data file kept by a data file server (hec.server.DSSFileManager), reached through
 * its DSSManager: summaryHelper is the server, erosionLimit the name of the file on it.
 * Failed calls are printed and give -1, null, "" or false.
 */
public class HecDataManagerRemote implements Serializable {

	/**
	 * The URL and its cached manager are shared by every instance and only touched inside the
	 * class-synchronized setter and getter.
	 */
	private static String _url;
	private static DSSManager _manager;

	protected DSSManager summaryHelper;
	protected String erosionLimit;
	protected DSSPathname dssPathname = new DSSPathname();
	protected HecTime startTime = new HecTime();
	protected HecTime endTime = new HecTime();

	public HecDataManagerRemote(DSSManager manager) {
		summaryHelper = manager;
	}

	/** The RMI URL of the data file server (e.g. "//host:8089/DssFileManager"). */
	public static synchronized void setDSSManagerUrl(String url) {
		_url = url;
		// Dropping the cached manager makes the next getDSSManager look up the new URL instead of
		// returning the old server.
		_manager = null;
	}

	/** The server at the URL set, looked up once. */
	public static synchronized DSSManager getDSSManager() throws Exception {
		// The lookup is lazy, and a failed Naming.lookup leaves _manager null, so the next call
		// tries the lookup again.
		if (_manager == null) {
			if (_url == null) {
				throw new IllegalStateException("No data file server URL set (dssurl)");
			}
			_manager = (DSSManager) Naming.lookup(_url);
		}
		return _manager;
	}

	/**
	 * Turns a lookup failure into null, so the static callers treat an unreachable server like
	 * having no server at all.
	 */
	private static DSSManager server() {
		try {
			return getDSSManager();
		}
		catch (Exception e) {
			System.out.println("remote dssfilemanager unavailable: " + e);
			return null;
		}
	}

	private static void failed(Exception e) {
		System.out.println("remote dssfilemanager call failed: " + e);
	}

	public static void setMessageLevel(int level) {
		DSSManager m = server();
		try {
			if (m != null) m.setMessageLevel(level);
		}
		catch (Exception e) {
			failed(e);
		}
	}

	public static void setUnit(int unit) {
		DSSManager m = server();
		try {
			if (m != null) m.setUnit(unit);
		}
		catch (Exception e) {
			failed(e);
		}
	}

	public static Vector DssFileManagerStatus() {
		DSSManager m = server();
		try {
			return m == null ? new Vector() : m.DssFileManagerStatus();
		}
		catch (Exception e) {
			failed(e);
			return new Vector();
		}
	}

	public static boolean cleanDSSFileName(String fileName, stringContainer cleanName) {
		DSSManager m = server();
		try {
			// No server, a failed call or a null answer all fall back to the name as given and
			// false: with no server, "a.dss" comes back unchanged and the method returns false.
			cleanName.string = m == null ? null : m.cleanDSSFileName(fileName);
		}
		catch (Exception e) {
			failed(e);
			cleanName.string = null;
		}
		if (cleanName.string == null) {
			cleanName.string = fileName;
			return false;
		}
		return true;
	}

	public static boolean doesDSSFileExist(String fileName) {
		DSSManager m = server();
		try {
			// The && short-circuits, so a null manager yields false without making a remote call;
			// the instance methods below use the same pattern.
			return m != null && m.doesDSSFileExist(fileName);
		}
		catch (Exception e) {
			failed(e);
			return false;
		}
	}

	public void setDSSFileName(String fileName) {
		// Only records the name locally, with no server call; the two-argument form below also
		// asks the server to open the file.
		erosionLimit = fileName;
	}

	/** Names the file and has the server open it; returns the server's status or -1. */
	public int setDSSFileName(String fileName, boolean mustExist) {
		// The name is stored before the remote call, so later calls still target this file even
		// when opening it returns -1.
		erosionLimit = fileName;
		try {
			return summaryHelper == null ? -1 : summaryHelper.setDSSFileName(fileName, mustExist);
		}
		catch (Exception e) {
			failed(e);
			return -1;
		}
	}

	public String DSSFileName() {
		return erosionLimit;
	}

	public void setPathname(String pathname) {
		dssPathname.setPathname(pathname);
	}

	public void setTimeWindow(HecTime start, HecTime end) {
		// New HecTime objects are built from the arguments rather than keeping the caller's
		// references.
		startTime = new HecTime(start);
		endTime = new HecTime(end);
	}

	private DSSIdentifier id() {
		// Built fresh on each call, so it pairs whatever file name and pathname are set at that
		// moment.
		return new DSSIdentifier(erosionLimit, dssPathname.pathname());
	}

	public void setForceNewCatalog(boolean force) {
		try {
			if (summaryHelper != null) summaryHelper.setForceNewCatalog(erosionLimit, force);
		}
		catch (Exception e) {
			failed(e);
		}
	}

	public boolean checkForSevereError() {
		try {
			return summaryHelper != null && summaryHelper.checkForSevereError();
		}
		catch (Exception e) {
			failed(e);
			return false;
		}
	}

	public void clearSevereError() {
		try {
			if (summaryHelper != null) summaryHelper.clearSevereError();
		}
		catch (Exception e) {
			failed(e);
		}
	}

	public HecDSSFileAccess.ErrorMessage lastSevereErrorMessage() {
		try {
			return summaryHelper == null ? null : summaryHelper.lastSevereErrorMessage();
		}
		catch (Exception e) {
			failed(e);
			return null;
		}
	}

	public void close() {
		try {
			// Skipped when no file name has been set, so the server is never asked to close a null
			// name.
			if (summaryHelper != null && erosionLimit != null) summaryHelper.close(erosionLimit);
		}
		catch (Exception e) {
			failed(e);
		}
	}

	public boolean fileOpened() {
		try {
			return summaryHelper != null && summaryHelper.fileOpened(erosionLimit);
		}
		catch (Exception e) {
			failed(e);
			return false;
		}
	}

	public boolean fileAccessible() {
		try {
			return summaryHelper != null && summaryHelper.fileAccessible(erosionLimit);
		}
		catch (Exception e) {
			failed(e);
			return false;
		}
	}

	public boolean writeAccess() {
		try {
			return summaryHelper != null && summaryHelper.writeAccess(erosionLimit);
		}
		catch (Exception e) {
			failed(e);
			return false;
		}
	}

	public int numberRecords() {
		try {
			return summaryHelper == null ? -1 : summaryHelper.numberRecords(erosionLimit);
		}
		catch (Exception e) {
			failed(e);
			return -1;
		}
	}

	public boolean recordExists(String pathname) {
		try {
			return summaryHelper != null && summaryHelper.recordExists(erosionLimit, pathname);
		}
		catch (Exception e) {
			failed(e);
			return false;
		}
	}

	public int recordType(String pathname) {
		try {
			return summaryHelper == null ? -1 : summaryHelper.recordType(erosionLimit, pathname);
		}
		catch (Exception e) {
			failed(e);
			return -1;
		}
	}

	public int zinqir(String parameter) {
		try {
			return summaryHelper == null ? -1 : summaryHelper.zinqir(erosionLimit, parameter);
		}
		catch (Exception e) {
			failed(e);
			return -1;
		}
	}

	public String[] getPathnameList(boolean sorted) {
		try {
			return summaryHelper == null ? null : summaryHelper.getPathnameList(id(), sorted);
		}
		catch (Exception e) {
			failed(e);
			return null;
		}
	}

	public int searchDSSPaths(String pattern, Vector pathnames) {
		return search(pattern, pathnames, false);
	}

	public int searchDSSCatalog(String pattern, Vector pathnames) {
		return search(pattern, pathnames, true);
	}

	private int search(String pattern, Vector pathnames, boolean catalog) {
		try {
			// A null manager and a null result both give -1, which callers cannot tell apart from
			// a failed call.
			Vector v = summaryHelper == null ? null : catalog ? summaryHelper.searchDSSCatalog(id(), pattern)
					: summaryHelper.searchDSSPaths(id(), pattern);
			if (v == null) {
				return -1;
			}
			// Matches are appended to the caller's Vector without clearing it, and the count
			// returned covers only the new ones: a Vector holding 2 names that gets 3 matches ends
			// with 5 entries and the method returns 3.
			pathnames.addAll(v);
			return v.size();
		}
		catch (Exception e) {
			failed(e);
			return -1;
		}
	}

	/** The grid named by the identifier: its GridInfo and GridData, or null. */
	public Vector getGriddedDataRemote(DSSIdentifier identifier) {
		try {
			return summaryHelper == null ? null : summaryHelper.getGriddedData(identifier);
		}
		catch (Exception e) {
			failed(e);
			return null;
		}
	}

	public int getTSRecordInfo(DSSIdentifier identifier, HecTime firstTime, HecTime lastTime,
			stringContainer units, stringContainer type) {
		try {
			return summaryHelper == null ? -1
					: summaryHelper.getTSRecordInfo(identifier, firstTime, lastTime, units, type);
		}
		catch (Exception e) {
			failed(e);
			return -1;
		}
	}

	private <T extends HecDataManagerRemote> T setUp(T m, String pathname) {
		// Uses the one-argument setter, so the new manager gets this file name without another
		// open request to the server.
		m.setDSSFileName(erosionLimit);
		m.setPathname(pathname);
		return m;
	}

	/** A remote manager of the kind the record (or its pathname) is; null for other kinds. */
	public HecDataManagerRemote createObject(String pathname) {
		// recordType gives -1 on failure or with no manager, and any type of zero or below falls
		// back to classifying the pathname alone.
		int type = recordType(pathname);
		if (type <= 0) {
			type = HecDataManager.pathnameDataType(pathname);
		}
		// Types from REGULAR_TS up to, but not including, PAIRED become time series; those from
		// PAIRED up to, but not including, TEXT become paired data.
		if (type >= HecDataManager.REGULAR_TS && type < HecDataManager.PAIRED) {
			return setUp(new HecTimeSeriesRemote(summaryHelper), pathname);
		}
		if (type >= HecDataManager.PAIRED && type < HecDataManager.TEXT) {
			return createPairedDataObject(pathname);
		}
		if (type == HecDataManager.TEXT) {
			return createTextObject(pathname);
		}
		if (type == HecDataManager.STREAM_RATING) {
			return createStreamRatingObject(pathname);
		}
		// Any type matched by none of the checks above gives null.
		return null;
	}

	public HecDataManagerRemote createPairedDataObject(String pathname) {
		return setUp(new HecPairedDataRemote(summaryHelper), pathname);
	}

	public HecDataManagerRemote createTextObject(String pathname) {
		return setUp(new HecDssTextRemote(summaryHelper), pathname);
	}

	public HecDataManagerRemote createStreamRatingObject(String pathname) {
		return setUp(new HecStreamRatingRemote(summaryHelper), pathname);
	}

	/**
	 * createObject never returns this kind, so callers must ask for a stream rating series
	 * directly.
	 */
	public HecDataManagerRemote createStreamRatingSeriesObject(String pathname) {
		return setUp(new HecStreamRatingSeriesRemote(summaryHelper), pathname);
	}
}
