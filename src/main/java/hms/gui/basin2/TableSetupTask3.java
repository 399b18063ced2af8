/*
 * Builds the parameter table of a SmaParameterDialog and shows the dialog. run sets up the frame,
 * then creates a DataTable from panel.getRows, with column names for the basin's unit system and
 * listener as its callback. It gives each of columns 1 to 18 its own text-field editor and
 * renderer, locks column 0, and fixes the sort, resize, reorder and size options. Finally it wraps
 * the table in a scroll pane and shows the panel, with the suspended flag raised over this work.
 */
package hms.gui.basin2;

import hms.gui.table.CellRenderer;
import hms.gui.table.DataTable;
import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableTextField;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

final class TableSetupTask3 implements Runnable {
  final SmaParameterDialog panel;
  /**
   * Passed to DataTable as its callback; panel receives the table, the layout and the flag
   * changes.
   */
  private final SmaParameterDialog listener;

  TableSetupTask3(SmaParameterDialog panel, SmaParameterDialog listener) {
    this.panel = panel;
    this.listener = listener;
  }

  public void run() {
    // setupFrame runs before suspended is raised, so it happens outside the flag.
    panel.setupFrame();
    // suspended stays true from here until the table pane is installed and the panel shown, so the
    // whole rebuild happens under this flag.
    panel.suspended = true;
    Object[][] data = panel.getRows();
    // No table-model listener is registered in this task; listener reaches the table only through
    // the DataTable constructor.
    panel.table = new DataTable(listener, data, panel.getColumnNames(panel.basin.getUnitSystem()));


    // Each column gets its own text field, so no two columns share an editor component and an edit
    // in one column cannot show up in another column's editor.
    ModifiableTextField mtf1 = new ModifiableTextField();
    ModifiableTextField mtf2 = new ModifiableTextField();
    ModifiableTextField mtf3 = new ModifiableTextField();
    ModifiableTextField mtf4 = new ModifiableTextField();
    ModifiableTextField mtf5 = new ModifiableTextField();
    ModifiableTextField mtf6 = new ModifiableTextField();
    ModifiableTextField mtf7 = new ModifiableTextField();
    ModifiableTextField mtf8 = new ModifiableTextField();
    ModifiableTextField mtf9 = new ModifiableTextField();
    ModifiableTextField mtf10 = new ModifiableTextField();
    ModifiableTextField mtf11 = new ModifiableTextField();
    ModifiableTextField mtf12 = new ModifiableTextField();
    ModifiableTextField mtf13 = new ModifiableTextField();
    ModifiableTextField mtf14 = new ModifiableTextField();
    ModifiableTextField mtf15 = new ModifiableTextField();
    ModifiableTextField mtf16 = new ModifiableTextField();
    ModifiableTextField mtf17 = new ModifiableTextField();
    ModifiableTextField mtf18 = new ModifiableTextField();

    // Columns 1 to 18 are addressed by index, so the column names must yield at least 19 columns
    // or getColumn fails.
    TableColumn column1 = panel.table.getColumnModel().getColumn(1);
    column1.setCellEditor(new DelegatingCellEditor(mtf1));
    column1.setCellRenderer(new CellRenderer());
    TableColumn column2 = panel.table.getColumnModel().getColumn(2);
    column2.setCellEditor(new DelegatingCellEditor(mtf2));
    column2.setCellRenderer(new CellRenderer());
    TableColumn column3 = panel.table.getColumnModel().getColumn(3);
    column3.setCellEditor(new DelegatingCellEditor(mtf3));
    column3.setCellRenderer(new CellRenderer());
    TableColumn column4 = panel.table.getColumnModel().getColumn(4);
    column4.setCellEditor(new DelegatingCellEditor(mtf4));
    column4.setCellRenderer(new CellRenderer());
    TableColumn column5 = panel.table.getColumnModel().getColumn(5);
    column5.setCellEditor(new DelegatingCellEditor(mtf5));
    column5.setCellRenderer(new CellRenderer());
    TableColumn column6 = panel.table.getColumnModel().getColumn(6);
    column6.setCellEditor(new DelegatingCellEditor(mtf6));
    column6.setCellRenderer(new CellRenderer());
    TableColumn column7 = panel.table.getColumnModel().getColumn(7);
    column7.setCellEditor(new DelegatingCellEditor(mtf7));
    column7.setCellRenderer(new CellRenderer());
    TableColumn column8 = panel.table.getColumnModel().getColumn(8);
    column8.setCellEditor(new DelegatingCellEditor(mtf8));
    column8.setCellRenderer(new CellRenderer());
    TableColumn column9 = panel.table.getColumnModel().getColumn(9);
    column9.setCellEditor(new DelegatingCellEditor(mtf9));
    column9.setCellRenderer(new CellRenderer());
    TableColumn column10 = panel.table.getColumnModel().getColumn(10);
    column10.setCellEditor(new DelegatingCellEditor(mtf10));
    column10.setCellRenderer(new CellRenderer());
    TableColumn column11 = panel.table.getColumnModel().getColumn(11);
    column11.setCellEditor(new DelegatingCellEditor(mtf11));
    column11.setCellRenderer(new CellRenderer());
    TableColumn column12 = panel.table.getColumnModel().getColumn(12);
    column12.setCellEditor(new DelegatingCellEditor(mtf12));
    column12.setCellRenderer(new CellRenderer());
    TableColumn column13 = panel.table.getColumnModel().getColumn(13);
    column13.setCellEditor(new DelegatingCellEditor(mtf13));
    column13.setCellRenderer(new CellRenderer());
    TableColumn column14 = panel.table.getColumnModel().getColumn(14);
    column14.setCellEditor(new DelegatingCellEditor(mtf14));
    column14.setCellRenderer(new CellRenderer());
    TableColumn column15 = panel.table.getColumnModel().getColumn(15);
    column15.setCellEditor(new DelegatingCellEditor(mtf15));
    column15.setCellRenderer(new CellRenderer());
    TableColumn column16 = panel.table.getColumnModel().getColumn(16);
    column16.setCellEditor(new DelegatingCellEditor(mtf16));
    column16.setCellRenderer(new CellRenderer());
    TableColumn column17 = panel.table.getColumnModel().getColumn(17);
    column17.setCellEditor(new DelegatingCellEditor(mtf17));
    column17.setCellRenderer(new CellRenderer());
    TableColumn column18 = panel.table.getColumnModel().getColumn(18);
    column18.setCellEditor(new DelegatingCellEditor(mtf18));
    column18.setCellRenderer(new CellRenderer());


    panel.table.configureColumns();
    // Cell selection lets a single cell, rather than a whole row, be selected for editing.
    panel.table.setCellSelectionEnabled(true);

    // Column 0 stays read-only, and every parameter column from 1 to 18 is editable at the column
    // level.
    panel.table.setColumnEditable(false, 0);

    panel.table.setColumnEditable(true, 1);
    panel.table.setColumnEditable(true, 2);
    panel.table.setColumnEditable(true, 3);
    panel.table.setColumnEditable(true, 4);
    panel.table.setColumnEditable(true, 5);
    panel.table.setColumnEditable(true, 6);
    panel.table.setColumnEditable(true, 7);
    panel.table.setColumnEditable(true, 8);
    panel.table.setColumnEditable(true, 9);
    panel.table.setColumnEditable(true, 10);
    panel.table.setColumnEditable(true, 11);
    panel.table.setColumnEditable(true, 12);
    panel.table.setColumnEditable(true, 13);
    panel.table.setColumnEditable(true, 14);
    panel.table.setColumnEditable(true, 15);
    panel.table.setColumnEditable(true, 16);
    panel.table.setColumnEditable(true, 17);
    panel.table.setColumnEditable(true, 18);


    // Sorting, column resizing and column reordering are all switched off, so column indexes stay
    // tied to the fixed positions used above.
    panel.table.setSortable(false);

    panel.table.setResizable(false);
    panel.table.setReorderable(false);
    panel.table.refresh();

    // beforeRefresh runs after the table's own refresh, while suspended is still true.
    panel.beforeRefresh();

    panel.table.setSortColumn(0);

    panel.table.setRowHeight(20);
    // Column 0 gets its own sizing call, and the loop gives columns 1 to 18 identical arguments.
    panel.table.setColumnSizes(10, 0, 100, 110, 135);
    for (int col = 1; col <= 18; col++)
      panel.table.setColumnSizes(11, col, 100, 110, 135);

    // The scroll pane shows bars only when needed; with auto-resize off the columns keep their set
    // widths, so a horizontal bar appears once the 19 columns are wider than the visible area.
    JScrollPane scrollPane = new JScrollPane(panel.table);
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    panel.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    scrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));

    // The pane is installed and the panel shown before suspended is cleared.
    panel.buildLayout(scrollPane);
    panel.setVisible(true);
    panel.suspended = false;

  }

}
