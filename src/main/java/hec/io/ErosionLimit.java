package hec.io;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * The FileMonitor's timer task: each run compares every monitored file's modification time (-1
 * when missing) with the last one seen and tells the file's listeners of a change. Listeners that
 * have been collected are dropped.
 */
class ErosionLimit extends TimerTask {
	final FileMonitor monitor;

	ErosionLimit(FileMonitor monitor) {
		this.monitor = monitor;
	}

	public void run() {
		List files;
		synchronized (monitor.files) {
			files = new ArrayList(monitor.files.keySet());
		}
		for (int i = 0; i < files.size(); i++) {
			File file = (File)files.get(i);
			GrainDistribution gd = (GrainDistribution)monitor.files.get(file);
			if (gd == null) continue;
			long modified = file.exists() ? file.lastModified() : -1;
			if (modified == gd.lastModified) continue;
			gd.lastModified = modified;
			for (int j = gd.listeners.size() - 1; j >= 0; j--) {
				FileListener l = (FileListener)((WeakReference)gd.listeners.get(j)).get();
				if (l == null) gd.listeners.remove(j);
				else l.fileChanged(file);
			}
		}
	}
}
