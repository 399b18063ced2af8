/*
 * Builds the data table of a ConstantBaseflowDialog and then shows the dialog. run sets up the
 * frame, fills a DataTable from the dialog's rows and unit-system headers, and gives columns 1 to
 * 12 text-field editors and renderers. It then fixes editability, sorting and sizing, and wraps
 * the table in a scroll pane for the dialog's layout. The order matters: the table must exist
 * before its columns are configured, and the dialog is made visible only after buildLayout has
 * placed the scroll pane.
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

/**
 * Builds the table of an <code>ConstantBaseflowDialog</code> and shows the dialog.
 */
final class TableInitializer2 implements Runnable {
   /**
* The dialog whose table is built.
*/
   final ConstantBaseflowDialog dialog;
	
   /**
* The dialog handed to the new table.
*/
   private final ConstantBaseflowDialog parent;
	
   /**
    * Creates a new <code>TableInitializer2</code> for the given 
    * <code>ConstantBaseflowDialog</code>.
    * @param dialog the dialog to construct
    * @param parent the dialog handed to the new table
    */
   TableInitializer2(ConstantBaseflowDialog dialog, ConstantBaseflowDialog parent) {
      this.dialog = dialog;
      this.parent = parent;
   }
	
   @Override
   public void run() {
      // setupFrame runs before the rows are read and the table is built. The new table receives
      // parent as its dialog, while the result is stored in dialog.table.
      dialog.setupFrame();

      Object[][] tblmsg = dialog.getRows();
      // Headers are taken for the basin's current unit system.
      dialog.table = new DataTable(parent, tblmsg,
		dialog.columnHeaders(dialog.basin.getUnitSystem()));
   	
      // Columns 1 to 12 each get their own ModifiableTextField inside a DelegatingCellEditor, plus
      // a new CellRenderer; column 0 gets neither.
      ModifiableTextField text1 = new ModifiableTextField();
      TableColumn column = dialog.table.getColumnModel().getColumn(1);
      column.setCellEditor(new DelegatingCellEditor(text1));
      column.setCellRenderer(new CellRenderer());
   	
      ModifiableTextField text2 = new ModifiableTextField();
      column = dialog.table.getColumnModel().getColumn(2);
      column.setCellEditor(new DelegatingCellEditor(text2));
      column.setCellRenderer(new CellRenderer());
   	
      ModifiableTextField text3 = new ModifiableTextField();
      column = dialog.table.getColumnModel().getColumn(3);
      column.setCellEditor(new DelegatingCellEditor(text3));
      column.setCellRenderer(new CellRenderer());
   	
      ModifiableTextField text4 = new ModifiableTextField();
      column = dialog.table.getColumnModel().getColumn(4);
      column.setCellEditor(new DelegatingCellEditor(text4));
      column.setCellRenderer(new CellRenderer());
   	
      ModifiableTextField text5 = new ModifiableTextField();
      column = dialog.table.getColumnModel().getColumn(5);
      column.setCellEditor(new DelegatingCellEditor(text5));
      column.setCellRenderer(new CellRenderer());
   	
      ModifiableTextField text6 = new ModifiableTextField();
      column = dialog.table.getColumnModel().getColumn(6);
      column.setCellEditor(new DelegatingCellEditor(text6));
      column.setCellRenderer(new CellRenderer());
   	
      ModifiableTextField text7 = new ModifiableTextField();
      column = dialog.table.getColumnModel().getColumn(7);
      column.setCellEditor(new DelegatingCellEditor(text7));
      column.setCellRenderer(new CellRenderer());

      ModifiableTextField text8 = new ModifiableTextField();
      column = dialog.table.getColumnModel().getColumn(8);
      column.setCellEditor(new DelegatingCellEditor(text8));
      column.setCellRenderer(new CellRenderer());

      ModifiableTextField text9 = new ModifiableTextField();
      column = dialog.table.getColumnModel().getColumn(9);
      column.setCellEditor(new DelegatingCellEditor(text9));
      column.setCellRenderer(new CellRenderer());
   	
      ModifiableTextField text10 = new ModifiableTextField();
      column = dialog.table.getColumnModel().getColumn(10);
      column.setCellEditor(new DelegatingCellEditor(text10));
      column.setCellRenderer(new CellRenderer());
   	
      ModifiableTextField text11 = new ModifiableTextField();
      column = dialog.table.getColumnModel().getColumn(11);
      column.setCellEditor(new DelegatingCellEditor(text11));
      column.setCellRenderer(new CellRenderer());
   	
      ModifiableTextField text12 = new ModifiableTextField();
      column = dialog.table.getColumnModel().getColumn(12);
      column.setCellEditor(new DelegatingCellEditor(text12));
      column.setCellRenderer(new CellRenderer());

   	
      dialog.table.configureColumns();
      dialog.table.setCellSelectionEnabled(true);
   	
      // Column 0 is the only read-only column; every column from 1 to 12 accepts edits.
      dialog.table.setColumnEditable(false, 0);
      dialog.table.setColumnEditable(true, 1);
      dialog.table.setColumnEditable(true, 2);
      dialog.table.setColumnEditable(true, 3);
      dialog.table.setColumnEditable(true, 4);
      dialog.table.setColumnEditable(true, 5);
      dialog.table.setColumnEditable(true, 6);
      dialog.table.setColumnEditable(true, 7);
      dialog.table.setColumnEditable(true, 8);
      dialog.table.setColumnEditable(true, 9);
      dialog.table.setColumnEditable(true, 10);
      dialog.table.setColumnEditable(true, 11);
      dialog.table.setColumnEditable(true, 12);

      // Users cannot sort, reorder or resize columns, so the column layout stays as configured
      // here.
      dialog.table.setSortable(false);
      dialog.table.setReorderable(false);
      dialog.table.setResizable(false);
   	
   	
      // refresh runs before the frozen column count, row height and column sizes are set.
      dialog.table.refresh();
      dialog.table.setFrozenColumnCount(0);
      dialog.table.setRowHeight(20);

      // Column 0 gets its own size set, while columns 1 to 4 share one set and columns 5 to 12
      // another.
      dialog.table.setColumnSizes(10, 0, 100, 110, 135);
      for (int col = 1; col <= 4; col++)
         dialog.table.setColumnSizes(11, col, 110, 120, 145);
   	
   	
      for (int col = 5; col <= 12; col++)
         dialog.table.setColumnSizes(11, col, 100, 120, 145);
   	
   	
      JScrollPane jsp = new JScrollPane(dialog.table);
   		jsp.setHorizontalScrollBarPolicy(
		   	JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      jsp.setVerticalScrollBarPolicy(
		   	JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
   		// With auto-resize off, JTable keeps the widths that were set, and the scroll pane shows a
   		// horizontal bar when they exceed the view.
   		dialog.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
   		
   		// The scroll pane gets a one-pixel empty border on every side.
   		jsp.setBorder(new EmptyBorder(1, 1, 1, 1));

      dialog.buildLayout(jsp);
   	
      dialog.setVisible(true);
   }
}
