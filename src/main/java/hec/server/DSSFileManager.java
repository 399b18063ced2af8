/*
 * Exposes DSS file operations to remote clients by handing each call to a fresh heclib object,
 * such as HecDataManager, HecDSSUtilities, HecDSSFileAccess or a reader/writer, built for the
 * named file. Every client file name passes through processPath, which prepends the workspace
 * directory unless the name is already absolute. Apart from the workspace path and library-wide
 * static settings, nothing is kept between calls, and each request opens its own accessor. Most
 * methods answer a null file name or identifier with -1, null, false, "" or an empty vector
 * instead of throwing. main binds the server under an RMI name, and the proxy hooks wrap it in
 * client-side notification and server-side access-control proxies exposing DSSManager and
 * ControllableServer.
 */
package hec.server;

import hec.csinterface.ControllableServer;
import hec.csinterface.DSSManager;
import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDSSFileDataManager;
import hec.heclib.dss.HecDSSRecordInfo;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecDssText;
import hec.heclib.dss.HecPairedData;
import hec.heclib.dss.HecStreamRating;
import hec.heclib.dss.HecStreamRatingSeries;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.GriddedData;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.stringContainer;
import hec.io.DSSIdentifier;
import hec.io.DSSPairedDataContainer;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.StreamRatingContainer;
import hec.io.StreamRatingSeriesContainer;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

import rma.rmi.proxy.AclServerProxy;
import rma.rmi.proxy.NotifyUserProxy;
import rma.util.RMAIO;

public class DSSFileManager extends ControllableServerImpl implements DSSManager {

    /**
     * Directory prepended to relative names by processPath; the constructor sets it to
     * "workspace", and an empty string turns prefixing off.
     */
    protected String _workspacePath;

    /**
     * Used both to spot an absolute path by its first character and to join the workspace path to
     * a relative name.
     */
    protected static String sep = "/";

    /**
     * Compared with the second character of a path to recognize a drive-letter form such as
     * "c:/dss".
     */
    protected static String abs = ":";

    /**
     * Returned by getPathType for records whose type code falls in the time series range.
     */
    public static final String TIME_SERIES = new String("TimeSeries");

    public static final String PAIRED_DATA = new String("PairedData");

    static {
        // Runs once when the class loads, before any constructor, so these library-wide settings
        // are in place for every request this server handles.
        HecDSSFileAccess.catchSevereErrors();
        HecDSSFileAccess.zset("HANDLE","ON",0);
    }

    public DSSFileManager() {
        port = 8089;
        setName("DssFileManager");
        _workspacePath = "workspace";
        // When the hecdss.set system property is present its value goes to the library; when
        // absent the library setting is left alone.
        String s = System.getProperty("hecdss.set");
        if (s != null) {
            HecDSSFileAccess.setDss(s);
        }
    }

    /** The form RMIProxyServer (DssFileMgr) makes it with: port is the registry port. */
    public DSSFileManager(int port) {
        // Runs the default constructor first so name, workspace and the hecdss.set handling are
        // applied, then replaces the default port 8089.
        this();
        this.port = port;
    }

    /**
     * The vector holds whatever entries HecDSSFileDataManager adds; it is empty if the library
     * adds none.
     */
    public Vector DssFileManagerStatus() {
        Vector data = new Vector();
        HecDSSFileDataManager.DssFileManagerStatus(data);
        return data;
    }

    public boolean doesDSSFileExist(String filename) {
        return HecDataManager.doesDSSFileExist(processPath(filename));
    }

    /**
     * The raw name is given to the library without workspace resolution; null means the library
     * rejected it.
     */
    public String cleanDSSFileName(String potefile) {
        stringContainer sc = new stringContainer();
        if (HecDataManager.cleanDSSFileName(potefile, sc)) {
            return sc.string;
        }
        else {
            return null;
        }
    }

    public String defaultDSSFileName() {
        return HecDataManager.defaultDSSFileName();
    }

    /**
     * Changes a library-wide default shared by every client of this server, and the name is passed
     * without processPath.
     */
    public void setDefaultDSSFileName(String filename) {
        HecDataManager.setDefaultDSSFileName(filename);
    }

    // -------------------- HecDataManager --------------------------

    public void setForceNewCatalog(String filename, boolean set) {
        // A null name is ignored silently; the flag is set on a data manager created just for this
        // call.
        if (filename != null) {
            HecDataManager dss = getDataManager(filename);
            dss.setForceNewCatalog(set);
        }
    }

