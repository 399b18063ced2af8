/*
 * Table for the dialog whose header is a GroupableTableHeader over the table's own column model.
 */
package hec.data.tx.awt;

import java.awt.Component;

import javax.swing.table.JTableHeader;

import rma.awt.RmaJTable;
import rma.awt.table.GroupableTableHeader;

final class GroupableTable extends RmaJTable {

  final VerifyDataDlg dialog;

    GroupableTable(VerifyDataDlg dialog, Component component, Object[] headers) {
      super(component, headers);
      this.dialog = dialog;
    }

    /**
     * JTable calls this from its constructor, inside super(...) and so before dialog is assigned,
     * which is why it must not touch dialog.
     */
    protected JTableHeader createDefaultTableHeader() {
      return new GroupableTableHeader(columnModel);
    }
  }
