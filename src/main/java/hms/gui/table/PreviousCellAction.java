/*
 * Moves the table's selection one cell backward, wrapping from the first column to the last column
 * of the previous row. From the first cell, focus passes to the previous component instead. Any
 * edit in progress is stopped before the move. When the table skips non-editable cells, it
 * searches leftward in the target row and then the previous row from its last column.
 */
package hms.gui.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.FocusManager;

final class PreviousCellAction extends AbstractAction {

  final DataTable table;

  PreviousCellAction(DataTable table) {
    this.table = table;
  }

  @Override
  public void actionPerformed(ActionEvent e) {

    // have the table request focus and 
    // check where we are
    table.requestFocus();
    table.requestFocus();
    
    // With nothing selected both are -1, so col-1 and row-1 are negative and focus leaves the
    // table.
    int row = table.getSelectedRow();
    int col = table.getSelectedColumn();
    // move to previous cell
    if((col-1) < 0){
      if((row-1) < 0) {
	// move out of table
	FocusManager.getCurrentManager().focusPreviousComponent(table);
	return;
      }
      col = table.getColumnCount()-1;
      row--;
    }
    else
      col--;

    table.stopEditing(true);
      
    if(table.skipNonEditable && !table.isCellEditable(row, col)) {
      // shift back to first editable cell
      int numCols = table.getColumnCount();
      boolean editable = false;
      for(int i = col; i >= 0; i--) {
	if(table.isCellEditable(row, i)){
	  col = i;
	  editable = true;
	  break;
	}
      }
      if(!editable && (row > 0)){
	for(int i = numCols-1; i >= 0; i--) {
	  if(table.isCellEditable(row-1, i)){
	    col = i;
	    row--;
	    break;
	  }
	}
      }
    }


    table.setRowSelectionInterval(row,row);
    table.setColumnSelectionInterval(col, col);
    table.setRowSelectionInterval(row, row);
    table.setColumnSelectionInterval(col, col);
    table.scrollRectToVisible(table.getCellRect(row,col,true));
  }
}