    //-------------------- HecTimeSeries -----------------------

    public String getPathType(DSSIdentifier id) {
        HecDataManager dm = getDataManager(id.getFileName());
        if (dm == null) {
            return null;
        }
        // Example: a type code of 105 yields TIME_SERIES, 205 yields PAIRED_DATA, and 50 or 300
        // yields null.
        int recordType = dm.recordType(id.getDSSPath());
        // 100-199: time series records, 200-299: paired data records
        if (recordType >= 100 && recordType < 200) {
            return TIME_SERIES;
        }
        if (recordType >= 200 && recordType < 300) {
            return PAIRED_DATA;
        }
        else return null;
    }

    /**
     * Reads a paired data record into a DSSPairedDataContainer holding
     * the x values, the y values, their types, units and labels.
     */
    public DSSPairedDataContainer readPDContainer(DSSIdentifier id) {
        if (id == null) {
            return null;
        }
        // The container is built before reading but is returned only if checkRead succeeds.
        DSSPairedDataContainer pdc = new DSSPairedDataContainer(id);

        doubleArrayContainer vx = new doubleArrayContainer();
        Vector vy = new Vector();
        Vector vv = new Vector();
        HecPairedData pd = new HecPairedData();
        pd.setDSSFileName(processPath(id.getFileName()));
        pd.setPathname(id.getDSSPath());
        // A record that cannot be read gives null, the same result as a null identifier.
        if (!pd.checkRead()) {
            return null;
        }
        // Fills vx with the x values and vy with the y ordinate sets, returning the ordinate
        // count.
        int numberOrdinates = pd.read(vx, vy);

        // If read reports zero, the count falls back to the x array length, so 12 x values read as
        // 0 give numberRead 12.
        if (numberOrdinates == 0) {
            numberOrdinates = vx.length;
        }
        vv.addElement(vx); // containers
        vv.addElement(vy); // ordinate data

        pdc.xdata = vx;
        pdc.ydata = vy;
        pdc.numberRead = numberOrdinates;
        pdc.xtype = pd.typeX();
        pdc.ytype = pd.typeY();
        pdc.xunits = pd.unitsX();
        pdc.yunits = pd.unitsY();
        pdc.labels = pd.labels();
        return pdc;
    }

    // Returns the Heclib PairedDataContainer for read
    public PairedDataContainer readPairedDataContainer(DSSIdentifier id) {
        if (id == null) {
            return null;
        }
        HecPairedData pd = new HecPairedData();
        pd.setDSSFileName(processPath(id.getFileName()));
        pd.setPathname(id.getDSSPath());
        PairedDataContainer pdc = new PairedDataContainer();
        pd.read(pdc);
        return pdc;
    }

    // Returns the Heclib StreamRatingContainer for read
    public StreamRatingContainer readStreamRatingContainer(DSSIdentifier id) {
        if (id == null) {
            return null;
        }
        HecStreamRating sr = new HecStreamRating();
        sr.setDSSFileName(processPath(id.getFileName()));
        sr.setPathname(id.getDSSPath());
        StreamRatingContainer src = new StreamRatingContainer();
        sr.read(src);
        return src;
    }

    // Returns the Heclib StreamRatingSeriesContainer for read
    public StreamRatingSeriesContainer readStreamRatingSeriesContainer(
            DSSIdentifier id) {
        if (id == null) {
            return null;
        }
        HecStreamRatingSeries sr = new HecStreamRatingSeries();
        sr.setDSSFileName(processPath(id.getFileName()));
        sr.setPathname(id.getDSSPath());
        StreamRatingSeriesContainer srsc = new StreamRatingSeriesContainer();
        sr.read(srsc);
        return srsc;
    }

