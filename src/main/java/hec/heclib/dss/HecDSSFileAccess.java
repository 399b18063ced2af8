package hec.heclib.dss;

import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Access to one data file: its name, opening, the catalog of its pathnames and searches in it,
 * and the settings, messages and error state shared by all files.
 * <p>
 * The catalog is a text file beside the data file (extension ".dsc", one pathname a line) written
 * in the background whenever the pathname list is made and the catalog is out of date.
 */
public class HecDSSFileAccess {

	/** A severe error met in a data file. */
	public static class ErrorMessage implements Serializable {
		public int errorCode;
		public String errorMessage;
		public String dssFileName;

		public ErrorMessage(int errorCode, String errorMessage, String dssFileName) {
			this.errorCode = errorCode;
			this.errorMessage = errorMessage;
			this.dssFileName = dssFileName;
		}

		public String toString() {
			return "Error " + errorCode + " in " + dssFileName + ": " + errorMessage;
		}
	}

	private static final Map<String, Object> SETTINGS = new HashMap<String, Object>();
	private static int _messageLevel = 4;
	private static int _messageUnit = 0;
	private static PrintWriter _messageFile;
	private static String _defaultDirectory = "";
	private static volatile ErrorMessage _severeError;
	private static boolean _catchSevereErrors;
	/** Progress of the running file process: records in all, records done, errors. */
	static final int[] PROCESS = new int[3];
	static volatile boolean interrupted;

	protected HecDSSFileDataManager _fileData = new HecDSSFileDataManager();
	protected String _dssName = "";
	private String _openName;
	String _catalogName;
	String[] _pathnames;
	private boolean _forceNewCatalog;

	public HecDSSFileAccess() {
	}

	/** Names the file used from now on; it is opened, or created, at first use. Returns 0. */
	public int setDSSFileName(String fileName) {
		stringContainer clean = new stringContainer();
		cleanDSSFileName(fileName, clean);
		if (!clean.string.equals(_dssName)) {
			_fileData.closeFile();
			_dssName = clean.string;
			_openName = null;
		}
		if (_dssName.length() > 0) {
			_fileData.linkFile(_dssName, false);
		}
		return 0;
	}

	/**
	 * Names and opens the file; with mustExist a missing file is reported (-1) and not created.
	 * Returns 0, or -1 if the file can't be opened.
	 */
	public int setDSSFileName(String fileName, boolean mustExist) {
		setDSSFileName(fileName);
		int status = _fileData.requestFile(_dssName, mustExist);
		_openName = status == 0 ? _dssName : null;
		return status;
	}

	/** The file name; with no name set, the default file name. */
	public String DSSFileName() {
		return DSSFileName(true);
	}

	/** The file name set; when useDefault and none is set, the default file name. */
	public String DSSFileName(boolean useDefault) {
		if (_dssName.length() == 0 && useDefault) {
			String def = HecDataManager.defaultDSSFileName();
			return def == null ? "" : def;
		}
		return _dssName;
	}

	/** The open file this object uses, opening it; null if it is missing or can't be opened. */
	HecDSSFileData file() {
		return file(true);
	}

	/** The file, created if missing, for writing; null if it can't be. */
	HecDSSFileData fileForWrite() {
		return file(false);
	}

	private HecDSSFileData file(boolean mustExist) {
		String name = DSSFileName();
		if (name.length() == 0) {
			return null;
		}
		HecDSSFileData data = _fileData.data();
		if (!name.equals(_openName) || data == null || !data.dssFileOpened) {
			if (_fileData.requestFile(name, mustExist) != 0) {
				return null;
			}
			_openName = name;
		}
		return _fileData.requestAccess() == null ? null : _fileData.data();
	}

	/** Lets go of the file; it is closed once nothing else uses it. */
	public void done() {
		_fileData.closeFile();
		_openName = null;
	}

	public void close() {
		done();
	}

	/** True when the file is on another machine (a UNC name or a network file system). */
	public boolean isFileRemote() {
		String name = DSSFileName();
		if (name.startsWith("\\\\") || name.startsWith("//")) {
			return true;
		}
		try {
			String type = java.nio.file.Files.getFileStore(new File(name).toPath()).type().toLowerCase();
			return type.startsWith("nfs") || type.contains("cifs") || type.contains("smb") || type.contains("sshfs");
		}
		catch (IOException e) {
			return false;
		}
	}

	public boolean fileOpened() {
		HecDSSFileData data = _fileData.data();
		return data != null && data.dssFileOpened;
	}

