/*
 * Prints a JTable, or opens a print preview of it, under a given title, packaged as a Runnable so
 * the caller decides which thread runs the job.
 */
package hec.dssgui;

import javax.swing.JTable;

import rma.awt.table.TablePrintManager;

final class TablePrintTask implements Runnable {
    final PathnamePanel panel;
    private final JTable table;
    private final String title;
    private final boolean preview;

    TablePrintTask(final PathnamePanel pathnamePanel, final JTable printTable, final String printTitle, final boolean showPreview) {
        panel = pathnamePanel;
        table = printTable;
        title = printTitle;
        preview = showPreview;
    }

    public void run() {
        // A new TablePrintManager is built on every run, and the title is set on it before
        // printing or preview starts.
        TablePrintManager printmgr = new TablePrintManager(table);
        printmgr.getPrintProperties().title = title;
        if (preview) {
            printmgr.printPreview();
        } else {
            printmgr.printData();
        }
    }
}
