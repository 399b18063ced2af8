/*
 * Builds the erosion dialog's table and then shows the dialog. It creates a DataTable from the
 * dialog's rows and the column names for its unit system, gives each of columns 1 through 6 its
 * own text-field editor and a cell renderer, and makes column 0 read-only. It then fixes sorting,
 * sizing and alignment, and wraps the table in a scroll pane that goes to the dialog's layout. It
 * assigns the dialog's table field, which RowRefreshTask2 and TableDataTask later use.
 */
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

final class TableBuildTask implements Runnable
{
  private final ErosionMusleDialog source;
  final ErosionMusleDialog panel;
  TableBuildTask(ErosionMusleDialog panel, ErosionMusleDialog source)
  {
    this.panel    = panel;
    this.source   = source;
  }

  @Override
  public void run()
  {
    // setupFrame runs before any table exists, so it cannot depend on panel.table.
    panel.setupFrame();
    // suspended stays true for the whole construction and is cleared only if the run reaches the
    // end without throwing.
    panel.suspended = true;
    Object[][] values  = panel.getRows();
    // source is passed to the DataTable separately from panel, although both are dialogs of the
    // same type.
    panel.table = new DataTable(source,values, panel.buildColumns(panel.basin.getUnitSystem()));
    ModifiableTextField cellEditor0 = new ModifiableTextField();
    ModifiableTextField cellEditor1 = new ModifiableTextField();
    ModifiableTextField cellEditor2 = new ModifiableTextField();
    ModifiableTextField cellEditor3 = new ModifiableTextField();
    ModifiableTextField cellEditor4 = new ModifiableTextField();
    ModifiableTextField cellEditor5 = new ModifiableTextField();
   //  Set each cel to their own type
    TableColumn column0 = panel.table.getColumnModel().getColumn(1);
    column0.setCellEditor(new DelegatingCellEditor(cellEditor0));
    column0.setCellRenderer(new CellRenderer());
    TableColumn column1 =   panel.table.getColumnModel().getColumn(2);
    column1.setCellEditor(new DelegatingCellEditor(cellEditor1));
    column1.setCellRenderer(new CellRenderer());
    TableColumn column2 = panel.table.getColumnModel().getColumn(3);
    column2.setCellEditor(new DelegatingCellEditor(cellEditor2));
    column2.setCellRenderer(new CellRenderer());
    TableColumn column3 = panel.table.getColumnModel().getColumn(4);
    column3.setCellEditor(new DelegatingCellEditor(cellEditor3));
    column3.setCellRenderer(new CellRenderer());
    TableColumn column4 = panel.table.getColumnModel().getColumn(5);
    column4.setCellEditor(new DelegatingCellEditor(cellEditor4));
    column4.setCellRenderer(new CellRenderer());
    TableColumn column5 = panel.table.getColumnModel().getColumn(6);
    column5.setCellEditor(new DelegatingCellEditor(cellEditor5));
    column5.setCellRenderer(new CellRenderer());

    // Column configuration runs only after all editors and renderers are attached.
    panel.table.configureColumns();
    panel.table.setCellSelectionEnabled(true);
    panel.table.setColumnEditable(false,0);
    // The exclusive bound 7 makes columns 1 to 6 editable, matching the six columns that received
    // editors.
    for(int i = 1; i < 7; i++)
    {
    panel.table.setColumnEditable(true,i);
    }
    panel.table.setSortable(false);
    panel.table.setResizable(false);
    panel.table.setReorderable(false);
    panel.table.refresh();
    // The dialog's refreshTable runs after the table itself is refreshed, so it works on a fully
    // configured table.
    panel.refreshTable();
    panel.table.setSortColumn(0);
    panel.table.setRowHeight(20);
    // Sets Basname Cell Attributes
    panel.table.setColumnAlignment(10,0);
    panel.table.setColumnMinWidth(0,100);
    panel.table.setColumnPreferredWidth(0, 110);
    panel.table.setColumnMaxWidth(0, 135);
    // All six value columns share the same limits: minimum 100, preferred 110, maximum 135 pixels.
    for(int i = 1; i < 7; i++ )
    {
    panel.table.setColumnAlignment(11,i);
    panel.table.setColumnMinWidth(i,100);
    panel.table.setColumnPreferredWidth(i, 110);
    panel.table.setColumnMaxWidth(i, 135);
    }
    JScrollPane scrollPane = new JScrollPane(panel.table);
    scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    // With auto-resize off, the widths above are kept; seven columns at a preferred 110 make 770
    // pixels, and a narrower view shows the horizontal bar.
    panel.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    scrollPane.setBorder(new EmptyBorder(1,1,1,1));
    panel.buildLayout(scrollPane);
    // Cleared only after the layout is built, just before the dialog becomes visible.
    panel.suspended = false;
    panel.setVisible(true);
  }


}
