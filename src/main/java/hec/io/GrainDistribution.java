package hec.io;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A file a FileMonitor watches: its listeners (held weakly, so they can be collected) and its
 * last modification time (-1 while it does not exist).
 */
class GrainDistribution {
	final FileMonitor monitor;
	final List listeners = new ArrayList();
	long lastModified;

	GrainDistribution(FileMonitor monitor, FileListener listener, long lastModified) {
		this.monitor = monitor;
		this.lastModified = lastModified;
		listeners.add(new WeakReference(listener));
	}
}
