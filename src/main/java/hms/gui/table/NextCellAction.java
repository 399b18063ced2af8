package hms.gui.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.FocusManager;

final class NextCellAction extends AbstractAction {

  final DataTable table;

  NextCellAction(DataTable table) {
    this.table = table;
  }

  @Override
  public void actionPerformed(ActionEvent e) {

    table.requestFocus();
    // have the table request focus and 
    // check where we are
    table.requestFocus();
    
    int row = table.getSelectedRow();
    int col = table.getSelectedColumn();

    // start from the first cell when nothing is selected
    row = (row < 0? 0 : row);
    // With nothing selected, the start becomes (0, 0), so the move lands on row 0, column 1.
    col = (col < 0? 0 : col);
    // move to next cell
    if((col+1) >= table.getColumnCount()){
      // From the last cell, focus leaves the table.
      if((row+1) >= table.getRowCount()) {
	// move out of table
	FocusManager.getCurrentManager().focusNextComponent(table);
	return;
      }
      // Moving past the last column wraps to column 0 of the next row.
      row++;
      col = 0;
    }
    else col++;
		
    // The current edit is finished before the selection moves.
    table.stopEditing(true);
      
    if(table.skipNonEditable && !table.isCellEditable(row, col)) {
      // shift to next editable cell
      int numCols = table.getColumnCount();
      boolean editable = false;
      // Searches rightward in the target row, then only in the row below starting from column 0.
      // If neither has an editable cell, the non-editable target is kept.
      for(int i = col; i < numCols; i++) {
	if(table.isCellEditable(row, i)){
	  col = i;
	  editable = true;
	  break;
	}
      }
      if(!editable && row < (table.getRowCount()-1)){
	for(int i = 0; i < numCols; i++) {
	  if(table.isCellEditable(row+1, i)){
	    col = i;
	    row++;
	    break;
	  }
	}
      }
    }
		
	
    // select where appropriate
    table.setRowSelectionInterval(row,row);
    table.setColumnSelectionInterval(col, col);
    table.setRowSelectionInterval(row, row);
    table.setColumnSelectionInterval(col, col);
    table.scrollRectToVisible(table.getCellRect(row,col,true));
  }
}
