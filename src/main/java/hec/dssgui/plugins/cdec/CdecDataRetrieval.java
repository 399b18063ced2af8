/*
 * Keeps a list of CdecStation entries, reads and writes that list as a text file of "key=value"
 * lines, and downloads data for the selected stations over HTTP into a DSS file. For each station
 * flagged with _doRetrieveData, retrieve builds a queryCSV URL from baseUrl, the station's id,
 * sensor number, duration code and the encoded dates. It collects the response lines that follow a
 * "Title:" header into the station's _inputLines, then has the station store them in the shared
 * dssFile. The time shift and time zone set beforehand are passed to each station just before it
 * stores. Progress and results are reported through an optional ProgressDialog, the console and
 * JOptionPane dialogs.
 */
package hec.dssgui.plugins.cdec;

import hec.dssgui.plugins.ProgressDialog;
import hec.hecmath.DSS;
import hec.hecmath.DSSFile;
import hec.server.DSSFileManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

import rma.util.RMAIO;

public class CdecDataRetrieval {
    DSSFileManager dssFileManager = null;
    /**
     * Opened by retrieve and shared by every station stored during that call.
     */
    DSSFile dssFile = null;

    /**
     * Remembered between calls, so a later retrieve with a null path reuses the last file.
     */
    String dssFilePath = "";
    /**
     * Raw list of CdecStation objects; addStation and readFile only append to it, so duplicates
     * are kept.
     */
    List stations=new ArrayList();;

    // The system property CdecUrl points the retrieval at another service, such as a local one.
    private String baseUrl = System.getProperty("CdecUrl", "http://cdec.water.ca.gov/cgi-progs");
    private ProgressDialog progressDialog;
    /**
     * Defaults to 0; handed to each station just before it stores its data.
     */
    private int minutesToShift;
    /**
     * Trimmed before being handed to each station in retrieve.
     */
    private String timeZoneName="PST";


    public CdecDataRetrieval() {
        init();
    }

    /**
     * Calls CdecStation.loadSensorDefinitions and always returns true.
     */
    protected boolean init() {
        CdecStation.loadSensorDefinitions();
        return true;
    }

    public List getStationList() {
        return stations;
    }

    /**
     * Builds a new list of the stations flagged for retrieval, in their original order; the full
     * list itself is not changed.
     */
    public List getSelectedStationList() {
        List list;
        List stationList=getStationList();
        list = new ArrayList(stationList.size());
        for (int i = 0; i < stationList.size(); i++) {
            CdecStation station = (CdecStation) stationList.get(i);
            if (station._doRetrieveData) {
                list.add(station);
            }
        }
        return list;
    }

    /**
     * Appends without checking for null or duplicates and always returns true.
     */
    public boolean addStation(CdecStation station) {
        stations.add(station);
        return true;
    }

    public void setProgress(ProgressDialog p) {
        progressDialog = p;
    }

    /**
     * Returns null for a null or empty path, and also when DSS.open throws for any reason.
     */
    protected DSSFile getDSSFile(String f) {
        if (f == null || f.length() < 1) {
            return null;
        }
        DSSFile dssFile = null;
        try {
            dssFile = DSS.open(f);
        } catch (Exception ex) {
            return null;
        }
        return dssFile;
    }

