package hec.heclib.dss;

import java.util.TimerTask;

/** 
 * Timer task that checks files accessed by multiple users
 * and closes unused open files.
 */
final class FileCloseTask extends TimerTask {
    final HecDSSFileDataManager manager;
    FileCloseTask( HecDSSFileDataManager manager ) {
        super();
        this.manager = manager;
    }
    /**
     * First the shared check runs over every file, then this manager closes the files it has left
     * idle.
     */
    @Override
    public void run() {
        // Check all files being accessed by multiple users
        HecDSSFileDataManager.checkAllMultipleAccess();
        // Close all files that haven't been accessed lately
        manager.closeUnusedFiles();
    }
}
