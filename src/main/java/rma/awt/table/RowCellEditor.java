package rma.awt.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

import rma.awt.RmaJTextField;

/**
 * This is a cellEditor wrapper class to suppor tthe editing of multiple types of values in a
 * single column. Each row can have its own editor; rows without one use a default
 * text field editor.
 */

public class RowCellEditor
    implements Serializable, TableCellEditor {
  /**
   * Keys are Integer row numbers as JTable passes them to getTableCellEditorComponent, so they are
   * view rows.
   */
  protected Hashtable rowEditor; //All the editors for the rows, keyed by row index.
  /**
   * Holds the editor chosen on the last getTableCellEditorComponent call and stays null until
   * then. Value, stop, cancel, listener and shouldSelectCell calls all go to it.
   */
  protected TableCellEditor editor;
  protected TableCellEditor defaultEditor;
  protected int clickCountToStart = 1;

  public RowCellEditor() {
    rowEditor = new Hashtable();

    RmaJTextField rmaJTextField3 = new RmaJTextField();
    rmaJTextField3.setBorder(new LineBorder(Color.black));

    defaultEditor = new DefaultCellEditor(rmaJTextField3);
  }

  /**
   * this will append the specified cell editor key pair to it self.
   *
   * @param row int
   * @param editor TableCellEditor
   */
  public void add(int row, TableCellEditor editor) {
    // Adding again for the same row replaces the earlier editor.
    rowEditor.put(new Integer(row), editor);
  }

  /**
   * returns the editor if there is a cell editor associated with the specified row.
   * this method is used to get the right editor while editing the value of the cell.
   * <br> otherwise, it returns the defaultEditor created during the constructor.
   *
   * @param table JTable
   * @param value Object
   * @param isSelected boolean
   * @param row int
   * @param column int
   * @return Component
   */
  public java.awt.Component getTableCellEditorComponent(JTable table, Object value,
      boolean isSelected,
      int row, int column) {
    editor = (TableCellEditor) rowEditor.get(new Integer(row));

    if (editor == null) {
      editor = defaultEditor;
    }

    return editor.getTableCellEditorComponent(table, value, isSelected, row, column);
  }

  public void setClickCountToStart(int count) {
    clickCountToStart = count;
  }

  public Object getCellEditorValue() {
    return editor.getCellEditorValue();
  }

  public boolean stopCellEditing() {
    return editor.stopCellEditing();
  }

  public void cancelCellEditing() {
    editor.cancelCellEditing();
  }

  public boolean isCellEditable(EventObject anEvent) {
    // Once any row has been edited, the click count here is ignored and the current editor
    // decides. For example, with clickCountToStart 2 and no edit yet, a single click returns
    // false.
    if (editor != null) {
      return editor.isCellEditable(anEvent);
    } else if (anEvent instanceof MouseEvent) {
      if ( ( (MouseEvent) anEvent).getClickCount() < clickCountToStart) {
        return false;
      }
    }

    return true;
  }

  /**
   * The listener is registered only on the editor that is current at this moment.
   */
  public void addCellEditorListener(CellEditorListener l) {
    editor.addCellEditorListener(l);
  }

  public void removeCellEditorListener(CellEditorListener l) {
    editor.removeCellEditorListener(l);
  }

  public boolean shouldSelectCell(EventObject anEvent) {
    return editor.shouldSelectCell(anEvent);
  }

  /**
   * Returns the live map rather than a copy, so changes to it alter which editor each row gets.
   */
  public Map getCellEditorTable() {
    return rowEditor;
  }
}
