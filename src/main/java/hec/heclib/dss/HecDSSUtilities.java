package hec.heclib.dss;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Work on whole records and files: copy, rename, duplicate, delete and undelete (with the list of
 * the last records deleted), squeeze, integrity checks, statistics and the status of the running
 * process. A pathname that names no record but whose D part is blank or a range such as
 * "01JAN2000 - 31DEC2000" stands for every block of that time series.
 */
public class HecDSSUtilities extends HecDataManager {

	private Vector _lastDeleted = new Vector();

	public HecDSSUtilities() {
	}

	/** The stored pathnames a pathname stands for. */
	private List<String> expand(HecDSSFileData data, String pathname) {
		List<String> list = new ArrayList<String>();
		HecDSSFileData.Entry e = data.entry(pathname);
		if (e != null) {
			list.add(e.pathname);
			return list;
		}
		DSSPathname p = new DSSPathname(pathname);
		if (p.dPart().length() == 0 || p.dPart().indexOf(" - ") > 0) {
			Vector v = new Vector();
			searchDSSPaths(p.aPart(), p.bPart(), p.cPart(), "", p.ePart(), p.fPart(), v);
			list.addAll(v);
		}
		return list;
	}

	private static void startProcess(int total) {
		interrupted = false;
		PROCESS[0] = total;
		PROCESS[1] = 0;
		PROCESS[2] = 0;
	}

	/** Copies the listed records of source into target; returns the number copied or -1. */
	private static int copy(HecDSSUtilities source, HecDSSUtilities target, Vector pathnames) {
		HecDSSFileData from = source.file();
		HecDSSFileData to = target.fileForWrite();
		if (from == null || to == null) {
			return -1;
		}
		List<String> names = new ArrayList<String>();
		if (pathnames == null) {
			names.addAll(from.pathnames(false));
		}
		else {
			for (Object p : pathnames) {
				names.addAll(source.expand(from, (String) p));
			}
		}
		startProcess(names.size());
		int count = 0;
		for (String name : names) {
			if (interrupted) {
				break;
			}
			if (from.copyTo(to, name) == 0) {
				count++;
			}
			else {
				PROCESS[2]++;
			}
			PROCESS[1]++;
		}
		message(" Copied " + count + " records from " + source.DSSFileName() + " to " + target.DSSFileName(), 5);
		return count;
	}

	private static HecDSSUtilities utilities(String fileName) {
		HecDSSUtilities u = new HecDSSUtilities();
		u.setDSSFileName(fileName);
		return u;
	}

	private static HecDSSUtilities utilities(HecDataManager m) {
		return m instanceof HecDSSUtilities ? (HecDSSUtilities) m : utilities(m.DSSFileName());
	}

	/** Copies every record of this file into the other; returns 0, or -1 if any could not be. */
	public int copyFile(HecDSSUtilities destination) {
		return copy(this, destination, null) < 0 || PROCESS[2] > 0 ? -1 : 0;
	}

	public int copyFile(String destinationFile) {
		return copyFile(utilities(destinationFile));
	}

	/** Copies the listed records of the other file into this one; returns the number copied or -1. */
	public int copyRecordsFrom(HecDSSUtilities source, Vector pathnames) {
		return copy(source, this, pathnames);
	}

	public int copyRecordsFrom(String sourceFile, Vector pathnames) {
		return copy(utilities(sourceFile), this, pathnames);
	}

	/** Copies the listed records of the other file into this one; returns the number copied or -1. */
	public int copyRecordsInto(HecDataManager source, Vector pathnames) {
		return copy(utilities(source), this, pathnames);
	}

	public int copyRecordsInto(String sourceFile, Vector pathnames) {
		return copy(utilities(sourceFile), this, pathnames);
	}

