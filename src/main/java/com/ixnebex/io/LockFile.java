package com.ixnebex.io;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Date;

/**
 * The per-user lock of a file: a file beside it (its name plus ".lock") that names the user who
 * holds it. A user takes the lock when no lock file exists or when it names that user; other users
 * can't take it until the holder unlocks it. Locks taken again by the holder are counted.
 */
public class LockFile
{
	public static final String EXTENSION = ".lock";

	private final RmaFile file;
	private final RmaFile lockFile;
	private int count;

	public LockFile(RmaFile file)
	{
		this.file = file;
		this.lockFile = file == null ? null
			: FileManagerImpl.getFileManager().getFile(file.getPath() + EXTENSION);
	}

	/** The user taking locks in this program. */
	public static String getUser()
	{
		return System.getProperty("user.name");
	}

	public RmaFile getFile()
	{
		return file;
	}

	public RmaFile getLockFile()
	{
		return lockFile;
	}

	/**
	 * Takes the lock for the present user; false when another user holds it or the lock file
	 * can't be written.
	 */
	public synchronized boolean lockFile()
	{
		if (lockFile == null)
			return false;
		if (count > 0 && lockFile.exists())
		{
			count++;
			return true;
		}
		if (isLockedByOther())
			return false;
		BufferedWriter bw = lockFile.getBufferedWriter();
		if (bw == null)
			return false;
		try
		{
			bw.write(getUser());
			bw.newLine();
			bw.write(new Date().toString());
			bw.newLine();
			bw.close();
		}
		catch (IOException e)
		{
			System.out.println("lockFile:failed to write " + lockFile + " " + e);
			return false;
		}
		count = 1;
		return true;
	}

	/**
	 * Gives up one lock; the lock file goes when the last one is given up.
	 */
	public synchronized void unlockFile()
	{
		if (count == 0)
			return;
		count--;
		if (count == 0 && lockFile.exists() && getUser().equals(lockFile.getOwner()))
			lockFile.delete();
	}

	/** Whether this program holds the lock. */
	public synchronized boolean isLocked()
	{
		return count > 0 && lockFile.exists();
	}

	/** Whether a lock file names another user. */
	public boolean isLockedByOther()
	{
		if (lockFile == null || !lockFile.exists())
			return false;
		String owner = lockFile.getOwner();
		return owner != null && !owner.equals(getUser());
	}

	/** The user named by the lock file, null when it is not locked. */
	public String getOwner()
	{
		return lockFile != null && lockFile.exists() ? lockFile.getOwner() : null;
	}
}