    /**
     * Returns false only for an empty station list, a DSS file that cannot be opened, or a failed
     * connection. A malformed URL or a read error skips just that station, and true is returned
     * even when no data was found.
     */
    public boolean retrieve(Date startDate, Date endDate, String filePath) {
        StringBuffer msgbuf = new StringBuffer();
        if (stations == null || stations.isEmpty()) {
            System.out.println("retrieve:no or empty station list");
            if (progressDialog != null) progressDialog.setVisible(false);
            JOptionPane.showMessageDialog(null, "No or empty station list", "", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        if (filePath != null) dssFilePath = filePath;
        dssFile = getDSSFile(dssFilePath);

        if (dssFile == null) {
            System.out.println("retrieve:failed to get DSS File " + dssFilePath);
            JOptionPane.showMessageDialog(null, "Failed to get DSS File " + dssFilePath, "", JOptionPane.WARNING_MESSAGE);
            if (progressDialog != null) progressDialog.setVisible(false);
            return false;
        }

        BufferedReader lin;
        CdecStation station;
        URL url = null;
        URLConnection conn;
        InputStream in;
        String inputLine, urlStr;
        int recnum, i;
        int size = stations.size();

        int stationCount = 0, readCount = 0;
        for (i = 0; i < size; i++) {
            station = (CdecStation) stations.get(i);
            if (!station._doRetrieveData) continue;
            stationCount++;
            int n = 0;
            // Clears lines left from an earlier call, so stale data is never stored again.
            station._inputLines.clear();
            urlStr = getUrlString(station, startDate, endDate);
            // Only an estimate that sizes the progress bar; the log line after reading compares it
            // with the real count.
            recnum = getRecordCount(startDate, endDate, station);
            if (progressDialog != null) progressDialog.setCurrentRecordSize(recnum);
            System.out.println("retrieve:urlStr=" + urlStr);

            try {
                url = new URL(urlStr);
            } catch (MalformedURLException ex) {
                System.out.println("MalformedURLException " + ex);
                JOptionPane.showMessageDialog(null, "MalformedURLException " + ex, "", JOptionPane.WARNING_MESSAGE);
                ex.printStackTrace();
                // The skipped station has already been added to stationCount, so it shows as not
                // retrieved in the summary.
                continue;
            }
            lin = null;
            if (progressDialog != null) progressDialog.setStatusMessage("Connecting to web...");
            try {
                conn = url.openConnection();
                conn.connect();
            } catch (IOException ex) {
                if (progressDialog != null) progressDialog.setStatusMessage("Failed to connect");
                System.out.println("Failed to connect " + ex.toString());
                JOptionPane.showMessageDialog(null, "Failed to connect " + ex.toString(), "", JOptionPane.WARNING_MESSAGE);
                if (progressDialog != null) progressDialog.setVisible(false);
                // A connection failure ends the whole call: later stations are not tried and no
                // summary dialog is shown.
                return false;
            }
            try {
                in = conn.getInputStream();
                lin = new BufferedReader(
                                        new InputStreamReader(in));
                if (progressDialog != null) progressDialog.setStatusMessage("Reading Station:" + station._stationId);
                inputLine = lin.readLine();
                // The response must start with a line containing "Title:"; that header line is
                // consumed and not stored, and every later line is kept.
                if (inputLine != null && inputLine.indexOf("Title:") > -1) {

                    while ((inputLine = lin.readLine()) != null) {
                        station._inputLines.add(inputLine);
                        n++;
                        if (progressDialog != null) progressDialog.setCurrentRecordValue(n);
                    }
                    readCount++;
                } else {
                    if (progressDialog != null)
                        progressDialog.setStatusMessage("Data not found for "+station._stationId);
                    System.out.println("Data not found for "+station._stationId);
                    System.out.println(inputLine);
                    // Prints up to 15 more lines of the response to help diagnose it; once the
                    // stream ends, readLine keeps returning null and nothing more is printed.
                    for(int k=0;k<15;k++) {
                        inputLine=lin.readLine();
                        if(inputLine!=null) System.out.println(inputLine);
                    }
                }
            } catch (IOException ex) {
                System.out.println("IOException " + ex);
                ex.printStackTrace();
                if (progressDialog != null) progressDialog.setStatusMessage("Error reading " + station._stationId);
            } finally {
                if (lin != null) try {
                    lin.close();
                } catch (IOException ex1) {
                }
            }
            System.out.println("retrieve: thought recnum=" + recnum + " got=" + n);

            // Also reached when the header was found but no lines followed, so that station counts
            // in readCount while still being reported as having no data.
            if (n == 0) {
                if (msgbuf.length() != 0) msgbuf.append("\n");
                msgbuf.append("No data found for ");
                msgbuf.append(station._stationId);
                msgbuf.append(", sensor ");
                msgbuf.append(station._sensorNumber);
                msgbuf.append(" (" + station._sensorName + "), ");
                msgbuf.append(station._durationCode);
            }

            int nread = 0;
            // Only more than 3 lines are stored. A response of 1 to 3 lines is silently dropped
            // and adds no message.
            if (station._inputLines.size() > 3) {
                if (progressDialog != null) progressDialog.setStatusMessage("Saving to DSS...");

                station.setMinutesToShift(minutesToShift);
                station.setTimeZoneName(timeZoneName.trim());
                station.storeData(dssFile);
            }
        }
        if (progressDialog != null) progressDialog.setVisible(false);
        // Any station with no data turns the summary into a warning that lists those stations,
        // followed by the count line.
        if (msgbuf.length() > 0) {
            msgbuf.append("\n");
            msgbuf.append(Integer.toString(readCount) + " out of " + stationCount + " data sets retrieved.");
            JOptionPane.showMessageDialog(null, msgbuf.toString(), "", JOptionPane.WARNING_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(null, Integer.toString(readCount)
                                          + " out of " + stationCount + " data sets retrieved.", "",
                                          JOptionPane.INFORMATION_MESSAGE);
        }
        return true;
    }

    // Estimated number of records between the two dates for the station's duration code
    protected int getRecordCount(Date startdate, Date enddate, CdecStation station) {
        long start = startdate.getTime();
        long end = enddate.getTime();
        long delt = 0;
        long interval = 1;

        switch (station.getRetrievalDurationCode().charAt(0)) {
        case 'E':
            interval = 15 * 60 * 1000;
            break;
        case 'H':
            interval = 60 * 60 * 1000;
            break;
        case 'D':
            interval = 24 * 60 * 60 * 1000;
            break;
        case 'M':
            // The 30L keeps this in long arithmetic, because 30 days in milliseconds
            // (2,592,000,000) is more than an int can hold. Months are counted as 30 days.
            interval = 30L * 24 * 60 * 60 * 1000;
            break;
        }

        delt = end - start;
        int n = (int) (delt / interval);
        return n;
    }

    /**
     * Only the station id is trimmed. Id, sensor number and duration code are appended as they
     * are, with no URL encoding; only the dates get their slashes encoded.
     */
    protected String getUrlString(CdecStation station, Date startDate, Date endDate) {

        StringBuffer strb = new StringBuffer(100);
        strb.append(baseUrl);
        strb.append("/queryCSV?station_id=");
        strb.append(station._stationId.trim());
        strb.append("&sensor_num=");
        strb.append(Integer.toString(station._sensorNumber));
        strb.append("&dur_code=");
        strb.append(station.getRetrievalDurationCode());
        strb.append("&start_date=");
        strb.append(formatDate(startDate));
        strb.append("&end_date=");
        strb.append(formatDate(endDate));
        return strb.toString();
    }

    protected String formatDate(Date date) {

        // Formats in the JVM's default time zone, with unpadded month and day.
        SimpleDateFormat sdf = new SimpleDateFormat("M/d/yyyy");
        String dstr = sdf.format(date);
        // Turns each "/" into "%2F" so the date can sit in the query string.
        dstr = rma.util.RMAIO.replace(dstr, "/", "%2F");
        return dstr;
    }


    /**
     * An existing file is first renamed to "<path>.bak", replacing any older backup, and a new
     * file is written at the same path. Any exception returns false. The output is a header line,
     * then for each station a blank line and seven "key=value" lines that readFile can parse.
     */
    public boolean saveFile(File f) {
        File file;
        BufferedWriter bout = null;
        try {
            if (f.exists()) {
                String bakname = f.getAbsolutePath() + ".bak";
                File fb = new File(bakname);
                if (fb.exists()) fb.delete();
                // A fresh File object for the same path, used as the write target after the
                // original has been renamed to the backup.
                file = new File(f.getAbsolutePath());
                f.renameTo(fb);
            } else {
                file = f;
            }

            bout = new BufferedWriter(new FileWriter(file));
            int size = stations.size();
            bout.write("CDEC Data Retrieval");
            bout.newLine();
            for (int i = 0; i < size; i++) {
                bout.newLine();
                CdecStation station = (CdecStation) stations.get(i);
                bout.write("Station Name=" + station._stationName);
                bout.newLine();
                bout.write("Basin Name=" + station._basinName);
                bout.newLine();
                bout.write("Station ID=" + station._stationId);
                bout.newLine();
                bout.write("Sensor Name= " + station._sensorName);
                bout.newLine();
                bout.write("Version Name= " + station._versionName);
                bout.newLine();
                bout.write("Sensor Number=" + station._sensorNumber);
                bout.newLine();
                bout.write("Duration Code=" + station._durationCode);
                bout.newLine();
            }
            bout.flush();
            bout.close();

        } catch (Exception e) {
            return false;
        } finally {
            if (bout != null) try {
                bout.close();
            } catch (IOException ex) {
            }
        }
        return true;
    }

    /**
     * Appends to the current list and does not clear it first. Each "Station Name" line starts a
     * new station, and the keys after it fill in that station until the next one. Lines before the
     * first station, and unknown keys such as the header, are ignored. A non-numeric Sensor Number
     * throws NumberFormatException, which the IOException handler does not catch.
     */
    public boolean readFile(File f) {
        CdecStation station = null;
        String type, param;
        BufferedReader bin = null;
        try {
            bin = new BufferedReader(new FileReader(f));
            String line = bin.readLine();

            while (line != null) {
                type = RMAIO.getType(line, "=");
                param = RMAIO.getParam(line, "=");
                if (type.equals("Station Name")) {
                    station = new CdecStation(param);
                    addStation(station);
                }

                if (station != null) {
                    if (type.equals("Basin Name")) {
                        station._basinName = param;
                    } else if (type.equals("Station ID")) {
                        station._stationId = param;
                    } else if (type.equals("Sensor Name")) {
                        station._sensorName = param;
                    } else if (type.equals("Version Name")) {
                        station._versionName = param;
                    }
                    // A separate if chain, but the keys are distinct strings, so at most one
                    // branch in either chain runs for a line.
                    if (type.equals("Sensor Number")) {
                        station._sensorNumber = Integer.valueOf(param).intValue();
                    } else if (type.equals("Duration Code")) {
                        station._durationCode = param;
                    }
                }
                line = bin.readLine();
            }
            bin.close();

        } catch (IOException ioe) {
            System.out.println("Exception:  Error Reading bc file " + ioe.getMessage());
            ioe.printStackTrace(System.out);
            return false;
        } finally {
            if (bin != null) try {
                bin.close();
            } catch (IOException ex) {
            }
        }
        return true;
    }

    public static void main(String[] args) {
        // Constructing the object calls init, which loads the sensor definitions, before the
        // program exits.
        CdecDataRetrieval cdr = new CdecDataRetrieval();
        System.out.println("CdecDataRetrieval");
        System.exit(0);
    }

    /**
     * Takes effect for stations stored by the next retrieve call.
     */
    public void setMinutesToShift(int minutesToShift) {
        this.minutesToShift = minutesToShift;
    }

    /**
     * Must not be null, because retrieve trims it before passing it on.
     */
    public void setTimeZoneName(String timeZoneName) {
        this.timeZoneName = timeZoneName;
    }
}
