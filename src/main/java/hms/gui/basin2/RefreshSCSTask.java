/*
 * Builds and shows an SCSEditor's table and frame. setupFrame runs first, so the editor is in the
 * open-frame list before the table exists. The DataTable is filled from getRows with column names
 * for the basin's unit system. Column 0 holds names and cannot be edited, and column 1 edits
 * through a ModifiableTextField. Insert, delete and sorting are turned off and each column gets
 * fixed width bounds. The table goes into a scroll pane, then buildLayout adds the selector and
 * buttons around it, and the frame becomes visible.
 */
package hms.gui.basin2;

import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableTextField;
import hms.gui.table.CellRenderer;
import hms.gui.table.DataTable;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

final class RefreshSCSTask implements Runnable {
   final SCSEditor owner;
   private final SCSEditor basin;

   RefreshSCSTask(SCSEditor owner, SCSEditor basin) {
      this.owner = owner;
      this.basin = basin;
   }

   public void run() {
      this.owner.setupFrame();
      Object[][] data = this.owner.getRows();
      // The table must exist here, before buildLayout and before close, refreshTable or the
      // refresh tasks read it.
      this.owner.table = new DataTable(this.basin, data, this.owner.getColumnNames(this.owner.basin.getUnitSystem()));
      ModifiableTextField editor = new ModifiableTextField();
      TableColumn column = this.owner.table.getColumnModel().getColumn(1);
      column.setCellEditor(new DelegatingCellEditor(editor));
      column.setCellRenderer(new CellRenderer());
      this.owner.table.configureColumns();
      this.owner.table.setCellSelectionEnabled(true);
      this.owner.table.setColumnEditable(false, 0);
      this.owner.table.setColumnEditable(true, 1);
      this.owner.table.setSortable(false);
      this.owner.table.setInsertAllowed(false);
      this.owner.table.setDeleteAllowed(false);
      this.owner.table.refresh();
      this.owner.table.setSortColumn(0);
      this.owner.table.setRowHeight(20);
      this.owner.table.setColumnAlignment(10, 0);
      this.owner.table.setColumnMinWidth(0, 100);
      this.owner.table.setColumnPreferredWidth(0, 110);
      this.owner.table.setColumnMaxWidth(0, 135);
      this.owner.table.setColumnAlignment(11, 1);
      this.owner.table.setColumnMinWidth(1, 75);
      this.owner.table.setColumnPreferredWidth(1, 85);
      this.owner.table.setColumnMaxWidth(1, 110);
      JScrollPane scroll = new JScrollPane(this.owner.table);
      scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      // With auto-resize off the set column widths hold and the horizontal scroll bar appears when
      // the columns are wider than the view.
      this.owner.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      scroll.setBorder(new EmptyBorder(1, 1, 1, 1));
      this.owner.buildLayout(scroll);
      this.owner.setVisible(true);
   }
}
