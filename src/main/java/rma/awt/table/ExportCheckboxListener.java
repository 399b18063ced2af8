/*
 * Keeps the export dialog's custom field enabled only while its custom check box is selected,
 * re-reading the box on each action event.
 */
package rma.awt.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final  class ExportCheckboxListener implements ActionListener{
    final  RmaJTableExportDialog dialog;

    ExportCheckboxListener(  RmaJTableExportDialog dialog ){
       super();
       this.dialog=dialog;
    }

    public void actionPerformed( ActionEvent e ){
       dialog.customField.setEnabled(dialog.customBox.isSelected());
    }
}
