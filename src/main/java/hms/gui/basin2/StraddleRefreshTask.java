/*
 * Builds the straddle editor's table and then shows the editor. run() prepares the frame and
 * creates a new DataTable from the editor's current rows and unit-system column names. It attaches
 * separate text-field editors and renderers to columns 1 and 2, locks column 0 and sets column
 * sizes. The table is then wrapped in a scroll pane that buildLayout places before the editor is
 * made visible.
 */
package hms.gui.basin2;

import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableTextField;
import hms.gui.table.DataTable;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

final class StraddleRefreshTask implements Runnable {
  final StraddleStaggerEditor panel;
  private final StraddleStaggerEditor model;


  StraddleRefreshTask(StraddleStaggerEditor editor, StraddleStaggerEditor stagger) {
    this.panel = editor;
    model = stagger;
  }

  @Override
  public void run() {
    panel.setupFrame();
    Object[][] data = panel.getRows();

    // This assigns a new table to the editor, so later tasks such as StraddleCellTask that read
    // panel.table work on this one. The second editor reference is passed as the table's first
    // argument.
    panel.table = new DataTable(model, data, panel.getColumnNames(panel.basin.getUnitSystem()));

    // Each editable column gets its own text field, so the two cell editors do not share one
    // component.
    ModifiableTextField key1 = new ModifiableTextField();
    ModifiableTextField key2 = new ModifiableTextField();

    TableColumn col = panel.table.getColumnModel().getColumn(1);
    col.setCellEditor(new DelegatingCellEditor(key1));
    col.setCellRenderer(new hms.gui.table.CellRenderer());

    col = panel.table.getColumnModel().getColumn(2);
    col.setCellEditor(new DelegatingCellEditor(key2));
    col.setCellRenderer(new hms.gui.table.CellRenderer());

    panel.table.configureColumns();
    panel.table.setCellSelectionEnabled(true);
    // Column 0 carries the element names that row lookups match on, so it stays read-only while
    // columns 1 and 2 are editable.
    panel.table.setColumnEditable(false, 0);
    panel.table.setColumnEditable(true, 1);
    panel.table.setColumnEditable(true, 2);
    panel.table.setInsertAllowed(false);
    panel.table.setDeleteAllowed(false);
    panel.table.setSortable(false);
    panel.table.refresh();
    panel.table.setFrozenColumnCount(0);
    panel.table.setRowHeight(20);
    // per column: alignment, then minimum, preferred and maximum width
    panel.table.setColumnAlignment(10, 0);
    panel.table.setColumnMinWidth(0, 100);
    panel.table.setColumnPreferredWidth(0, 110);
    panel.table.setColumnMaxWidth(0, 135);
    panel.table.setColumnAlignment(11, 1);
    panel.table.setColumnMinWidth(1, 90);
    panel.table.setColumnPreferredWidth(1, 100);
    panel.table.setColumnMaxWidth(1, 125);
    panel.table.setColumnAlignment(11, 2);
    panel.table.setColumnMinWidth(2, 90);
    panel.table.setColumnPreferredWidth(2, 100);
    panel.table.setColumnMaxWidth(2, 125);
    JScrollPane scroll = new JScrollPane(panel.table);
    scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    // With auto-resize off, the widths set above are kept, and the scroll pane shows a horizontal
    // bar when the columns exceed the view.
    panel.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    scroll.setBorder(new EmptyBorder(1, 1, 1, 1));
    // The layout is built before setVisible, so the editor appears with the table already in
    // place.
    panel.buildLayout(scroll);
    panel.setVisible(true);
  }
}