    /**
     * Chooses the heclib writer by the container's runtime type, testing in this order, and
     * returns that writer's status.
     */
    public int write(DataContainer dc) {
        int status = 0;
        if (dc instanceof PairedDataContainer) {
            HecPairedData pd = new HecPairedData();
            // The container's own fileName is rewritten to the resolved path before writing, so
            // the object handed in is modified.
            dc.fileName = processPath(dc.fileName);
            // Must be set before pd.write for the write to store doubles.
            pd.setStoreDoubles(true); // IMPORTANT
            status = pd.write((PairedDataContainer)dc);

            // Each writer is released right after its single write.
            pd.done();
        }
        else if (dc instanceof TimeSeriesContainer) {
            // Uses fixed arguments 3 and 1 as the regular-interval store plan and
            // irregular-interval in flag.
            status = writeTS((TimeSeriesContainer)dc, 3, 1);
        }
        else if (dc instanceof StreamRatingContainer) {
            HecStreamRating sr = new HecStreamRating();
            dc.fileName = processPath(dc.fileName);
            status = sr.write((StreamRatingContainer)dc);

            sr.done();
        }
        else if (dc instanceof StreamRatingSeriesContainer) {
            HecStreamRatingSeries srs = new HecStreamRatingSeries();
            dc.fileName = processPath(dc.fileName);
            status = srs.write((StreamRatingSeriesContainer)dc);
            srs.done();
        }
        else {
            // Reached for any other container type and for a null dc, since instanceof is false
            // for null.
            status = -4; // bad DataContainer
        }
        return status;
    }

    //
    // Convenience method.
    //
    public int writeTS(
        TimeSeriesContainer tsc,
        int recordType,
        int inFlag) {
        int status = 0;
        HecTimeSeries ts = new HecTimeSeries();
        // As in write, the caller's container is given the resolved file name.
        tsc.fileName = processPath(tsc.fileName);
        ts.setRegularIntervalStorePlan(recordType);
        ts.setIrregularIntervalInFlag(inFlag);
        // Compression is turned on only when the container asks for it; otherwise the writer's own
        // default applies.
        if (tsc.compressData()) {
            ts.setDataCompression(1, 0.0, false, false, 0);
        }
        status = ts.write(tsc);

        ts.done();
        return status;
    }

    // --------------- HecGriddedData -----------------------------

    public Vector getGriddedData(DSSIdentifier id) {
        return getGriddedData(id, true);
    }

    /**
     * On success returns a two-element vector with GridInfo at index 0 and GridData at index 1; on
     * failure returns null after logging.
     */
    public Vector getGriddedData(DSSIdentifier id, boolean readData) {
        if (id == null) {
            return null;
        }
        String pathname = null; // avoid pc complaint
        String filename = processPath(id.getFileName());
        GriddedData mg = new GriddedData();
        mg.setDSSFileName(filename);
        pathname = id.getDSSPath();
        // A path containing "/" is taken as a full pathname such as "/A/B/C/D/E/F/"; anything else
        // is handed to setPathnameParts.
        if (pathname.indexOf("/") > -1) {
            mg.setPathname(pathname);
        }
        else {
            mg.setPathnameParts(pathname);
        }
        // A defined end time selects a window from start to end; otherwise only the single grid at
        // the start time is requested.
        if (id.getEndTime() != null && id.getEndTime().isDefined() ) {
        	mg.setGriddedTimeWindow(id.getStartTime(), id.getEndTime());
        }
        else {
        	mg.setGridTime(id.getStartTime());
        }
        GridData gridData = new GridData();
        // One-element array the library writes its status code into.
        int[] status = new int[1];
        GridInfo gridInfo = mg.retrieveGriddedData(readData, gridData, status);
        // done is called before the status check, so the accessor is released on both the success
        // and failure paths.
        mg.done();
        // Success needs both a non-negative status and a non-null GridInfo; a status of 0 with
        // null info still fails.
        if (status[0] >= 0 && gridInfo != null) {
            Vector retData = new Vector(2);
            retData.addElement(gridInfo);
            retData.addElement(gridData);
            return retData;
        }
        else {
            System.out.println("Error in DSSFileManager.getGriddedData stat="+status[0]);
            System.out.println( "Error in Retrieving Gridded Data. GridInfo="+gridInfo);
            System.out.println( "Trying to read Pathname: "+id.getDSSPath());
            System.out.println( "Trying to read file: "+id.getFileName());
            return null;
        }
    }

    // ----------------------- HecTimeSeries --------------------------

    //
    // Reads a time series without record info.
    //
    public TimeSeriesContainer readTS(DSSIdentifier id, boolean readData)
    throws RemoteException {
        // Same as the three-argument form with infoQuery false, so no record info is attached.
        return readTS(id, false, readData);
    }

