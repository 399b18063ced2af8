/*
 * Deletes every selected row of a table through its model.
 */
package hec.data.rating.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rma.awt.AbstractRmaTableModel;
import rma.awt.table.AccessTable;

final class DeleteRowAction implements ActionListener {

  final StreamRatingPanel panel;
  private final AccessTable table;
  private final AbstractRmaTableModel model;

  DeleteRowAction(
      StreamRatingPanel streamratingpanel,
      AccessTable table,
      AbstractRmaTableModel abstractrmatablemodel) {
    panel = streamratingpanel;
    this.table = table;
    model = abstractrmatablemodel;
  }

  @Override
  public void actionPerformed(ActionEvent actionevent) {
    int[] selectedRows = table.getSelectedRows();
    // Walks from the last entry of the selection back to the first, so that when the indices
    // ascend, removing a row never shifts one still to be removed. With rows 2 and 5 selected, row
    // 5 goes first; forward order would remove 2 and then the row that began at 6.
    for (int i = selectedRows.length - 1; i >= 0; i--) {
      model.deleteRow(selectedRows[i]);
    }
  }
}
