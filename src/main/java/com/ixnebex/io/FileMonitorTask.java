/*
 * Timer task that polls each monitored file's modification time and calls that file's listeners
 * when it changes, holding the monitor's map lock throughout. A missing file counts as time -1, so
 * deleting or re-creating it also notifies.
 */
package com.ixnebex.io;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;

class FileMonitorTask extends TimerTask {
	final FileMonitor monitor;

	public FileMonitorTask(FileMonitor m) {
		monitor = m;
	}

	/** Called when the timer expires. */
	public void run() {
		synchronized (monitor.monitoredFiles) {
			// iterate over a copy of the monitored files
			Set keys = new HashMap(monitor.monitoredFiles).keySet();
			Iterator iter = keys.iterator();
			while (iter.hasNext()) {
				File file = (File) iter.next();
				FileMonitorEntry entry = (FileMonitorEntry) monitor.monitoredFiles.get(file);
				if (entry == null)
					continue;
				long lastModified = entry.lastModified;
				long newLastModified = (file.exists()) ? file.lastModified() : -1;
				if (newLastModified != lastModified) {
					entry.lastModified = newLastModified;
					List listeners = entry.listeners;
					// Walking backward lets cleared weak references be removed without skipping
					// the next one.
					for (int i = listeners.size() - 1; i >= 0; --i) {
						FileListener l = (FileListener) ((WeakReference) listeners.get(i)).get();
						if (l == null)
							listeners.remove(i);
						else
							l.fileChanged(file);
					}
				}
			}
		}
	}
}