    //
    // Returns the TimeSeriesContainer with HecDSSRecordInfo included
    // if infoQuery is true.
    //
    public TimeSeriesContainer readTS(DSSIdentifier id, boolean infoQuery,
            boolean readData) throws RemoteException {
        // Any missing piece gives a logged message and null rather than an exception.
        if (id == null || id.getFileName() == null || id.getDSSPath() == null) {
            System.out.println("readTS: null DSSIdentifier or missing DSSIdentifier info " +id);
            return null;
        }
        // Throws RemoteException if the record does not resolve to a time series object.
        HecTimeSeries ts = getTimeSeries(getDataManager(id.getFileName()), id.getDSSPath());
        ts.setReadPreviousSubsquent(id.getReadPrevious(), id.getReadSubsequent());
        if (ts == null) {
            return null;
        }
        // Explicit start and end take precedence over the time window; when neither is set, no
        // window is applied.
        if (id.getStartTime() != null && id.getEndTime() != null) {
            ts.setStartTime(id.getStartTime());
            ts.setEndTime(id.getEndTime());
        }
        else if (id.getTimeWindow() != null) {
            ts.setTimeWindow(id.getTimeWindow());
        }
        TimeSeriesContainer tsc = new TimeSeriesContainer();
        // Attaching an empty HecDSSRecordInfo as otherInfo gives read a place to put record
        // information; otherwise otherInfo stays as the new container left it.
        if (infoQuery) {
            tsc.otherInfo = new HecDSSRecordInfo();
        }

        ts.read(tsc, readData);
        return tsc;
    }

    public int getTSRecordInfo(
        DSSIdentifier id,
        HecTime timeOfData,
        HecTime timeWritten,
        stringContainer pathname,
        stringContainer tsDescription) {
        // Results come back through the HecTime and stringContainer arguments; id must be
        // non-null, and its path is applied only when present.
        HecDataManager dm = getDataManager(id.getFileName());
        if (id.getDSSPath() != null) {
            dm.setPathname(id.getDSSPath());
        }
        return dm.getTSRecordInfo(timeOfData, timeWritten, pathname,
                tsDescription);
    }

    // --------------------------- Text Data --------------------------------

    public TextContainer readTextData(DSSIdentifier id) throws RemoteException {
        // createTextObject picks the object type from the record; anything other than HecDssText
        // raises a RemoteException whose cause names the path and actual class.
        HecDssText hdt;
        HecDataManager ds = getDataManager(id.getFileName());
        ds = ds.createTextObject(id.getDSSPath());
        if (!(ds instanceof HecDssText)) {
            throw new RemoteException("readTextData: Error",
                    new IllegalArgumentException(id.getDSSPath()+" Data Set is not a HecDssText. Its "+ (ds != null ? ds.getClass().getName() : "null")));
        }
        if ((ds != null) && (ds instanceof HecDssText)) {
            hdt = (HecDssText)ds;
        }
        else {
            return null;
        }
        TextContainer tc = new TextContainer();
        hdt.read(tc);
        return tc;
    }

    /**
     * Same type check as readTextData; on success returns the status from HecDssText.write.
     */
    public int writeTextData(DSSIdentifier id, TextContainer tc) throws RemoteException {
        HecDssText hdt;
        HecDataManager ds = getDataManager(id.getFileName());
        ds = ds.createTextObject(id.getDSSPath());
        if (!(ds instanceof HecDssText)) {
            throw new RemoteException("writeTextData: Error",
                    new IllegalArgumentException(id.getDSSPath()+" Data Set is not a HecDssText. Its "+ (ds != null ? ds.getClass().getName() : "null")));
        }
        if ((ds != null) && (ds instanceof HecDssText)) {
            hdt = (HecDssText)ds;
        }
        else {
            return -2;
        }
        return hdt.write(tc);
    }

    // --------------------------- HecDSSFileAccess --------------------------

    //
    // A convenience as well as a arg construct.
    //
    public Vector searchDSSPaths(DSSIdentifier id, String path) {
        // Returns an empty vector for null input or when opening the file gives a negative status;
        // matches are appended to v.
        Vector v = new Vector();
        if (id == null || path == null) {
            return v;
        }
        String dssFileName = processPath(id.getFileName());
        HecDSSFileAccess dss = new HecDSSFileAccess();
        if (dss.setDSSFileName(dssFileName, true) < 0) {
            return v;
        }
        dss.searchDSSPaths(path, v);
        // Closes the accessor before returning, since each search opens its own.
        dss.done();
        dss = null;
        return v;
    }

