/*
 * Builds and shows a read-only element inventory table inside an ElementInventoryFrame. When run,
 * it makes the frame an iconifiable, closable, maximizable and resizable internal frame. It then
 * creates a DataTable from the frame's rows and unit-dependent column names, locks all three
 * columns and row changes, sets column widths, and wraps the table in a scroll pane. The frame's
 * shared fields (table, basin) are read and written directly, so the table must be assigned before
 * it is configured, and layout must come before the frame is made visible.
 */
package hms.gui.basin2;

import hms.Icons;
import hms.gui.table.DataTable;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

final class BasinFrameSetup implements Runnable {
   final ElementInventoryFrame frame;

   /**
    * Passed to the DataTable as its owner, while the table itself is stored on frame; the two may
    * be the same object.
    */
   private final ElementInventoryFrame parent;

   BasinFrameSetup(ElementInventoryFrame frame,
         ElementInventoryFrame parent) {
      this.frame = frame;
      this.parent = parent;
   }

   @Override
   public void run() {

      frame.setIconifiable(true);
      frame.setClosable(true);
      frame.setMaximizable(true);
      frame.setResizable(true);
      frame.setFrameIcon(Icons.getIcon("EX_Basin"));
      // The close button does not dispose the frame on its own.
      frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
      frame.addInternalFrameListener(new RefreshTask2(this));
      // Rows are built before the table exists and become its initial data.
      Object tableData[][] = frame.buildRows();
      frame.table = new DataTable(parent, tableData,
            frame.getColumnNames(frame.basin.getUnitSystem()));
      frame.table.configureColumns();
      frame.table.setCellSelectionEnabled(true);
      // Columns 0 to 2 are made read-only and, with insert, delete and append turned off below,
      // the table only displays data.
      frame.table.setColumnEditable(false, 0);
      frame.table.setColumnEditable(false, 1);
      frame.table.setColumnEditable(false, 2);
      frame.table.setInsertAllowed(false);
      frame.table.setDeleteAllowed(false);
      frame.table.setAppendAllowed(false);
      frame.table.refresh();
      frame.table.setSortColumn(0);
      frame.table.setRowHeight(20);

      // In setColumnAlignment the column index is the second argument, while the width setters
      // take the column first.
      frame.table.setColumnAlignment(10, 0);
      frame.table.setColumnMinWidth(0, 100);
      frame.table.setColumnPreferredWidth(0, 110);
      frame.table.setColumnMaxWidth(0, 135);

      frame.table.setColumnAlignment(10, 1);
      frame.table.setColumnMinWidth(1, 100);
      frame.table.setColumnPreferredWidth(1, 110);
      frame.table.setColumnMaxWidth(1, 135);

      // Column 2 gets a much wider range (100 to 600, preferring 220) than the two fixed-size
      // columns before it.
      frame.table.setColumnAlignment(10, 2);
      frame.table.setColumnMinWidth(2, 100);
      frame.table.setColumnPreferredWidth(2, 220);
      frame.table.setColumnMaxWidth(2, 600);

      JScrollPane tableScrollPane = new JScrollPane(frame.table);
      tableScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      tableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      // With auto-resize off, the widths set above hold and a wide table scrolls sideways
      // instead of squeezing its columns.
      frame.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      tableScrollPane.setBorder(new EmptyBorder(5, 5, 5, 5));
      // The scroll pane is placed before setVisible so the frame appears fully built.
      frame.layoutComponents(tableScrollPane);
      frame.setVisible(true);
   }
}
