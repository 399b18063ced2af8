package com.ixnebex.io;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

/**
 * Checks the modification time of its files every delay milliseconds and tells their listeners
 * of each change. Listeners are held weakly, so their owners must keep them.
 */
public class FileMonitor
{
	private Timer timer;

	/** File to FileMonitorEntry. */
	Map monitoredFiles = new HashMap();

	public FileMonitor(long delay)
	{
		timer = new Timer("FileMonitor", true);
		timer.schedule(new FileMonitorTask(this), delay, delay);
	}

	public void addFile(File file, FileListener listener)
	{
		synchronized (monitoredFiles)
		{
			FileMonitorEntry entry = (FileMonitorEntry)monitoredFiles.get(file);
			if (entry == null)
			{
				long modified = file.exists() ? file.lastModified() : -1;
				monitoredFiles.put(file, new FileMonitorEntry(this, listener, modified));
			}
			else
				entry.listeners.add(new WeakReference(listener));
		}
	}

	/**
	 * Records the file's present time, so a change made by this program is not reported.
	 */
	public void updateLastModified(File file)
	{
		synchronized (monitoredFiles)
		{
			FileMonitorEntry entry = (FileMonitorEntry)monitoredFiles.get(file);
			if (entry != null)
				entry.lastModified = file.exists() ? file.lastModified() : -1;
		}
	}

	public void removeFile(File file)
	{
		synchronized (monitoredFiles)
		{
			monitoredFiles.remove(file);
		}
	}

	public void removeListener(File file, FileListener listener)
	{
		synchronized (monitoredFiles)
		{
			FileMonitorEntry entry = (FileMonitorEntry)monitoredFiles.get(file);
			if (entry == null)
				return;
			for (Iterator iter = entry.listeners.iterator(); iter.hasNext();)
			{
				if (((WeakReference)iter.next()).get() == listener)
				{
					iter.remove();
					break;
				}
			}
			if (entry.listeners.size() == 0)
				monitoredFiles.remove(file);
		}
	}

	public void stop()
	{
		timer.cancel();
	}
}