	/**
	 * Adds the live pathnames that match to the vector and returns their number. The pattern is
	 * "" for all, "DELETE" for the deleted records, parts such as "B=OUTLET C=FLOW", or a pathname
	 * whose parts may hold the wildcard '*'.
	 */
	public int searchDSSPaths(String pattern, Vector pathnames) {
		HecDSSFileData data = file();
		if (data == null) {
			return -1;
		}
		String p = pattern == null ? "" : pattern.trim();
		if (p.equalsIgnoreCase("DELETE") || p.equalsIgnoreCase("DELETED")) {
			return addMatches(data.pathnames(true), null, pathnames);
		}
		String[] parts = new String[6];
		if (p.indexOf('=') >= 0) {
			DSSPathname partSpec = new DSSPathname();
			if (partSpec.setPathnameParts(p) < 0) {
				return 0;
			}
			for (int i = 0; i < 6; i++) {
				parts[i] = partSpec.part(i);
			}
		}
		else if (p.length() > 0) {
			Vector v = DSSPathname.parseDssPath(p);
			if (v == null) {
				return 0;
			}
			v.copyInto(parts);
		}
		return addMatches(data.pathnames(false), parts, pathnames);
	}

	/**
	 * Adds the pathnames whose parts match to the vector and returns their number; a blank part
	 * matches any, and '*' in a part matches any characters.
	 */
	public int searchDSSPaths(String aPart, String bPart, String cPart, String dPart, String ePart,
			String fPart, Vector pathnames) {
		HecDSSFileData data = file();
		if (data == null) {
			return -1;
		}
		return addMatches(data.pathnames(false), new String[] {aPart, bPart, cPart, dPart, ePart, fPart},
				pathnames);
	}

	/** As searchDSSPaths, after bringing the catalog up to date. */
	public int searchDSSCatalog(String pattern, Vector pathnames) {
		getPathnameList(false);
		return searchDSSPaths(pattern, pathnames);
	}

	private static int addMatches(List<String> candidates, String[] parts, Vector pathnames) {
		Pattern[] patterns = new Pattern[6];
		if (parts != null) {
			for (int i = 0; i < 6; i++) {
				String s = parts[i] == null ? "" : parts[i].trim();
				if (s.length() > 0 && !s.equals("*")) {
					patterns[i] = Pattern.compile(Pattern.quote(s).replace("*", "\\E.*\\Q"),
							Pattern.CASE_INSENSITIVE);
				}
			}
		}
		int count = 0;
		for (String pathname : candidates) {
			DSSPathname p = new DSSPathname(pathname);
			boolean match = true;
			for (int i = 0; i < 6 && match; i++) {
				match = patterns[i] == null || patterns[i].matcher(p.part(i)).matches();
			}
			if (match) {
				pathnames.add(pathname);
				count++;
			}
		}
		return count;
	}

	/** The live pathnames, sorted if asked; the catalog file is rewritten if out of date. */
	public String[] getPathnameList(boolean sorted) {
		HecDSSFileData data = file();
		if (data == null) {
			return null;
		}
		String[] list = data.pathnames(false).toArray(new String[0]);
		if (sorted) {
			Arrays.sort(list, String.CASE_INSENSITIVE_ORDER);
		}
		if (_forceNewCatalog || !isCatalogValid()) {
			_catalogName = getCatalogName(1);
			_pathnames = list;
			new CatalogWriterWorker(this).execute();
		}
		return list;
	}

	/** Writes the pathnames to the catalog file; returns 0 or -1. */
	int writeCatalog(String dssName, String catalogName, String[] pathnames) {
		try {
			PrintWriter out = new PrintWriter(new FileWriter(catalogName));
			try {
				out.println("Catalog of " + dssName);
				for (String pathname : pathnames) {
					out.println(pathname);
				}
			}
			finally {
				out.close();
			}
			return 0;
		}
		catch (IOException e) {
			message("Cannot write catalog " + catalogName + ": " + e.getMessage(), 2);
			return -1;
		}
	}

	/** The catalog file's name: with its folder when withPath is not 0. */
	public String getCatalogName(int withPath) {
		String name = DSSFileName();
		int dot = name.lastIndexOf('.');
		if (dot > name.lastIndexOf(File.separatorChar) && dot > name.lastIndexOf('/')) {
			name = name.substring(0, dot);
		}
		name = name + ".dsc";
		return withPath != 0 ? name : new File(name).getName();
	}

	/** True when the catalog file exists and is not older than the data file. */
	public boolean isCatalogValid() {
		File catalog = new File(getCatalogName(1));
		File data = new File(DSSFileName());
		return catalog.exists() && catalog.lastModified() >= data.lastModified();
	}

	/** Writes a new catalog file, sorted when sorted is not 0; returns the number of records. */
	public int createNewCatalog(int sorted) {
		HecDSSFileData data = file();
		if (data == null) {
			return -1;
		}
		String[] list = data.pathnames(false).toArray(new String[0]);
		if (sorted != 0) {
			Arrays.sort(list, String.CASE_INSENSITIVE_ORDER);
		}
		if (writeCatalog(DSSFileName(), getCatalogName(1), list) < 0) {
			return -1;
		}
		return list.length;
	}

	public void setForceNewCatalog(boolean force) {
		_forceNewCatalog = force;
	}