	/** Deletes the records; they are kept for undoLastDelete. Returns the number deleted or -1. */
	public int delete(Vector pathnames) {
		HecDSSFileData data = file();
		if (data == null) {
			return -1;
		}
		_lastDeleted = new Vector();
		for (Object p : pathnames) {
			for (String name : expand(data, (String) p)) {
				if (data.delete(name) == 0) {
					_lastDeleted.add(name);
				}
			}
		}
		message(" Deleted " + _lastDeleted.size() + " records", 5);
		return _lastDeleted.size();
	}

	/** The pathnames the last delete removed. */
	public Vector getLastDeletePathnames() {
		return _lastDeleted;
	}

	/** Brings deleted records back (every one for the single entry "ALL"); returns 0, or -1 if any could not be. */
	public int undelete(Vector pathnames) {
		HecDSSFileData data = file();
		if (data == null) {
			return -1;
		}
		if (pathnames.size() == 1 && "ALL".equals(pathnames.get(0))) {
			pathnames = new Vector(data.pathnames(true));
		}
		int status = 0;
		for (Object p : pathnames) {
			if (data.undelete((String) p) != 0) {
				status = -1;
			}
		}
		return status;
	}

	/** Brings back the records of the last delete; returns 0 or -1. */
	public int undoLastDelete() {
		int status = undelete(_lastDeleted);
		_lastDeleted = new Vector();
		return status;
	}

	/** Renames each record to the pathname at the same place; returns the number renamed or -1. */
	public int renameRecords(Vector pathnames, Vector newPathnames) {
		return renameOrDuplicate(pathnames, newPathnames, true);
	}

	/** Copies each record under the pathname at the same place; returns the number made or -1. */
	public int duplicateRecords(Vector pathnames, Vector newPathnames) {
		return renameOrDuplicate(pathnames, newPathnames, false);
	}

	private int renameOrDuplicate(Vector pathnames, Vector newPathnames, boolean rename) {
		HecDSSFileData data = file();
		if (data == null || newPathnames == null || newPathnames.size() < pathnames.size()) {
			return -1;
		}
		startProcess(pathnames.size());
		int count = 0;
		for (int i = 0; i < pathnames.size(); i++) {
			DSSPathname target = new DSSPathname((String) newPathnames.get(i));
			List<String> names = expand(data, (String) pathnames.get(i));
			boolean blocks = data.entry((String) pathnames.get(i)) == null;
			if (names.isEmpty()) {
				return -1;
			}
			for (String name : names) {
				if (blocks) {
					target.setDPart(new DSSPathname(name).dPart());
				}
				int status;
				if (rename) {
					status = data.rename(name, target.pathname());
				}
				else {
					HecDSSFileData.Entry e = data.entry(name);
					status = data.entry(target.pathname()) != null ? -1
							: data.write(target.pathname(), e.type, data.read(name));
				}
				if (status != 0) {
					return -1;
				}
				count++;
			}
			PROCESS[1]++;
		}
		return count;
	}

	/** Rewrites the file without deleted and replaced records; returns 0 or -1. */
	public int squeeze() {
		HecDSSFileData data = file();
		if (data == null) {
			return -1;
		}
		startProcess(data.numberRecords());
		int status = data.squeeze();
		PROCESS[1] = PROCESS[0];
		return status;
	}

	public void cancelProcess() {
		interrupted = true;
	}

	public void cancelSqueeze() {
		interrupted = true;
	}

	public void setInterrupt(boolean interrupt) {
		interrupted = interrupt;
	}

	/** The progress of the running process: records done, and records in all. */
	public void getProcessStatus(int[] completed, int[] total) {
		completed[0] = PROCESS[1];
		total[0] = PROCESS[0];
	}

	public void clearStatus() {
		startProcess(0);
	}

	/** Number of records whose pathname or type is bad; -1 if the file can't be read. */
	public int checkAllPathnames() {
		HecDSSFileData data = file();
		return data == null ? -1 : data.checkPathnames();
	}

	/** Number of records whose place in the file disagrees with the index; -1 if no file. */
	public int checkLinks() {
		HecDSSFileData data = file();
		return data == null ? -1 : data.checkEntries();
	}

