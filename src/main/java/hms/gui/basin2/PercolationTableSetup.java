/*
 * Builds and shows the editable table of an SGraphEditor. When run, it prepares the frame, fetches
 * its rows and creates a DataTable. Column 1 gets a combo box listing a "no name" entry followed
 * by the names of all percent-graph paired data tables, sorted by key. Column 2 gets a text field
 * for the lag. Column 0 stays read-only and row changes are off; the table is then sized, wrapped
 * in a scroll pane, laid out and shown.
 */
package hms.gui.basin2;

import hms.Messages;
import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.gui.table.CellRenderer;
import hms.gui.table.DataTable;
import hms.model.data.DataCache;
import hms.model.data.DssRecord;
import hms.model.data.KeyComparator;
import hms.model.data.PairedDataType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

final class PercolationTableSetup implements Runnable {
   final SGraphEditor frame;

   private final SGraphEditor parent;

   PercolationTableSetup(SGraphEditor frame, SGraphEditor parent) {
      this.frame = frame;
      this.parent = parent;
   }

   @Override
   public void run() {

      frame.setupFrame();
      // Frame setup runs before the rows are fetched and the table is created.
      Object tableData[][] = frame.getRows();
      frame.table = new DataTable(parent, tableData,
            frame.getColumnNames(frame.basin
                  .getUnitSystem()));


      // A Vector is used because the DefaultComboBoxModel constructor called below takes one.
      Vector items = new Vector();
      // The percent-graph tables are sorted with KeyComparator, so the combo items follow that
      // order.
      List sgraphs = DataCache.getPairedDataTables(PairedDataType.PERCENT_GRAPH);
      Collections.sort(sgraphs, new KeyComparator());
      // The "no name" entry comes first; RowRefresher2 writes this same label when a subbasin has
      // no graph name, so the cell matches a combo item.
      String none = Messages.getMessage("Global_SGraph_TableNoName");
      items.add(none);
      // For example, with two percent graphs the combo holds three items: the no-name entry and
      // the two graph names.
      for (int i = 0; i < sgraphs.size(); i++)
         items.add(((DssRecord) sgraphs.get(i)).getName());


      // Column 1 is edited by picking a graph name from the combo box.
      ModifiableComboBox editor = new ModifiableComboBox();
      editor.setModel(new DefaultComboBoxModel(items));
      TableColumn column = frame.table.getColumnModel().getColumn(1);
      column.setCellEditor(new DelegatingCellEditor(editor));
      column.setCellRenderer(new CellRenderer());

      // Column 2, the lag, is edited as free text.
      ModifiableTextField lagField = new ModifiableTextField();
      column = frame.table.getColumnModel().getColumn(2);
      column.setCellEditor(new DelegatingCellEditor(lagField));
      column.setCellRenderer(new CellRenderer());

      frame.table.configureColumns();
      frame.table.setCellSelectionEnabled(true);
      frame.table.setColumnEditable(false, 0);
      frame.table.setColumnEditable(true, 1);
      frame.table.setColumnEditable(true, 2);
      frame.table.setInsertAllowed(false);
      frame.table.setDeleteAllowed(false);
      frame.table.setAppendAllowed(false);
      frame.table.refresh();
      frame.table.setSortColumn(0);
      frame.table.setRowHeight(20);

      frame.table.setColumnAlignment(10, 0);
      frame.table.setColumnMinWidth(0, 100);
      frame.table.setColumnPreferredWidth(0, 110);
      frame.table.setColumnMaxWidth(0, 135);

      frame.table.setColumnAlignment(10, 1);
      frame.table.setColumnMinWidth(1, 100);
      frame.table.setColumnPreferredWidth(1, 110);
      frame.table.setColumnMaxWidth(1, 135);

      // The lag column is narrower: 80 to 115, preferring 90.
      frame.table.setColumnAlignment(11, 2);
      frame.table.setColumnMinWidth(2, 80);
      frame.table.setColumnPreferredWidth(2, 90);
      frame.table.setColumnMaxWidth(2, 115);

      JScrollPane tableScrollPane = new JScrollPane(frame.table);
      tableScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      tableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      // Auto-resize is off, so the column widths above hold and the scrollbars, both as-needed,
      // take up any overflow.
      frame.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      tableScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
      // The scroll pane is laid out before the frame is made visible.
      frame.buildLayout(tableScrollPane);
      frame.setVisible(true);
   }

}
