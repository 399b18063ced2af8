package hms.gui.basin2;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableTextField;
import hms.gui.table.CellRenderer;
import hms.gui.table.DataTable;

/**
 * Builds the table and places it in the panel.
 */
final class GrainScaleTableSetupTask implements Runnable {

  // Data members
  final GrainScaleBase owner;
  private final GrainScaleBase panel;


  // Constructor
  GrainScaleTableSetupTask(GrainScaleBase ownerPanel, GrainScaleBase cachePanel) {
    // owner receives the table and all state. panel is used only as the DataTable's first
    // argument.
    owner = ownerPanel;
    panel = cachePanel;
  }

  // run()
  @Override
  public void run() {

    owner.setupFrame();

    // suspended stays true while the table is built, and is cleared only at the very end.
    owner.suspended = true;

    // Column names follow the basin's unit system.
    owner.table = new DataTable(panel, owner.getRows(),
                          owner.cachePanelColumnNames(owner.basin.getUnitSystem()));

    // Columns 1 to 5 each get their own text field, editor and renderer. No instance is shared
    // between columns.
    for (int col = 1; col <= 5; col++) {
      TableColumn column = owner.table.getColumnModel().getColumn(col);
      column.setCellEditor(new DelegatingCellEditor(new ModifiableTextField()));
      column.setCellRenderer(new CellRenderer());
    }

    // initTable runs after editors and renderers are set and before the editability flags.
    owner.table.configureColumns();

    owner.table.setCellSelectionEnabled(true);

    // Column 0 holds element names and is read only. Rows cannot be appended, inserted or deleted.
    for (int col = 0; col <= 5; col++) {
      owner.table.setColumnEditable(col > 0, col);
    }
    owner.table.setAppendAllowed(false);
    owner.table.setInsertAllowed(false);
    owner.table.setDeleteAllowed(false);

    owner.table.refresh();

    owner.refreshTable();

    // Adjust the table sizes
    owner.table.setSortColumn(0);

    owner.table.setRowHeight(20);

    // Column 0 uses 10 and the others use 11. Every column is 100 to 135 wide with a
    // preferred width of 110. Six columns prefer 6 × 110 = 660, so a narrower view shows the
    // horizontal scroll bar.
    for (int col = 0; col <= 5; col++)
      owner.table.setColumnSizes(col == 0 ? 10 : 11, col, 100, 110, 135);

    JScrollPane scrollPane = new JScrollPane(owner.table);
    scrollPane.setHorizontalScrollBarPolicy(
                                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setVerticalScrollBarPolicy(
                                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

    // AUTO_RESIZE_OFF keeps the set widths instead of stretching columns to fill the viewport.
    owner.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    // Set this panel's borders
    scrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));

    owner.buildLayout(scrollPane);

    owner.setVisible(true);

    // suspended is cleared only after the pane is added and shown.
    owner.suspended = false;
  }

}
