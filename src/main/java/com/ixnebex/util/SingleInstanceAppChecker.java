package com.ixnebex.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

/**
 * Tells whether another instance of an application runs on this machine for this user: the
 * first instance holds a lock on a file named after the application in the user's home, and
 * gives it up when it ends.
 */
public class SingleInstanceAppChecker
{
	final File file;
	FileLock lock;

	public SingleInstanceAppChecker(String applicationName)
	{
		file = new File(System.getProperty("user.home"), "." + applicationName + ".instance");
	}

	/** Takes the application's lock; false when another instance holds it. */
	public synchronized boolean lock()
	{
		if (lock != null)
			return true;
		try
		{
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			lock = raf.getChannel().tryLock();
			if (lock == null)
			{
				raf.close();
				return false;
			}
			Runtime.getRuntime().addShutdownHook(new UnlockThread(this));
			return true;
		}
		catch (IOException e)
		{
			System.out.println("lock:can't lock " + file.getAbsolutePath() + " " + e);
			return true;
		}
	}
}
