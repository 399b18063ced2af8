/*
 * Inserts empty rows into a table through its model, one row for each selected row.
 */
package hec.data.rating.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import rma.awt.AbstractRmaTableModel;
import rma.awt.table.AccessTable;

final class InsertRowAction implements ActionListener {

  final StreamRatingPanel panel;
  private final AccessTable table;
  private final AbstractRmaTableModel model;

  InsertRowAction(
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
    // Every insert uses the first selected index, so selecting rows 4, 5 and 6 adds three empty
    // rows at index 4; an empty selection adds none.
    for (int i = 0; i < selectedRows.length; i++) {
      model.insertRow(selectedRows[0], new Vector<>());
    }
  }
}
