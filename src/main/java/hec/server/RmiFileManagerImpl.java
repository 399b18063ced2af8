/*
 * Serves this machine's files to clients over RMI. openFile and newFile resolve a path to an
 * absolute File and get one RmiFileImpl per absolute path from rmiFile, which caches it in _files
 * and its RemoteWrapper in _wrappers. Each opening user is counted on that shared object. Lock
 * calls go through the same cache. removeReference and deleteFile drop an entry and unexport it.
 * Listings of folders and drives build Identifiers from each File's metadata.
 */
package hec.server;

import hec.admin.FileManagerStatus;
import hec.csinterface.RmiFileManager;
import hec.io.FileLock;
import hec.io.Identifier;
import hec.lang.Logger;

import java.io.File;
import java.io.IOException;
import java.rmi.NoSuchObjectException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The file server (started by FileManager): opens the files of this machine for the clients as
 * remote files (RmiFileImpl, one per file, shared by its users), lists folders and keeps the
 * files' locks. Relative paths are taken from the server's working folder.
 */
public class RmiFileManagerImpl extends ControllableServerImpl implements RmiFileManager {

	/**
	 * Absolute path to the RmiFileImpl served for it; rmiFile and drop keep it in step with
	 * _wrappers.
	 */
	private final Hashtable _files = new Hashtable();
	/**
	 * Absolute path to the RemoteWrapper registered for the same file, under the same key as
	 * _files.
	 */
	private final Hashtable _wrappers = new Hashtable();

	public RmiFileManagerImpl() {
		super();
	}

	public RmiFileManagerImpl(int port) {
		super(port);
	}

	/**
	 * A relative path is resolved against the working folder, so the cache key is absolute. No "."
	 * or ".." is removed, so "d/../a" and "a" are different keys.
	 */
	private static File file(String path) {
		return new File(path).getAbsoluteFile();
	}

	/**
	 * Synchronized so two callers cannot create two objects for one path. When instantiateRmiFile
	 * yields null, nothing is cached or registered and null is returned.
	 */
	private synchronized RmiFileImpl rmiFile(Identifier id, File f) {
		RmiFileImpl rf = (RmiFileImpl) _files.get(f.getPath());
		if (rf == null) {
			rf = (RmiFileImpl) Identifier.instantiateRmiFile(id, f.getPath(), new Object[] { f.getPath() });
			if (rf == null)
				return null;
			RemoteWrapper rw = new RemoteWrapper(rf);
			addRemoteWrapper(rw);
			_files.put(f.getPath(), rf);
			_wrappers.put(f.getPath(), rw);
		}
		return rf;
	}

	/**
	 * Returns null for a missing path, a file that does not exist or no RmiFileImpl. Otherwise it
	 * counts the user, puts the remote handle on the same id and returns it.
	 */
	public synchronized Identifier openFile(String userId, Identifier id) {
		if (id == null || id.getPath() == null)
			return null;
		File f = file(id.getPath());
		if (!f.exists())
			return null;
		RmiFileImpl rf = rmiFile(id, f);
		if (rf == null)
			return null;
		rf.addRefCount(userId);
		// The wrapper is looked up under the key rmiFile stored it with.
		id.setFile(rf.createHecFile((RemoteWrapper) _wrappers.get(f.getPath())));
		id._directory = f.isDirectory();
		return id;
	}

	/**
	 * createNewFile returns false for a file that already exists, and that is ignored, so an
	 * existing file is simply opened.
	 */
	public Identifier newFile(String userId, Identifier id) {
		if (id == null || id.getPath() == null)
			return null;
		File f = file(id.getPath());
		try {
			// The result of mkdirs is ignored; a folder that cannot be made shows up as the
			// IOException of createNewFile.
			f.getParentFile().mkdirs();
			f.createNewFile();
		} catch (IOException e) {
			System.out.println("newFile: can't create " + f + ": " + e);
			return null;
		}
		return openFile(userId, id);
	}

	public Vector getRemoteFileIDList(String userId, String dirPath, Vector extensions) {
		Vector ids = new Vector();
		// listFiles gives null when the path is not a readable folder, which yields an empty list.
		File[] files = file(dirPath).listFiles();
		if (files == null)
			return ids;
		Arrays.sort(files);
		for (int i = 0; i < files.length; i++) {
			// Folders are listed whatever the filters, so they can still be browsed.
			if (files[i].isDirectory() || matches(files[i].getName(), extensions))
				ids.addElement(identifier(files[i]));
		}
		return ids;
	}

	public Vector getRemoteFileIDList(String userId, String dirPath, String filter) {
		// A null filter leaves the list empty, and an empty list matches every name.
		Vector v = new Vector(1);
		if (filter != null)
			v.addElement(filter);
		return getRemoteFileIDList(userId, dirPath, v);
	}

