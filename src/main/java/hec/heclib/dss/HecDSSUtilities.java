package hec.heclib.dss;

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
		message(" Copied " + count + " records from " + source.DSSFileName() + " to " + target.DSSFileName(), 3);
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

	/** Copies every record of this file into the other; returns the number copied or -1. */
	public int copyFile(HecDSSUtilities destination) {
		return copy(this, destination, null);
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
		message(" Deleted " + _lastDeleted.size() + " records", 3);
		return _lastDeleted.size();
	}

	/** The pathnames the last delete removed. */
	public Vector getLastDeletePathnames() {
		return _lastDeleted;
	}

	/** Brings deleted records back; returns 0, or -1 if any could not be. */
	public int undelete(Vector pathnames) {
		HecDSSFileData data = file();
		if (data == null) {
			return -1;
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
}
