package hec.dssgui;

import javax.swing.JTable;

import rma.awt.table.TablePrintManager;

/**
 * Prints the table, or shows a print preview when preview is true. The title is set on the print
 * properties before either call.
 */
final class TablePrintTask implements Runnable {
    final PathnamePanel panel;
    private final JTable table;
    private final String title;
    private final boolean preview;

    TablePrintTask(final PathnamePanel panel1, final JTable table1, final String title1, final boolean preview1) {
        panel = panel1;
        table = table1;
        title = title1;
        preview = preview1;
    }

    public void run() {
        TablePrintManager printmgr = new TablePrintManager(table);
        printmgr.getPrintProperties().title = title;
        if (preview) {
            printmgr.printPreview();
        } else {
            printmgr.printData();
        }
    }
}
