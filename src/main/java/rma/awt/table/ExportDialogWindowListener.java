/*
 * Marks the export dialog as cancelled when its window starts closing, so a close leaves the same
 * flag as the id 4 button.
 */
package rma.awt.table;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final  class ExportDialogWindowListener extends WindowAdapter{
    final  RmaJTableExportDialog dialog;

    ExportDialogWindowListener(  RmaJTableExportDialog dialog ){
       super();
       this.dialog=dialog;
    }

    public void windowClosing( WindowEvent e ){
       dialog.cancelled=true;
    }
}
