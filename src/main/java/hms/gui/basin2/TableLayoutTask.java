/*
 * Builds and shows the two-column table of the lag dialog: names in column 0, read-only, and an
 * editable value in column 1 with a text-field editor. The frame is set up first, then the table
 * from the owner's rows and unit-system headers, then editability, sizing and the scroll pane. The
 * dialog is made visible only once its layout holds the table.
 */
package hms.gui.basin2;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

final class TableLayoutTask implements Runnable {
   final LagDialog owner;
   private final LagDialog listener;

   TableLayoutTask(LagDialog owner, LagDialog listener) {
      this.owner = owner;
      this.listener = listener;
   }

   @Override
   public void run() {
      owner.setupFrame();
      Object[][] tableData = owner.getRows();
      owner.table = new hms.gui.table.DataTable(listener, tableData, owner.getColumnNames(owner.basin.getUnitSystem()));
      hms.gui.editor.ModifiableTextField lagField = new hms.gui.editor.ModifiableTextField();
      TableColumn lagColumn = owner.table.getColumnModel().getColumn(1);
      lagColumn.setCellEditor(new hms.gui.editor.DelegatingCellEditor(lagField));
      lagColumn.setCellRenderer(new hms.gui.table.CellRenderer());
      owner.table.configureColumns();
      owner.table.setCellSelectionEnabled(true);
      owner.table.setColumnEditable(false, 0);
      owner.table.setColumnEditable(true, 1);
      // Sorting, resizing and reordering are turned off so that column 1 keeps its position as the
      // value column.
      owner.table.setSortable(false);
      owner.table.setResizable(false);
      owner.table.setReorderable(false);
      owner.table.refresh();
      owner.table.setSortColumn(0);
      owner.table.setRowHeight(20);
      // The name column is 100/110/135 wide (min/preferred/max) and column 1 is 75/85/110.
      // Auto-resize is turned off below, so these widths hold, and a horizontal scroll bar appears
      // only when the view is narrower than the table.
      owner.table.setColumnAlignment(10, 0);
      owner.table.setColumnMinWidth(0, 100);
      owner.table.setColumnPreferredWidth(0, 110);
      owner.table.setColumnMaxWidth(0, 135);
      owner.table.setColumnAlignment(11, 1);
      owner.table.setColumnMinWidth(1, 75);
      owner.table.setColumnPreferredWidth(1, 85);
      owner.table.setColumnMaxWidth(1, 110);
      JScrollPane scrollPane = new JScrollPane(owner.table);
      scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      owner.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      scrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
      owner.buildLayout(scrollPane);
      owner.setVisible(true);
   }
}
