/*
 * Table that grows by one empty row whenever editing starts on its last row, and also when an edit
 * on the last row stops if appendOnEditStopped(true) was called. Both editCellAt overloads run the
 * append check before the superclass opens the editor, so the new row exists first. editingStopped
 * reads the editing row before the superclass call ends the edit.
 */
package rma.awt.table;

import java.awt.Component;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.event.ChangeEvent;

import rma.awt.RmaJTable;

public class AccessTable extends RmaJTable
{
    /**
     * Row of the latest editCellAt call that started an editor; it stays -1 until then.
     */
    private int     lastEditedRow           = -1;
    private boolean pendingAppend           = false;
    /**
     * Set only through appendOnEditStopped; while false, stopping an edit adds no row.
     */
    private boolean appendOnStop            = false;
    
    /**Simple constructor. <p>
       @see RmaJTable(java.awt.Component)
    */
    public AccessTable() {
        super();
    }

    public AccessTable(Component parent) {
        super(parent);
    }

    public AccessTable(Component parent, String[] columns) {
        super(parent, columns);
    }
            
    // Appends an empty row when the given row is the last one of the model.
    protected void checkAppendRow(int row) {
        int nrows = getModel().getRowCount();
        // Only RmaTableModelInterface models can grow. For example, with 5 rows, editing row 4
        // adds an empty row Vector, while editing row 3 adds nothing.
        if (row == nrows-1 &&
            getModel() instanceof RmaTableModelInterface)
        {
            Vector rowData = new Vector(getModel().getColumnCount());
            ((RmaTableModelInterface)getModel()).addRow(rowData);
        }
    }
    
    public boolean editCellAt(int rowIndex, int columnIndex, EventObject e) {
        checkAppendRow(rowIndex);
        boolean res = super.editCellAt(rowIndex, columnIndex, e);
        if (res) lastEditedRow = rowIndex;
        return res;
    }
       
    public boolean editCellAt(int rowIndex, int columnIndex) {
        checkAppendRow(rowIndex);
        boolean res = super.editCellAt(rowIndex, columnIndex);
        if (res) lastEditedRow = rowIndex;
        return res;
    }
            
    public void editingStopped(ChangeEvent e) {
        int old_edit_row = getEditingRow();
        super.editingStopped(e);
        if (appendOnStop) checkAppendRow(old_edit_row);
    }
    
    public void appendOnEditStopped(boolean append) {
        appendOnStop = append;
    }
    
    public boolean moveToNewPosition(int fromRow, int toRow) {
    	return true;
    }
}