    /**
     * Same flow as searchDSSPaths but matches through the catalog search.
     */
    public Vector searchDSSCatalog(DSSIdentifier id, String path) {
        Vector v = new Vector();
        if (id == null || path == null) {
            return v;
        }
        String dssFileName = processPath(id.getFileName());
        HecDSSFileAccess dss = new HecDSSFileAccess();
        if (dss.setDSSFileName(dssFileName, true) < 0) {
            return v;
        }
        dss.searchDSSCatalog(path, v);
        dss.done();
        dss = null;
        return v;
    }

    /**
     * Returns null for a null id or a failed open, otherwise the array of pathnames, with deleted
     * ones only if includeDeleted is true.
     */
    public String[] getPathnameList(DSSIdentifier id, boolean includeDeleted) {
        if (id == null) {
            return null;
        }
        String dssFileName = processPath(id.getFileName());
        HecDSSFileAccess dss = new HecDSSFileAccess();
        if (dss.setDSSFileName(dssFileName, true) < 0) {
            return null;
        }
        String s[] = dss.getPathnameList(includeDeleted);
        dss.done();
        dss = null;
        return s;
    }

    /**
     * Each of the six pathname parts is passed separately to the library search; results are
     * gathered into v as in the single-path form.
     */
    public Vector searchDSSPaths(
        DSSIdentifier id,
        String a,
        String b,
        String c,
        String d,
        String e,
        String f) {
        Vector v = new Vector();
        if (id == null) {
            return v;
        }
        String dssFileName = processPath(id.getFileName());
        HecDSSFileAccess dss = new HecDSSFileAccess();
        if (dss.setDSSFileName(dssFileName, true) < 0) {
            return v;
        }
        dss.searchDSSPaths(a, b, c, d, e, f, v);
        dss.done();
        dss = null;
        return v;
    }

    // ---------------------------- HecDataManager ----------------------

    public boolean isAlive() {
        // Always true, so any reply shows the server is reachable.
        return true;
    }

    /**
     * -1 marks a null file name; otherwise the count comes from a data manager for the resolved
     * file.
     */
    public int numberRecords(String filename) {
        if (filename == null) {
            return -1;
        }
        return getDataManager(filename).numberRecords();
    }

    public int recordType(String filename, String dsspath) {
        if (filename == null) {
            return -1;
        }
        return getDataManager(filename).recordType(dsspath);
    }

    /**
     * Answers a null file name with an empty string rather than null.
     */
    public String nextTimeSeriesPathname(String filename, String dsspath) {
        if (filename == null) {
            return "";
        }
        return getDataManager(filename).nextTimeSeriesPathname(dsspath);
    }

    /**
     * Static library settings; a change here affects every client of this server.
     */
    public void setMessageLevel(int level) {
        HecDataManager.setMessageLevel(level);
    }

    public void setUnit(int unit) {
        HecDataManager.setUnit(unit);
    }

    // ------------------------------ HecDSSFileAccess --------------------

    public void close(String filename) {
        getDataManager(filename).close();
    }

    public boolean fileOpened(String filename) {
        if (filename == null) {
            return false;
        }
        return getDataManager(filename).fileOpened();
    }

    /**
     * Unlike most checks here, this goes through HecDSSUtilities rather than HecDataManager.
     */
    public boolean recordExists(String filename, String pathname) {
        if (filename == null) {
            return false;
        }
        return getHecDSSUtilities(filename).recordExists(pathname);
    }

    public boolean fileAccessible(String filename) {
        if (filename == null) {
            return false;
        }
        return getDataManager(filename).fileAccessible();
    }

    public int setDSSFileName(String filename, boolean readOnly) {
        // This seems like a weird method to implement remotely.
        getDataManager(filename);
        return 0;
    }

    public boolean writeAccess(String filename) {
        if (filename == null) {
            return false;
        }
        return getDataManager(filename).writeAccess();
    }

    public boolean checkForSevereError() {
        return HecDataManager.checkForSevereError();
    }

    /**
     * Works on the library's default file name and does nothing when there is none.
     */
    public void clearSevereError() {
        String filename = HecDataManager.defaultDSSFileName();
        if (filename == null) {
            return;
        }
        getDataManager(filename).clearSevereError(true);
    }