	/** A name matches a pattern ("*.dss", "a?c.txt") or an extension ("dss", ".dss"); none given matches all. */
	static boolean matches(String name, Vector filters) {
		if (filters == null || filters.isEmpty())
			return true;
		for (int i = 0; i < filters.size(); i++) {
			String f = String.valueOf(filters.elementAt(i)).trim().toLowerCase();
			// An empty filter, "*" or "*.*" accepts any name at once.
			if (f.length() == 0 || f.equals("*") || f.equals("*.*"))
				return true;
			String n = name.toLowerCase();
			if (f.indexOf('*') >= 0 || f.indexOf('?') >= 0) {
				// The pattern becomes a regex that the whole lower-cased name must match: "*.dss"
				// becomes ".*\.dss", and "a?c.txt" matches "abc.txt".
				if (n.matches(f.replace(".", "\\.").replace("*", ".*").replace("?", ".")))
					return true;
			} else if (n.endsWith(f.startsWith(".") ? f : "." + f)) {
				// A bare extension gets its dot, so "dss" matches "x.dss" but not "xdss".
				return true;
			}
		}
		return false;
	}

	private static Identifier identifier(File f) {
		Identifier id = new Identifier(f.getPath());
		// A root such as "/" has an empty name, so its path is shown instead.
		id.setName(f.getName().length() > 0 ? f.getName() : f.getPath());
		id._directory = f.isDirectory();
		id.setLength(f.length());
		id.setLastModified(f.lastModified());
		id.setReadOnly(!f.canWrite());
		id.setHidden(f.isHidden());
		return id;
	}

	public Vector getRemoteDriveIDList(String userId) {
		Vector ids = new Vector();
		File[] roots = File.listRoots();
		for (int i = 0; i < roots.length; i++)
			ids.addElement(identifier(roots[i]));
		return ids;
	}

	public boolean isAlive() {
		return true;
	}

	public boolean lockFile(Identifier id, FileLock lock) {
		// Unlike unlockFile, this creates a served entry when none exists, without checking that
		// the file exists.
		RmiFileImpl rf = id == null || id.getPath() == null ? null : rmiFile(id, file(id.getPath()));
		return rf != null && rf.addLock(lock);
	}

	public boolean unlockFile(Identifier id, FileLock lock) {
		// Only looks up the cache, so a path never served gives false.
		RmiFileImpl rf = id == null || id.getPath() == null ? null : (RmiFileImpl) _files.get(file(id.getPath()).getPath());
		return rf != null && rf.unlock(lock);
	}

	public void unlockAll(String userId) {
		// A copy of the values, so the loop is not affected when another thread changes the table.
		Object[] files = _files.values().toArray();
		for (int i = 0; i < files.length; i++)
			((RmiFileImpl) files[i]).unlock(new FileLock(userId, 2));
	}

	public Vector getLockers(Identifier id) {
		// id and its path must not be null here. A file not served has no locks, so an empty
		// Vector is returned.
		RmiFileImpl rf = (RmiFileImpl) _files.get(file(id.getPath()).getPath());
		return rf == null ? new Vector() : rf.getLocks();
	}

	public String getEditLockedBy(Identifier id) {
		RmiFileImpl rf = (RmiFileImpl) _files.get(file(id.getPath()).getPath());
		return rf == null ? null : rf.getEditLockedBy();
	}

	/**
	 * The entry is dropped only after the delete succeeds; on failure it stays served.
	 */
	public synchronized boolean deleteFile(String absolutePath) {
		File f = file(absolutePath);
		if (!f.delete())
			return false;
		drop(f.getPath());
		return true;
	}

	public boolean fileExists(String absolutePath) {
		return file(absolutePath).exists();
	}

	/** The user is done with the file; a file nobody uses any more is no longer served. */
	public synchronized boolean removeReference(Identifier id, String userId) {
		// With two users, the first call leaves a count of 1 and the file stays served. The second
		// leaves 0, and the file is dropped only if no locks remain.
		String path = file(id.getPath()).getPath();
		RmiFileImpl rf = (RmiFileImpl) _files.get(path);
		if (rf == null)
			return false;
		if (rf.removeRefCount(userId) == 0 && rf.getLocks().isEmpty())
			drop(path);
		return true;
	}

	/**
	 * Removes the path from both tables and the wrapper from the inherited _remoteObjects. It then
	 * unexports with force, so calls in progress do not hold it back.
	 */
	private void drop(String path) {
		RmiFileImpl rf = (RmiFileImpl) _files.remove(path);
		RemoteWrapper rw = (RemoteWrapper) _wrappers.remove(path);
		if (rf == null)
			return;
		_remoteObjects.removeElement(rw);
		try {
			UnicastRemoteObject.unexportObject(rf, true);
		} catch (NoSuchObjectException e) {
			// never exported (not networked)
		}
	}

	@Override
	public String getStatusString(int statusCode) {
		FileManagerStatus status = new FileManagerStatus();
		// A copy, so the status does not change as files are opened or dropped afterwards.
		status.setFileList(new Hashtable(_files));
		status.setFileManager(this);
		status.setStartTime(getControllableServerStartTime());
		Object level = Logger.getLogTable().get("FileManager");
		// The level is 0 unless the log table holds an Integer for "FileManager".
		status.setDebugLevel(level instanceof Integer ? ((Integer) level).intValue() : 0);
		return status.toString();
	}
}