	/** Number of pathnames the index, read anew, disagrees on; -1 if no file. */
	public int checkPathnameBins() {
		HecDSSFileData data = file();
		return data == null ? -1 : data.checkIndex();
	}

	/** Writes the file's statistics as messages. */
	public void fileStats() {
		HecDSSFileData data = file();
		if (data == null) {
			return;
		}
		message(" File:                 " + DSSFileName(), 1);
		message(" Size (KB):            " + data.fileSize() / 1024, 1);
		message(" Records:              " + data.numberRecords(), 1);
		message(" Deleted records:      " + data.numberDeleted(), 1);
		message(" Unused space (%):     " + data.deadSpacePercent(), 1);
		message(" Entries per record:   " + data.entriesPerRecord() / 100.0, 1);
	}

	public void loadFileIntoCache() {
		HecDSSFileData data = file();
		if (data != null) {
			data.loadIntoCache();
		}
	}

	/** The data of the record at the pathname as 16-bit words, or null. */
	public short[] readRawShorts() {
		HecDSSFileData data = file();
		byte[] bytes = data == null ? null : data.read(pathname());
		if (bytes == null) {
			return null;
		}
		short[] words = new short[(bytes.length + 1) / 2];
		for (int i = 0; i < bytes.length; i++) {
			words[i / 2] |= (i % 2 == 0) ? (bytes[i] & 0xff) << 8 : bytes[i] & 0xff;
		}
		return words;
	}

	/** Columns (first, last; 1-based) of a fixed-format line, trimmed; "" past its end. */
	private static String column(String line, int first, int last) {
		if (line.length() < first) {
			return "";
		}
		return line.substring(first - 1, Math.min(last, line.length())).trim();
	}

	private static java.util.List<String> dataLines(String fileName) throws java.io.IOException {
		java.util.List<String> lines = new ArrayList<String>();
		for (String line : java.nio.file.Files.readAllLines(new java.io.File(fileName).toPath(),
				java.nio.charset.StandardCharsets.ISO_8859_1)) {
			if (line.trim().length() > 0 && !line.trim().startsWith("*")) {
				lines.add(line.trim());
			}
		}
		return lines;
	}

	private static void log(String text, int unit) {
		if (unit > 0) {
			hec.heclib.util.Heclib.fortranWrite(text, unit);
		}
		else {
			message(text, 2);
		}
	}