    /**
     * Reads the error through the default file name and returns null when there is none.
     */
    public HecDSSFileAccess.ErrorMessage lastSevereErrorMessage() {
        String filename = HecDataManager.defaultDSSFileName();
        if (filename == null) {
            return null;
        }
        return getDataManager(filename).lastSevereErrorMessage();
    }

    // ---------------------------- HecDSSUtilities --------------------

    public void cancelProcess(String filename) {
        // From here each utility call builds a new HecDSSUtilities for the resolved file and
        // returns its result; a null name gives -1, "", false or no action.
        if (filename == null) {
            return;
        }
        getHecDSSUtilities(filename).cancelProcess();
    }

    /**
     * destinationFile is passed unchanged, without workspace resolution.
     */
    public int copyFile(String filename, String destinationFile) {
        if (filename == null) {
            return -1;
        }
        return getHecDSSUtilities(filename).copyFile(destinationFile);
    }

    /**
     * All three arguments are checked, and sourceFile is passed without workspace resolution.
     */
    public int copyRecordsFrom(String filename, String sourceFile, Vector pathnames) {
        if (filename == null || sourceFile == null || pathnames == null) {
            return -1;
        }
        return getHecDSSUtilities(filename).copyRecordsFrom(sourceFile, pathnames);
    }

    public int copyRecordsInto(String filename, String destinationFile, Vector pathnames) {
        if (filename == null) {
            return -1;
        }
        return getHecDSSUtilities(filename).copyRecordsInto(destinationFile, pathnames);
    }

    public int delete(String filename, Vector pathnames) {
        if (filename == null) {
            return -1;
        }
        return getHecDSSUtilities(filename).delete(pathnames);
    }

    public int duplicateRecords(String filename, Vector fromPathnames, Vector toPathnames) {
        if (filename == null) {
            return -1;
        }
        return getHecDSSUtilities(filename).duplicateRecords(fromPathnames, toPathnames);
    }

    public int renameRecords(String filename, Vector fromPathnames, Vector toPathnames) {
        if (filename == null) {
            return -1;
        }
        return getHecDSSUtilities(filename).renameRecords(fromPathnames, toPathnames);
    }

    public int squeeze(String filename) {
        if (filename == null) {
            return -1;
        }
        return getHecDSSUtilities(filename).squeeze();
    }

    public int undelete(String filename, Vector pathnames) {
        if (filename == null) {
            return -1;
        }
        return getHecDSSUtilities(filename).undelete(pathnames);
    }

    public int checkAllPathnames(String filename) {
        if (filename == null) {
            return -1;
        }
        return getHecDSSUtilities(filename).checkAllPathnames();
    }

    public int checkLinks(String filename) {
        if (filename == null) {
            return -1;
        }
        return getHecDSSUtilities(filename).checkLinks();
    }

    public int checkPathnameBins(String filename) {
        if (filename == null) {
            return -1;
        }
        return getHecDSSUtilities(filename).checkPathnameBins();
    }

    public void fileStats(String filename) {
        if (filename == null) {
            return;
        }
        getHecDSSUtilities(filename).fileStats();
    }

    public int createNewCatalog(String filename, int size) {
        if (filename == null) {
            return -1;
        }
        return getHecDSSUtilities(filename).createNewCatalog(size);
    }

    public String getCatalogName(String filename, int index) {
        if (filename == null) {
            return "";
        }
        return getHecDSSUtilities(filename).getCatalogName(index);
    }

    public boolean isCatalogValid(String filename) {
        if (filename == null) {
            return false;
        }
        return getHecDSSUtilities(filename).isCatalogValid();
    }

    public void done(String filename) {
        if (filename == null) {
            return;
        }
        getHecDSSUtilities(filename).done();
    }

    // -----------------------------------------------------------

    public void getProcessStatus(
        String filename,
        int[] percentIncreased,
        int[] totalProcess) {
        if (filename == null) {
            return;
        }
        getHecDSSUtilities(filename).getProcessStatus(percentIncreased,
            totalProcess);
    }

    public void setInterrupt(String filename, boolean interrupt) {
        if (filename == null) {
            return;
        }
        getHecDSSUtilities(filename).setInterrupt(interrupt);
    }

    public void clearStatus(String filename) {
        if (filename == null) {
            return;
        }
        getHecDSSUtilities(filename).clearStatus();
    }

    /**
     * The pathname must be set on the utilities object before readRawShorts, which reads that
     * record.
     */
    public short[] readRawShorts(String filename, String pathname) {
        if (filename == null) {
            return null;
        }
        HecDSSUtilities dss = getHecDSSUtilities(filename);
        dss.setPathname(pathname);
        return dss.readRawShorts();
    }

