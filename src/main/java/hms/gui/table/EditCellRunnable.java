/*
 * Runnable that starts editing one table cell, selects that cell alone and gives keyboard focus to
 * the editor component.
 */
package hms.gui.table;

import javax.swing.table.TableCellEditor;

final class EditCellRunnable implements Runnable {

  final DataTable table;

  private final int row;

  private final int column;

  private final TableCellEditor editor;

  EditCellRunnable(DataTable table, int row, int column, TableCellEditor editor) {
    this.table = table;
    this.row = row;
    this.column = column;
    this.editor = editor;
  }

  @Override
  public void run() {

    // Editing starts only when another cell, or none, is being edited; the table then stops
    // listening to the given editor.
    if (table.getEditingRow() != row || table.getEditingColumn() != column) {
      table.editCellAt(row, column);
      editor.removeCellEditorListener(table);
    }
    table.setRowSelectionInterval(row, row);
    table.setColumnSelectionInterval(column, column);

    table.setRowSelectionInterval(row, row);
    table.setColumnSelectionInterval(column, column);
    // Relies on editing being active here, since the table's editor component is null when no cell
    // is edited.
    table.getEditorComponent().requestFocus();
  }
}
