package hec.heclib.dss;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.Vector;

/**
 * A manager's link to the data file it uses. Every file is opened once and shared through the
 * table kept here; files no manager has used for a while are closed by a timer.
 */
public class HecDSSFileDataManager {

	/** Milliseconds a file may stay open without use once no manager holds it. */
	static final long IDLE_CLOSE = 60000L;

	private static final Map<String, HecDSSFileData> FILES = new LinkedHashMap<String, HecDSSFileData>();
	private static final Map<Integer, HecDSSFileData> HANDLES = new HashMap<Integer, HecDSSFileData>();
	private static int _nextHandle = 1;
	private static Timer _timer;
	static boolean multipleUsers;

	private HecDSSFileData _fileData;
	private boolean _mustExist;

	/**
	 * Links this manager to a file, opening it; with mustExist a missing file is not created.
	 * Returns 0, or -1 if the file can't be opened.
	 */
	public int requestFile(String fileName, boolean mustExist) {
		linkFile(fileName, mustExist);
		return _fileData.open(!mustExist);
	}

	/** Links this manager to a file without opening it; requestAccess opens it. */
	void linkFile(String fileName, boolean mustExist) {
		HecDSSFileData data = fileData(fileName);
		_mustExist = mustExist;
		if (data != _fileData) {
			closeFile();
			_fileData = data;
			synchronized (data) {
				data.objectCount++;
			}
		}
	}

	/** The shared record of a file, made on first use. */
	static synchronized HecDSSFileData fileData(String fileName) {
		String key = canonical(fileName);
		HecDSSFileData data = FILES.get(key);
		if (data == null) {
			data = new HecDSSFileData(fileName, _nextHandle++);
			FILES.put(key, data);
			HANDLES.put(data.handle, data);
			if (_timer == null) {
				_timer = new Timer("HecDSSFileClose", true);
				_timer.schedule(new FileCloseTask(new HecDSSFileDataManager()), IDLE_CLOSE, IDLE_CLOSE);
			}
		}
		return data;
	}

	static String canonical(String fileName) {
		try {
			return new File(fileName).getCanonicalPath();
		}
		catch (IOException e) {
			return new File(fileName).getAbsolutePath();
		}
	}

	/** The file behind a handle given out by requestAccess, or null. */
	public static synchronized HecDSSFileData fileData(int[] handle) {
		return handle == null || handle.length < 1 ? null : HANDLES.get(handle[0]);
	}

	HecDSSFileData data() {
		return _fileData;
	}

	/**
	 * Opens the linked file if needed (creating it unless it was linked as one that must exist)
	 * and returns its handle, or null if it can't be opened.
	 */
	public int[] requestAccess() {
		if (_fileData == null || _fileData.open(!_mustExist) != 0) {
			return null;
		}
		if (multipleUsers) {
			_fileData.checkForChanges();
		}
		_fileData.access();
		return new int[] {_fileData.handle};
	}

	public void releaseAccess() {
		if (_fileData != null) {
			_fileData.lastAccessTime.setCurrent();
			_fileData.lastUse = System.currentTimeMillis();
		}
	}

	/** Unlinks this manager from its file; the file is closed once no manager holds it. */
	public void closeFile() {
		if (_fileData == null) {
			return;
		}
		HecDSSFileData data = _fileData;
		_fileData = null;
		synchronized (data) {
			data.objectCount--;
			if (data.objectCount <= 0) {
				data.objectCount = 0;
				data.close();
			}
		}
	}

	/** Adds the record of every file in use (HecDSSFileData objects) to the vector. */
	public static synchronized void DssFileManagerStatus(Vector status) {
		status.addAll(FILES.values());
	}

	/** Re-reads the index of every open file that another program has changed. */
	public static void checkAllMultipleAccess() {
		for (HecDSSFileData data : files()) {
			data.checkForChanges();
		}
	}

	/** Closes the files that no manager holds and that have not been used lately. */
	public void closeUnusedFiles() {
		long now = System.currentTimeMillis();
		for (HecDSSFileData data : files()) {
			synchronized (data) {
				if (data.objectCount == 0 && data.dssFileOpened
						&& now - data.lastUse > IDLE_CLOSE) {
					data.close();
				}
			}
		}
	}

	/** Closes every open file. */
	public static void closeAllFiles() {
		for (HecDSSFileData data : files()) {
			data.close();
		}
	}

	private static synchronized List<HecDSSFileData> files() {
		return new ArrayList<HecDSSFileData>(FILES.values());
	}
}