	/** Cleans a file name: trimmed, ".dss" added when it has no extension, made absolute. */
	public static boolean cleanDSSFileName(String fileName, stringContainer cleanName) {
		if (fileName == null || fileName.trim().length() == 0) {
			cleanName.string = "";
			return false;
		}
		String name = fileName.trim();
		File f = new File(name);
		if (f.getName().indexOf('.') < 0) {
			name = name + ".dss";
			f = new File(name);
		}
		if (!f.isAbsolute() && _defaultDirectory.length() > 0) {
			f = new File(_defaultDirectory, name);
		}
		cleanName.string = f.getAbsolutePath();
		return true;
	}

	public static boolean doesDSSFileExist(String fileName) {
		stringContainer clean = new stringContainer();
		return cleanDSSFileName(fileName, clean) && new File(clean.string).isFile();
	}

	static void setDefaultDirectory(String directory) {
		_defaultDirectory = directory == null ? "" : directory;
	}

	/**
	 * Sets a library parameter: "MUNIT" message unit, "MLVL" (or "MLEVEL") message level, "MULT"
	 * "ON" for files shared with other programs; any other is kept for zinqir.
	 */
	public static void zset(String parameter, String cvalue, int ivalue) {
		String p = parameter.trim().toUpperCase();
		if (p.equals("MUNIT")) {
			_messageUnit = ivalue;
		}
		else if (p.equals("MLVL") || p.equals("MLEVEL")) {
			_messageLevel = ivalue;
		}
		else if (p.equals("MULT")) {
			HecDSSFileDataManager.multipleUsers = cvalue != null && cvalue.trim().equalsIgnoreCase("ON");
		}
		SETTINGS.put(p, cvalue != null && cvalue.trim().length() > 0 ? (Object) cvalue.trim() : (Object) ivalue);
	}

	/** Applies settings such as "MLVL=6,MULT=ON" (from the hecdss.set property) through zset. */
	public static void setDss(String settings) {
		for (String setting : settings.split("[,;\\s]+")) {
			int eq = setting.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			String value = setting.substring(eq + 1);
			try {
				zset(setting.substring(0, eq), "", Integer.parseInt(value));
			}
			catch (NumberFormatException e) {
				zset(setting.substring(0, eq), value, 0);
			}
		}
	}

	/** An integer setting given to zset, or -1. */
	static int setting(String parameter) {
		if (parameter.equals("MUNIT")) {
			return _messageUnit;
		}
		if (parameter.equals("MLVL")) {
			return _messageLevel;
		}
		Object value = SETTINGS.get(parameter);
		return value instanceof Integer ? (Integer) value : -1;
	}

	public static void setMessageLevel(int level) {
		_messageLevel = level;
	}

	public static void setUnit(int unit) {
		_messageUnit = unit;
	}

	static void setMessageFile(String fileName) {
		closeMessageFile();
		try {
			_messageFile = new PrintWriter(new FileWriter(fileName, true), true);
		}
		catch (IOException e) {
			System.out.println("Cannot open message file " + fileName + ": " + e.getMessage());
		}
	}

	public static void closeMessageFile() {
		if (_messageFile != null) {
			_messageFile.close();
			_messageFile = null;
		}
	}

	/** Writes a message of the given level (1 errors ... 10 debugging) if the level is shown. */
	static void message(String text, int level) {
		if (level > _messageLevel) {
			return;
		}
		if (_messageFile != null) {
			_messageFile.println(text);
		}
		else if (_messageUnit > 0) {
			Heclib.fortranWrite(text, _messageUnit);
		}
		else {
			System.out.println(text);
		}
	}

	/** Severe errors are kept for checkForSevereError; otherwise they are only written out. */
	public static void catchSevereErrors() {
		_catchSevereErrors = true;
	}

	static void severeError(ErrorMessage error) {
		if (_catchSevereErrors) {
			_severeError = error;
		}
		message("*** Severe error " + error.errorCode + " in " + error.dssFileName + ": "
				+ error.errorMessage, 1);
	}

	public static boolean checkForSevereError() {
		return _severeError != null;
	}

	/** Takes over the severe error of the file behind a handle, if it had one. */
	public void checkForSevereError(int[] handle) {
		HecDSSFileData data = HecDSSFileDataManager.fileData(handle);
		if (data != null && data.severeError != null) {
			_severeError = data.severeError;
		}
	}

	public void clearSevereError() {
		clearSevereError(true);
	}

	/** Forgets the last severe error; with allFiles, also that of every file. */
	public void clearSevereError(boolean allFiles) {
		_severeError = null;
		HecDSSFileData data = _fileData.data();
		if (data != null) {
			data.severeError = null;
		}
		if (allFiles) {
			Vector files = new Vector();
			HecDSSFileDataManager.DssFileManagerStatus(files);
			for (Object f : files) {
				((HecDSSFileData) f).severeError = null;
			}
		}
	}

	public ErrorMessage lastSevereErrorMessage() {
		return _severeError;
	}

	/** Progress of the running file process: records in all, records done, errors. */
	public static void processStatus(int[] numberRecords, int[] currentRecord, int[] errors) {
		numberRecords[0] = PROCESS[0];
		currentRecord[0] = PROCESS[1];
		errors[0] = PROCESS[2];
	}
}