    /**
     * The inquiry code is passed as given; -1 marks a null file name.
     */
    public int zinqir(String filename, String code) {
        if (filename == null) {
            return -1;
        }
        return getDataManager(filename).zinqir(code);
    }

    /**
     * Builds a new manager on every call with no caching, so no open state carries over between
     * requests.
     */
    protected HecDataManager getDataManager(String filename) {
        filename = processPath(filename);
        return new HecDataManager(filename);
    }

    /**
     * Like getDataManager, this returns a new object each time for the resolved file name.
     */
    protected HecDSSUtilities getHecDSSUtilities(String filename) {
        HecDSSUtilities dss;
        dss = new HecDSSUtilities();
        dss.setDSSFileName(processPath(filename));
        return dss;
    }

    //******************************************************************
    // Pre-fix a user file name with the workspace path, unless the
    // name is absolute or the workspace path is empty.
    //******************************************************************
    protected synchronized String processPath(String str) {
        if (str == null || str.length() < 1) {
            return null;
        }
        String fileName = null;
        fileName = RMAIO.parsePathName(str);
        String fWp;
        if (fileName.length() > 1 && fileName.substring(1, 2).equals(abs)) {
            fWp = fileName; // c:/dss
        }
        else if (fileName.substring(0, 1).equals(sep)) {
            fWp = fileName; // absolute
        }
        else if (_workspacePath != null && _workspacePath.equals("")) {
            fWp = fileName; // no workspace
        }
        else {
            fWp = _workspacePath + sep + fileName;
        }
        return fWp;
    }

    /**
     * createObject chooses the object type from the record; anything that is not a HecTimeSeries,
     * including null, becomes a RemoteException whose IllegalArgumentException cause names the
     * actual class.
     */
    protected HecTimeSeries getTimeSeries(HecDataManager dm, String pathname)
    throws RemoteException {
        dm = dm.createObject(pathname);
        if (!(dm instanceof HecTimeSeries)) {
            throw new RemoteException("getTimeSeries: Error",
                    new IllegalArgumentException(pathname+" Data Set is not a HecTimeSeries. Its "+(dm != null ? dm.getClass().getName()
                            : "null")));
        }
        return (HecTimeSeries)dm;
    }

    /**
     * Starts the server alone, binding it under "//H:P/", where H is the java.rmi.server.hostname
     * property or the local address and P is the port; for host H and port 8089 that is
     * "//H:8089/".
     */
    public static void main(String args[]) {
        try {
            DSSFileManager mgr = new DSSFileManager();
            String name = null;
            int servicePort = mgr.port;
            try {
                name = "//";
                name += System.getProperty("java.rmi.server.hostname", InetAddress.getLocalHost().getHostAddress());
                name += ":" + servicePort + "/";
            }
            catch (Exception ex) {
                System.out.println("Exception trying to get LocalHost");
                System.out.println(ex.getMessage() + "...." + ex.toString());
                ex.printStackTrace();
            }

            mgr.rebindServer(name);
        }
        catch (Exception ex) {
            System.out.println("Exception starting DSSFileManager " + ex);
            ex.printStackTrace();
        }
    }

    /**
     * Wraps the superclass proxy chain in a dynamic proxy for DSSManager and ControllableServer,
     * with a NotifyUserProxy given the communication-failure message text.
     */
    protected Remote getClientSideProxies(Remote server) {
        // Add the message side handler chain.
        Remote helper = super.getClientSideProxies(server);
        return (DSSManager)Proxy.newProxyInstance(
            DSSManager.class.getClassLoader(),
            new Class[] { DSSManager.class, ControllableServer.class }, new NotifyUserProxy(helper,
                "Unable to communicate with DSSFileManager "));
    }

    protected Remote getServerSideProxies(ClassLoader loader) {
        // Add the message side handler chain.
        Remote helper = super.getServerSideProxies(loader);
        // Kept in _aclServerProxy so the access-control handler can be reached after setup, and
        // placed outermost in the server-side chain.
        _aclServerProxy = new AclServerProxy(helper, this);
        return (DSSManager)Proxy.newProxyInstance(loader,
            new Class[] { DSSManager.class, ControllableServer.class }, _aclServerProxy);
    }
}
