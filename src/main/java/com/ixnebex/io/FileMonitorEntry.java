package com.ixnebex.io;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** Class used internally to keep track of file monitored files. */
class FileMonitorEntry {
	final FileMonitor monitor;
	List listeners;
	long lastModified;

	public FileMonitorEntry(FileMonitor m, FileListener listener, long lastModified) {
		monitor = m;
		listeners = new ArrayList();
		this.lastModified = lastModified;
		// Weak references let listeners be garbage collected; the monitor task drops cleared ones.
		listeners.add(new WeakReference(listener));
	}
}
