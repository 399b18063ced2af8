/*
 * Keeps a registry mapping each File to one GrainDistribution entry that holds its listeners and
 * last recorded modification time. An ErosionLimit task runs on a daemon timer from construction
 * on, first at once and then every delay milliseconds. addFile creates or extends an entry,
 * updateLastModified overwrites its time, and removeListener and removeFile shrink or drop it.
 */
package hec.io;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

public class FileMonitor {
    private Timer timer;

    Map files = new HashMap();

    public FileMonitor(long delay) {
        // The timer thread is a daemon, so it does not by itself keep the JVM running.
        this.timer = new Timer(true);
        ErosionLimit limit = new ErosionLimit(this);
        timer.schedule(limit, 0, delay);
    }

    public void addFile(File file, FileListener listener) {
        GrainDistribution gd = (GrainDistribution)files.get(file);
        // The first listener for a file is passed to the new entry; later listeners are only held
        // through weak references. A file that does not exist yet is recorded with time -1.
        if (gd == null) {
            long modified = (file.exists() ? file.lastModified() : -1);
            files.put(file, new GrainDistribution(this, listener, modified));
        }
        else
            gd.listeners.add(new WeakReference(listener));
    }

    /**
     * Files that are not registered are ignored.
     */
    public void updateLastModified(File file, long lastModified) {
        GrainDistribution rosin = (GrainDistribution)files.get(file);
        if(rosin != null){
            rosin.lastModified = lastModified;
        }
    }

    public void removeFile(File file) {
        files.remove(file);
    }

    public void removeListener(File file, FileListener listener) {
        GrainDistribution gd = (GrainDistribution)files.get(file);
        if (gd == null) return;
        for (Iterator iter = gd.listeners.iterator(); iter.hasNext();) {
            WeakReference wr = (WeakReference)iter.next();
            // Listeners are matched by identity, and only the first match is removed.
            if (wr.get() == listener) {
                iter.remove();
                break;
            }
        }
        // When no listeners remain, the file is dropped from the map altogether.
        if (gd.listeners.size() == 0)
            files.remove(file);
    }

    // Some test code
    public static void main(String[] args) {
        FileMonitor monitor = new FileMonitor(1000);
        File bob = new File("/dev/apps/bob");
        monitor.addFile(bob, new SummaryHelper(monitor));
        File foo = new File("/dev/apps/foo");
        monitor.addFile(foo, new SummaryHelper(monitor));
        File apps = new File("/dev/apps/");
        monitor.addFile(apps, new SummaryHelper(monitor));

        // The endless loop keeps the main thread alive, since the timer's daemon thread alone
        // would let the JVM exit.
        for (;;);
    }
}