	/**
	 * Imports the .A and .E messages of a SHEF file into this file. shefParmFile ("SHEFPARM", then
	 * a line per PE code: code in columns 1-2, metric-to-English factor in 3-24) lists the PE codes
	 * known; sensorFile (gage in 1-8, PE in 9-10, interval in minutes 12-15, A 17-32, B 34-49,
	 * F 51-66) names the series of a gage and PE (B defaults to the gage, no interval makes it
	 * irregular); parameterFile (PE in 1-2, C part 4-28, units 30-37, type 39-46, factor 48-57)
	 * gives C part, units, type and a factor by PE. Errors go to the log unit. Returns 0, or -1
	 * if a file can't be read; the values and series stored are added to numberStored and
	 * numberDataSets (one pair of counts serves several files).
	 */
	public int importShef(String shefFile, int logUnit, String shefParmFile, String sensorFile,
			String parameterFile, boolean verbose, int[] numberStored, int[] numberDataSets) {
		java.util.Set<String> peCodes = new java.util.HashSet<String>();
		java.util.Map<String, String[]> sensors = new java.util.HashMap<String, String[]>();
		java.util.Map<String, String[]> parameters = new java.util.HashMap<String, String[]>();
		java.util.List<String> lines;
		try {
			java.util.List<String> parm = dataLines(shefParmFile);
			for (int i = 1; i < parm.size(); i++) {
				peCodes.add(column(parm.get(i), 1, 2).toUpperCase());
			}
			for (String line : dataLines(sensorFile)) {
				sensors.put((column(line, 1, 8) + "/" + column(line, 9, 10)).toUpperCase(), new String[] {
						column(line, 12, 15), column(line, 17, 32), column(line, 34, 49), column(line, 51, 66)});
			}
			for (String line : dataLines(parameterFile)) {
				parameters.put(column(line, 1, 2).toUpperCase(), new String[] {column(line, 4, 28),
						column(line, 30, 37), column(line, 39, 46), column(line, 48, 57)});
			}
			lines = dataLines(shefFile);
		}
		catch (java.io.IOException e) {
			log(" SHEF import: " + e.getMessage(), logUnit);
			return -1;
		}
		// pathname -> time -> value
		java.util.Map<String, java.util.TreeMap<Integer, Double>> series = new java.util.LinkedHashMap<String, java.util.TreeMap<Integer, Double>>();
		java.util.Map<String, String[]> seriesInfo = new java.util.HashMap<String, String[]>();
		String message = null;
		for (int i = 0; i <= lines.size(); i++) {
			String line = i < lines.size() ? lines.get(i) : ".END";
			if (line.matches("(?i)\\.[AE]\\d+\\s.*") && message != null) {
				message = message + "/" + line.replaceFirst("\\S+\\s+", "");
				continue;
			}
			boolean decoded;
			try {
				decoded = message == null || shefMessage(message, peCodes, sensors, parameters, series, seriesInfo);
			}
			catch (RuntimeException e) {
				decoded = false;
			}
			if (!decoded) {
				log(" SHEF message not decoded: " + message, logUnit);
			}
			message = line.matches("(?i)\\.[AE]\\s.*") ? line : null;
		}
		for (java.util.Map.Entry<String, java.util.TreeMap<Integer, Double>> e : series.entrySet()) {
			String[] info = seriesInfo.get(e.getKey());
			hec.io.TimeSeriesContainer tsc = new hec.io.TimeSeriesContainer();
			tsc.fullName = e.getKey();
			tsc.interval = Integer.parseInt(info[0]);
			tsc.units = info[1];
			tsc.type = info[2];
			tsc.numberValues = e.getValue().size();
			tsc.times = new int[tsc.numberValues];
			tsc.values = new double[tsc.numberValues];
			int k = 0;
			for (java.util.Map.Entry<Integer, Double> v : e.getValue().entrySet()) {
				tsc.times[k] = v.getKey();
				tsc.values[k++] = v.getValue();
			}
			HecTimeSeries ts = new HecTimeSeries();
			ts.setDSSFileName(DSSFileName());
			ts.setRegularIntervalStorePlan(3);
			if (ts.write(tsc) == 0) {
				numberStored[0] += tsc.numberValues;
				numberDataSets[0]++;
				if (verbose) {
					log(" Stored " + tsc.numberValues + " values in " + tsc.fullName, logUnit);
				}
			}
			else {
				log(" Cannot store " + tsc.fullName, logUnit);
			}
		}
		return 0;
	}

