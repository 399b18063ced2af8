/*
 * Builds and shows the owner's data table in one pass. It prepares the frame, fetches the row data
 * and the column labels for the basin's unit system, and wraps them in a new DataTable. It then
 * installs editors, renderers, editability and sizing, and adds a scroll pane before handing the
 * pane to the owner's layout. The new table is assigned to owner.table before any column is
 * configured, so every later step works on it. Columns 1 and 2 get text-field editors, column 3
 * gets a spinner, and column 0 stays read-only.
 */
package hms.gui.basin2;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableSpinner;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.SpinnerCellEditor;
import hms.gui.table.CellRenderer;
import hms.gui.table.DataTable;

final
class TableSetupTask
implements Runnable
{
  /**
   * Passed as the first argument to the DataTable constructor; owner is the panel whose fields and
   * layout this task fills.
   */
  private final
  MuskingumCunge_Table			table;

  final MuskingumCunge_Table owner;

  TableSetupTask(
      MuskingumCunge_Table owner,
      MuskingumCunge_Table table)
  {
    this.owner = owner;
    this.table = table;
  }

  @Override
  public
  void
  run()
  {
    int						i;
    TableColumn						tc;
    Object[][]						tempData;
    ModifiableTextField		nce, cce;
    ModifiableSpinner				sce;
    DelegatingCellEditor			dce;
    SpinnerCellEditor					spc;

    // The data and column names are built after resetTable. The new DataTable then replaces
    // owner.table before any column setup.
    owner.setupFrame();
    tempData = owner.getRows();
      owner.table =
  		new DataTable(
				table, tempData,
				owner.getColumnNames(owner.basin.getUnitSystem()));

      // set editors for dataTable cells
      nce = new ModifiableTextField();
      cce = new ModifiableTextField();
      // The spinner starts at 1 and allows 1 to 99 in steps of 1, which matches the floor of 1
      // that the row refresh applies to the step count.
      sce = new ModifiableSpinner(
										new SpinnerNumberModel(
												1, 1, 99, 1));

      tc = owner.table.getColumnModel().getColumn(1);
      // Each text column gets its own ModifiableTextField wrapped in its own DelegatingCellEditor,
      // so the two columns share no editor component.
      dce = new DelegatingCellEditor(nce);
      tc.setCellEditor(dce);
      tc.setCellRenderer(new CellRenderer());

      tc = owner.table.getColumnModel().getColumn(2);
      dce = new DelegatingCellEditor(cce);
      tc.setCellEditor(dce);
      tc.setCellRenderer(new CellRenderer());

      tc = owner.table.getColumnModel().getColumn(3);
      spc = new SpinnerCellEditor(sce);
      tc.setCellEditor(spc);
      tc.setCellRenderer(new CellRenderer());
      // initialize column renderers and editors
      owner.table.configureColumns();

      // allow selection of individual cells
      owner.table.setCellSelectionEnabled(true);

      // first column not editable
      owner.table.setColumnEditable(false, 0);
      owner.table.setColumnEditable(true, 1);
      owner.table.setColumnEditable(true, 2);
      owner.table.setColumnEditable(true, 3);

      // disable auto-sorting by column
      owner.table.setSortable(false);

      // disable column movement
      owner.table.setReorderable(false);
      owner.table.setResizable(false);

      owner.table.refresh();

      owner.table.setFrozenColumnCount(0);
      owner.table.setRowHeight(20);

      // column 0
      i = 0;

      owner.table.setColumnSizes(10, i, 100, 110, 135);

      // column 1
      i = 1;
      owner.table.setColumnSizes(11, i, 100, 110, 135);

      // column 2
      i = 2;
      owner.table.setColumnSizes(11, i, 100, 110, 135);

      // column 3, count
      i = 3;
      // Column 3 gets smaller size values than columns 0 to 2, and column 0 passes 10 rather than
      // 11 as the first argument.
      owner.table.setColumnSizes(11, i, 75, 85, 110);

      JScrollPane scrollPane = new JScrollPane(owner.table);
      scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
      // With auto-resize off, the set column sizes hold and the horizontal scroll bar appears when
      // the columns are wider than the view.
      owner.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      // put a narow EmptyBorder in the scrollPane
      scrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));

      // The layout is built only after the scroll pane is complete, and the frame is made visible
      // last.
      owner.buildLayout(scrollPane);
      owner.setVisible(true);
  }
}
