/*
 * A single shared FileManager working on local paths through java.io and java.nio, made lazily by
 * getFileManager. Change watching goes through one FileMonitor, built with 2000 on the first
 * addFileListener. fileWritten passes this program's own writes to it, and copyFile calls
 * fileWritten after a copy. Only lock types 4 and 6 map to a LockFile, kept per absolute path and
 * user in locks. Any other type succeeds whenever the identifier has a path.
 */
package com.ixnebex.io;

import hec.io.FileLock;
import hec.io.Identifier;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The file manager of the machine the Browser runs on.
 */
public class FileManagerImpl implements FileManager
{
	private static FileManager fileManager;
	private FileMonitor monitor;
	/** The write and edit locks of files (LockFiles beside them), by path and user. */
	private final Map locks = new HashMap();

	protected FileManagerImpl()
	{
	}

	/**
	 * Synchronized, so callers racing on the first call still share one instance.
	 */
	public static synchronized FileManager getFileManager()
	{
		if (fileManager == null)
			fileManager = new FileManagerImpl();
		return fileManager;
	}

	public RmaFile getFile(String path)
	{
		// Makes a new RmaFile each call, without checking that it exists.
		return path == null ? null : new RmaFile(path);
	}

	public boolean fileExists(String path)
	{
		return path != null && new File(path).exists();
	}

	public boolean copyFile(RmaFile from, RmaFile to)
	{
		if (from == null || to == null || !from.exists())
			return false;
		try
		{
			// The parent folders are made first, so copying into a folder that does not exist yet
			// works.
			File parent = to.getAbsoluteFile().getParentFile();
			if (parent != null)
				parent.mkdirs();
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
			// Reached only after a successful copy, so the monitor records only copies that
			// happened.
			fileWritten(to);
			return true;
		}
		catch (IOException e)
		{
			System.out.println("copyFile:failed to copy " + from + " to " + to + " " + e);
			return false;
		}
	}

	public List list(String directory, FilenameFilter filter)
	{
		List out = new ArrayList();
		if (directory == null)
			return out;
		File dir = new File(directory);
		String[] names = dir.list(filter);
		// File.list gives null when the path is not a directory or cannot be read. That case gives
		// an empty list.
		if (names == null)
			return out;
		Arrays.sort(names);
		for (int i = 0; i < names.length; i++)
			out.add(new File(dir, names[i]).getPath());
		return out;
	}

	private synchronized FileMonitor getMonitor()
	{
		if (monitor == null)
			monitor = new FileMonitor(2000);
		return monitor;
	}

	public void addFileListener(File file, FileListener listener)
	{
		if (file != null && listener != null)
			getMonitor().addFile(file, listener);
	}

	public void removeFileListener(File file, FileListener listener)
	{
		// With no monitor yet, nothing was added, so nothing is made just to remove from.
		if (file != null && monitor != null)
			monitor.removeListener(file, listener);
	}

	public void fileWritten(File file)
	{
		// Before any listener exists there is no monitor, and the write is not recorded.
		if (monitor != null)
			monitor.updateLastModified(file);
	}

	/** A write (4) or edit (6) lock is the file's LockFile (<file>.lock); read locks are always given. */
	public synchronized boolean lockFile(Identifier id, FileLock lock)
	{
		LockFile l = getLock(id, lock.getUserId(), lock.getLockType());
		// When getLock gives null, the result is true only if the identifier has a path. A type 2
		// lock on /d/f.txt is granted and no LockFile is made.
		return l == null ? id != null && id.getPath() != null : l.lockFile();
	}

	public synchronized boolean unlockFile(Identifier id, FileLock lock)
	{
		int type = lock.getLockType();
		// The unlock types 5 and 7 map to the lock types 4 and 6, so the unlock finds the LockFile
		// its lock made. An unlock of type 7 looks up the type 6 entry.
		LockFile l = getLock(id, lock.getUserId(), type == 5 ? 4 : type == 7 ? 6 : type);
		if (l == null)
			return id != null && id.getPath() != null;
		// Nothing is held, so nothing is released.
		if (!l.isLocked())
			return false;
		l.unlockFile();
		return true;
	}

	private LockFile getLock(Identifier id, String user, int lockType)
	{
		if (id == null || id.getPath() == null || (lockType != 4 && lockType != 6))
			return null;
		// The key uses the absolute path, so a relative and an absolute path to the same file
		// share one LockFile.
		String path = new File(id.getPath()).getAbsolutePath();
		// The key joins the path and the user with File.pathSeparator, so two users locking one
		// file get separate LockFile objects for the same file.
		LockFile l = (LockFile)locks.get(path + File.pathSeparator + user);
		if (l == null)
			locks.put(path + File.pathSeparator + user, l = new LockFile(getFile(path)));
		return l;
	}
}