	/** Decodes one .A or .E message into the series; false if it can't be. */
	private static boolean shefMessage(String message, java.util.Set<String> peCodes,
			java.util.Map<String, String[]> sensors, java.util.Map<String, String[]> parameters,
			java.util.Map<String, java.util.TreeMap<Integer, Double>> series, java.util.Map<String, String[]> seriesInfo) {
		String[] head = message.split("/", 2)[0].trim().split("\\s+");
		if (head.length < 3) {
			return false;
		}
		boolean eFormat = head[0].equalsIgnoreCase(".E");
		String station = head[1].toUpperCase();
		String date = head[2];
		LocalDate day;
		try {
			int n = date.length();
			int year = n == 8 ? Integer.parseInt(date.substring(0, 4))
					: n == 6 ? 2000 + Integer.parseInt(date.substring(0, 2)) : LocalDate.now().getYear();
			day = LocalDate.of(year, Integer.parseInt(date.substring(n - 4, n - 2)), Integer.parseInt(date.substring(n - 2)));
		}
		catch (RuntimeException ex) {
			return false;
		}
		java.util.List<String> elements = new ArrayList<String>();
		for (int h = 3; h < head.length; h++) {
			if (head[h].toUpperCase().startsWith("DH")) {
				elements.add(head[h]); // the other words of the head are the time zone
			}
		}
		String rest = message.indexOf('/') > 0 ? message.substring(message.indexOf('/') + 1) : "";
		for (String e : rest.split("/")) {
			elements.add(e.trim());
		}
		int minutes = 0, increment = 0;
		String pe = null;
		for (String e : elements) {
			String u = e.toUpperCase();
			if (u.length() == 0) {
				continue;
			}
			if (u.startsWith("DH")) {
				String hhmm = (u.substring(2) + "0000").substring(0, 4);
				minutes = Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(2, 4));
			}
			else if (u.startsWith("DI")) {
				int n = Integer.parseInt(u.substring(3).replace("+", ""));
				char unit = u.charAt(2);
				increment = unit == 'N' ? n : unit == 'H' ? 60 * n : unit == 'D' ? 1440 * n : -1;
				if (increment < 0) {
					return false;
				}
			}
			else if (eFormat && pe == null && u.matches("[A-Z]{2}\\w*")) {
				pe = u;
			}
			else if (eFormat && pe != null) {
				if (!store(station, pe, day, minutes, u, peCodes, sensors, parameters, series, seriesInfo)) {
					return false;
				}
				minutes += increment;
			}
			else if (!eFormat && u.matches("[A-Z]{2}\\w*\\s+\\S+")) {
				String[] pv = u.split("\\s+");
				if (!store(station, pv[0], day, minutes, pv[1], peCodes, sensors, parameters, series, seriesInfo)) {
					return false;
				}
			}
			else {
				return false;
			}
		}
		return true;
	}

	private static boolean store(String station, String peCode, LocalDate day, int minutes, String value,
			java.util.Set<String> peCodes, java.util.Map<String, String[]> sensors,
			java.util.Map<String, String[]> parameters,
			java.util.Map<String, java.util.TreeMap<Integer, Double>> series, java.util.Map<String, String[]> seriesInfo) {
		String pe = peCode.substring(0, 2);
		String[] parameter = parameters.get(pe);
		if (!peCodes.contains(pe) || parameter == null) {
			return false;
		}
		String[] sensor = sensors.get(station + "/" + pe);
		if (sensor == null) {
			sensor = new String[] {"", "", station, ""};
		}
		int interval = sensor[0].length() > 0 ? Integer.parseInt(sensor[0]) : 0;
		DSSPathname p = new DSSPathname();
		p.setAPart(sensor[1]);
		p.setBPart(sensor[2].length() > 0 ? sensor[2] : station);
		p.setCPart(parameter[0]);
		p.setEPart(interval > 0 ? HecTimeSeriesBase.getEPartFromInterval(interval) : "IR-MONTH");
		p.setFPart(sensor[3]);
		double v;
		if (value.equals("M") || value.equals("MM") || value.startsWith("-9999")) {
			v = HecDataConversion.UNDEFINED;
		}
		else {
			try {
				v = Double.parseDouble(value.replaceAll("[A-Z]+$", ""));
			}
			catch (NumberFormatException e) {
				return false;
			}
			if (parameter[3].length() > 0) {
				v *= Double.parseDouble(parameter[3]);
			}
		}
		String key = p.pathname();
		if (!series.containsKey(key)) {
			series.put(key, new java.util.TreeMap<Integer, Double>());
			seriesInfo.put(key, new String[] {Integer.toString(interval), parameter[1], parameter[2]});
		}
		series.get(key).put(HecTimeSeriesBase.minutes(day.atStartOfDay()) + minutes, v);
		return true;
	}
}
