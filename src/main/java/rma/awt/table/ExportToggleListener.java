/*
 * Ties the export dialog's range buttons to its use-selection box: while the box is on, both range
 * buttons are disabled and selected cells is forced on.
 */
package rma.awt.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final  class ExportToggleListener implements ActionListener{
    final  RmaJTableExportDialog dialog;

    ExportToggleListener(  RmaJTableExportDialog dialog ){
       super();
       this.dialog=dialog;
    }

    public void actionPerformed( ActionEvent e ){
       boolean on=dialog.useSelectionBox.isSelected();
       dialog.entireTableButton.setEnabled(!on);
       dialog.selectedCellsButton.setEnabled(!on);
       // Selection is forced only when the box turns on, so turning it off leaves selected cells
       // chosen.
       if( on ){
	  dialog.selectedCellsButton.setSelected(true);
       }
    }
}
