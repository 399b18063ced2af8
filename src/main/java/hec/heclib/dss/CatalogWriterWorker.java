/*
 * Runs writeCatalog in the background as a SwingWorker, passing the access object's file name,
 * catalog name and pathnames, at a lowered thread priority.
 */
package hec.heclib.dss;

import javax.swing.SwingWorker;

/** 
 * Swing worker thread to write catalog files
 */
class CatalogWriterWorker extends SwingWorker {
    final HecDSSFileAccess access;
    CatalogWriterWorker( HecDSSFileAccess access ) {
        super();
        this.access = access;
    }
    @Override
    public Object doInBackground() {
        Thread.currentThread().setPriority(3);
        access.writeCatalog( access._dssName, access._catalogName, access._pathnames );
        return null;
    }
}
