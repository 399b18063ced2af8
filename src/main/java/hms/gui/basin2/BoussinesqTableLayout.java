/*
 * Builds the Boussinesq groundwater table and then shows its dialog. It creates the data table
 * from the owner's rows and unit-system column names and registers the listener for model changes.
 * Columns 1 and 4 get combo-box editors with two choices each, and columns 2, 3 and 5 to 9 get
 * text-field editors. After editability, sizing and alignment are set, the table is wrapped in a
 * scroll pane and handed to the owner's layout. The dialog is made visible only at the very end.
 */
package hms.gui.basin2;

import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

import hms.Messages;
import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.model.data.ModelSettings;

final class BoussinesqTableLayout implements Runnable {
   final BoussinesqDialog owner;
   /**
    * This listener receives table events: it is passed to the table's constructor and also added
    * to the table model, and it may be the same object as owner.
    */
   private final BoussinesqDialog listener;

   BoussinesqTableLayout(BoussinesqDialog owner, BoussinesqDialog listener) {
      this.owner = owner;
      this.listener = listener;
   }

   @Override
   public void run() {
      // The frame is set up before the table exists; the rows and header names both come from the
      // owner.
      this.owner.setupFrame();
      Object[][] tableData = this.owner.getRows();
      // This assignment replaces owner.table, which the refresh tasks read, so they work on this
      // table from here on.
      this.owner.table = new hms.gui.table.DataTable(this.listener, tableData, BoussinesqDialog.getColumnNames(this.owner, this.owner.basin.getUnitSystem()));
      ((hms.gui.table.EditableTableModel2)this.owner.table.getModel()).addTableModelListener(this.listener);
      // Column 1's choices are the same two message labels the refresh tasks write into column 1.
      // They are sorted with the model's name comparator, so their order follows that comparator,
      // not the order they were added.
      Vector dischargeOptions = new Vector();
      String discharge = Messages.getMessage("Global_Boussinesq_Dis");
      String dischargePerArea = Messages.getMessage("Global_Boussinesq_DisPerArea");
      dischargeOptions.add(discharge);
      dischargeOptions.add(dischargePerArea);
      Collections.sort(dischargeOptions, ModelSettings.getNameComparator());
      ModifiableComboBox dischargeBox = new ModifiableComboBox();
      dischargeBox.setModel(new DefaultComboBoxModel(dischargeOptions));
      TableColumn column1 = this.owner.table.getColumnModel().getColumn(1);
      column1.setCellRenderer(new hms.gui.table.CellRenderer());
      column1.setCellEditor(new DelegatingCellEditor(dischargeBox));
      // Each text column gets its own editor instance, so no text field is shared between columns.
      ModifiableTextField field2 = new ModifiableTextField();
      TableColumn column2 = this.owner.table.getColumnModel().getColumn(2);
      column2.setCellEditor(new DelegatingCellEditor(field2));
      column2.setCellRenderer(new hms.gui.table.CellRenderer());
      ModifiableTextField field3 = new ModifiableTextField();
      TableColumn column3 = this.owner.table.getColumnModel().getColumn(3);
      column3.setCellEditor(new DelegatingCellEditor(field3));
      column3.setCellRenderer(new hms.gui.table.CellRenderer());
      // Column 4's choices are the threshold-flow and threshold-ratio labels, ordered by the same
      // comparator.
      Vector thresholdOptions = new Vector();
      String thresholdFlow = Messages.getMessage("Global_Boussinesq_ThresholdFlow");
      String thresholdRatio = Messages.getMessage("Global_Boussinesq_ThresholdRatio");
      thresholdOptions.add(thresholdFlow);
      thresholdOptions.add(thresholdRatio);
      Collections.sort(thresholdOptions, ModelSettings.getNameComparator());
      ModifiableComboBox thresholdBox = new ModifiableComboBox();
      thresholdBox.setModel(new DefaultComboBoxModel(thresholdOptions));
      TableColumn column4 = this.owner.table.getColumnModel().getColumn(4);
      column4.setCellRenderer(new hms.gui.table.CellRenderer());
      column4.setCellEditor(new DelegatingCellEditor(thresholdBox));
      ModifiableTextField field5 = new ModifiableTextField();
      TableColumn column5 = this.owner.table.getColumnModel().getColumn(5);
      column5.setCellEditor(new DelegatingCellEditor(field5));
      column5.setCellRenderer(new hms.gui.table.CellRenderer());
      ModifiableTextField field6 = new ModifiableTextField();
      TableColumn column6 = this.owner.table.getColumnModel().getColumn(6);
      column6.setCellEditor(new DelegatingCellEditor(field6));
      column6.setCellRenderer(new hms.gui.table.CellRenderer());
      ModifiableTextField field7 = new ModifiableTextField();
      TableColumn column7 = this.owner.table.getColumnModel().getColumn(7);
      column7.setCellEditor(new DelegatingCellEditor(field7));
      column7.setCellRenderer(new hms.gui.table.CellRenderer());
      ModifiableTextField field8 = new ModifiableTextField();
      TableColumn column8 = this.owner.table.getColumnModel().getColumn(8);
      column8.setCellEditor(new DelegatingCellEditor(field8));
      column8.setCellRenderer(new hms.gui.table.CellRenderer());
      ModifiableTextField field9 = new ModifiableTextField();
      TableColumn column9 = this.owner.table.getColumnModel().getColumn(9);
      column9.setCellEditor(new DelegatingCellEditor(field9));
      column9.setCellRenderer(new hms.gui.table.CellRenderer());
      // Column 0 (names) is read-only and all other columns are opened here. Single cells are
      // locked later, row by row, by the refresh tasks according to the choice columns.
      this.owner.table.configureColumns();
      this.owner.table.setCellSelectionEnabled(true);
      this.owner.table.setColumnEditable(false, 0);
      this.owner.table.setColumnEditable(true, 1);
      this.owner.table.setColumnEditable(true, 2);
      this.owner.table.setColumnEditable(true, 3);
      this.owner.table.setColumnEditable(true, 4);
      this.owner.table.setColumnEditable(true, 5);
      this.owner.table.setColumnEditable(true, 6);
      this.owner.table.setColumnEditable(true, 7);
      this.owner.table.setColumnEditable(true, 8);
      this.owner.table.setColumnEditable(true, 9);
      // Sorting, resizing and reordering are turned off so that view positions keep matching model
      // positions, since every column is addressed by index.
      this.owner.table.setSortable(false);
      this.owner.table.setResizable(false);
      this.owner.table.setReorderable(false);
      this.owner.table.refresh();
      // The owner's hook runs after the first table refresh and before the sort column, row height
      // and widths are set.
      this.owner.beforeRefresh();
      this.owner.table.setSortColumn(0);
      this.owner.table.setRowHeight(20);
      // Columns 0, 1 and 4 (names and the two choice columns) get alignment 10, and the value
      // columns get 11. Widths are min/preferred/max 100/110/135, except column 1 at 120/130/155.
      this.owner.table.setColumnAlignment(10, 0);
      this.owner.table.setColumnMinWidth(0, 100);
      this.owner.table.setColumnPreferredWidth(0, 110);
      this.owner.table.setColumnMaxWidth(0, 135);
      this.owner.table.setColumnAlignment(10, 1);
      this.owner.table.setColumnMinWidth(1, 120);
      this.owner.table.setColumnPreferredWidth(1, 130);
      this.owner.table.setColumnMaxWidth(1, 155);
      this.owner.table.setColumnAlignment(11, 2);
      this.owner.table.setColumnMinWidth(2, 100);
      this.owner.table.setColumnPreferredWidth(2, 110);
      this.owner.table.setColumnMaxWidth(2, 135);
      this.owner.table.setColumnAlignment(11, 3);
      this.owner.table.setColumnMinWidth(3, 100);
      this.owner.table.setColumnPreferredWidth(3, 110);
      this.owner.table.setColumnMaxWidth(3, 135);
      this.owner.table.setColumnAlignment(10, 4);
      this.owner.table.setColumnMinWidth(4, 100);
      this.owner.table.setColumnPreferredWidth(4, 110);
      this.owner.table.setColumnMaxWidth(4, 135);
      this.owner.table.setColumnAlignment(11, 5);
      this.owner.table.setColumnMinWidth(5, 100);
      this.owner.table.setColumnPreferredWidth(5, 110);
      this.owner.table.setColumnMaxWidth(5, 135);
      this.owner.table.setColumnAlignment(11, 6);
      this.owner.table.setColumnMinWidth(6, 100);
      this.owner.table.setColumnPreferredWidth(6, 110);
      this.owner.table.setColumnMaxWidth(6, 135);
      this.owner.table.setColumnAlignment(11, 7);
      this.owner.table.setColumnMinWidth(7, 100);
      this.owner.table.setColumnPreferredWidth(7, 110);
      this.owner.table.setColumnMaxWidth(7, 135);
      this.owner.table.setColumnAlignment(11, 8);
      this.owner.table.setColumnMinWidth(8, 100);
      this.owner.table.setColumnPreferredWidth(8, 110);
      this.owner.table.setColumnMaxWidth(8, 135);
      this.owner.table.setColumnAlignment(11, 9);
      this.owner.table.setColumnMinWidth(9, 100);
      this.owner.table.setColumnPreferredWidth(9, 110);
      this.owner.table.setColumnMaxWidth(9, 135);
      // Auto-resize is off, so columns keep their set widths. With nine preferred widths of 110
      // and one of 130 (1120 in total), the table can be wider than the view, and the horizontal
      // scroll bar then appears.
      JScrollPane scrollPane = new JScrollPane(this.owner.table);
      scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      this.owner.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      scrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
      // Visibility comes last, so the dialog first appears with the finished table already in its
      // layout.
      this.owner.buildLayout(scrollPane);
      this.owner.setVisible(true);
   }
}
