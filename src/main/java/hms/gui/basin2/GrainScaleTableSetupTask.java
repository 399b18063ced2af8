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

    Object[][] objects = owner.getRows();

    // Column names follow the basin's unit system.
    owner.table = new DataTable(panel, objects,
                          owner.cachePanelColumnNames(owner.basin.getUnitSystem()));

    // Columns 1 to 5 each get their own text field, editor and renderer. No instance is shared
    // between columns.
    ModifiableTextField enParamField = new ModifiableTextField();
    ModifiableTextField siParamField = new ModifiableTextField();
    ModifiableTextField enDistField = new ModifiableTextField();
    ModifiableTextField siDistField = new ModifiableTextField();
    ModifiableTextField depthField = new ModifiableTextField();

    TableColumn column = owner.table.getColumnModel().getColumn(1);

    DelegatingCellEditor enParamEditor = new DelegatingCellEditor(enParamField);
    column.setCellEditor(enParamEditor);
    CellRenderer enParamRenderer = new CellRenderer();
    column.setCellRenderer(enParamRenderer);

    column = owner.table.getColumnModel().getColumn(2);

    DelegatingCellEditor siParamEditor = new DelegatingCellEditor(siParamField);
    column.setCellEditor(siParamEditor);
    CellRenderer siParamRenderer = new CellRenderer();
    column.setCellRenderer(siParamRenderer);

    column = owner.table.getColumnModel().getColumn(3);

    DelegatingCellEditor enDistEditor = new DelegatingCellEditor(enDistField);
    column.setCellEditor(enDistEditor);
    CellRenderer enDistRenderer = new CellRenderer();
    column.setCellRenderer(enDistRenderer);

    column = owner.table.getColumnModel().getColumn(4);

    DelegatingCellEditor siDistEditor = new DelegatingCellEditor(siDistField);
    column.setCellEditor(siDistEditor);
    CellRenderer siDistRenderer = new CellRenderer();
    column.setCellRenderer(siDistRenderer);

    column = owner.table.getColumnModel().getColumn(5);

    DelegatingCellEditor depthEditor = new DelegatingCellEditor(depthField);
    column.setCellEditor(depthEditor);
    CellRenderer depthRenderer = new CellRenderer();
    column.setCellRenderer(depthRenderer);

    // initTable runs after editors and renderers are set and before the editability flags.
    owner.table.configureColumns();

    owner.table.setCellSelectionEnabled(true);

    // Column 0 holds element names and is read only. Rows cannot be appended, inserted or deleted.
    owner.table.setColumnEditable(false, 0);
    owner.table.setColumnEditable(true, 1);
    owner.table.setColumnEditable(true, 2);
    owner.table.setColumnEditable(true, 3);
    owner.table.setColumnEditable(true, 4);
    owner.table.setColumnEditable(true, 5);
    owner.table.setAppendAllowed(false);
    owner.table.setInsertAllowed(false);
    owner.table.setDeleteAllowed(false);

    owner.table.refresh();

    owner.refreshTable();

    // Adjust the table sizes
    owner.table.setSortColumn(0);

    owner.table.setRowHeight(20);

    // setColumnAlignment takes the alignment first and the column second, unlike the width
    // setters. Column 0 uses 10 and the others use 11.
    owner.table.setColumnAlignment(10, 0);
    // Every column is 100 to 135 wide with a preferred width of 110. Six columns prefer 6 × 110 =
    // 660, so a narrower view shows the horizontal scroll bar.
    owner.table.setColumnMinWidth(0, 100);
    owner.table.setColumnPreferredWidth(0, 110);
    owner.table.setColumnMaxWidth(0, 135);

    owner.table.setColumnAlignment(11, 1);
    owner.table.setColumnMinWidth(1, 100);
    owner.table.setColumnPreferredWidth(1, 110);
    owner.table.setColumnMaxWidth(1, 135);

    owner.table.setColumnAlignment(11, 2);
    owner.table.setColumnMinWidth(2, 100);
    owner.table.setColumnPreferredWidth(2, 110);
    owner.table.setColumnMaxWidth(2, 135);

    owner.table.setColumnAlignment(11, 3);
    owner.table.setColumnMinWidth(3, 100);
    owner.table.setColumnPreferredWidth(3, 110);
    owner.table.setColumnMaxWidth(3, 135);

    owner.table.setColumnAlignment(11, 4);
    owner.table.setColumnMinWidth(4, 100);
    owner.table.setColumnPreferredWidth(4, 110);
    owner.table.setColumnMaxWidth(4, 135);

    owner.table.setColumnAlignment(11, 5);
    owner.table.setColumnMinWidth(5, 100);
    owner.table.setColumnPreferredWidth(5, 110);
    owner.table.setColumnMaxWidth(5, 135);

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
