/*
 * Builds the table for a BasinTableFrame and then shows the frame. It creates a DataTable from the
 * frame's rows and the column names for its unit system, and registers the listener frame for
 * model change events. Column 1 gets a combo box of two localized discharge options and each of
 * columns 2 through 16 gets its own text-field editor; editability, width and alignment are then
 * set column by column. The scroll-wrapped table goes to the frame's buildLayout before the frame
 * is made visible.
 */
package hms.gui.basin2;

import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.gui.table.CellRenderer;
import hms.gui.table.DataTable;
import hms.gui.table.EditableTableModel2;

final class TableInitTask implements Runnable
{
  /**
   * Receives the DataTable's callbacks and the model's change events; it may be the same frame as
   * panel or a different one.
   */
  private final BasinTableFrame listener;
  final BasinTableFrame    panel;
  TableInitTask(BasinTableFrame panel, BasinTableFrame listener)
  {
    this.panel    = panel;
    this.listener = listener;
  }

  @Override
  public void run()
  {
    // The frame is set up before the table exists, and the table is assigned into the frame's
    // table field below.
    panel.setupFrame();
    Object[][] values = panel.getRows();
    panel.table = new DataTable(listener,values,
      panel.buildColumns(panel.basin.getUnitSystem()));

    ((EditableTableModel2)panel.table.getModel()).addTableModelListener(listener);


    // Raw Vector holding the two localized labels offered by the column 1 combo box.
    Vector comboTypes = new Vector();
    String discharge = hms.Messages.getMessage("Global_BoundedRecession_Dis");
    String dischargePerArea = hms.Messages.getMessage("Global_BoundedRecession_DisPerArea");
    comboTypes.add(discharge);
    comboTypes.add(dischargePerArea);
    // Sorting with the settings collator makes the option order depend on the translated text
    // rather than on the order the labels were added.
    Collections.sort(comboTypes, hms.model.data.ModelSettings.collator());
    // The combo box is the only non-text editor, and its model is built from the sorted vector.
    ModifiableComboBox methodEditor = new ModifiableComboBox();
    methodEditor.setModel(new DefaultComboBoxModel(comboTypes));
    // getColumn(16) further down requires at least 17 columns from buildColumns, or the column
    // model throws.
    TableColumn methodColumn = panel.table.getColumnModel().getColumn(1);
    methodColumn.setCellRenderer(new CellRenderer());
    methodColumn.setCellEditor(new DelegatingCellEditor(methodEditor));
    // Columns 2 through 16 each get their own ModifiableTextField inside a DelegatingCellEditor
    // and a new CellRenderer: fifteen editors, none of them shared.
    ModifiableTextField cellEditor2 = new ModifiableTextField();
    TableColumn column2 = panel.table.getColumnModel().getColumn(2);
    column2.setCellEditor(new DelegatingCellEditor(cellEditor2));
    column2.setCellRenderer(new CellRenderer());
    ModifiableTextField cellEditor3 = new ModifiableTextField();
    TableColumn column3 = panel.table.getColumnModel().getColumn(3);
    column3.setCellEditor(new DelegatingCellEditor(cellEditor3));
    column3.setCellRenderer(new CellRenderer());
    ModifiableTextField cellEditor4 = new ModifiableTextField();
    TableColumn column4 = panel.table.getColumnModel().getColumn(4);
    column4.setCellEditor(new DelegatingCellEditor(cellEditor4));
    column4.setCellRenderer(new CellRenderer());
    ModifiableTextField cellEditor5 = new ModifiableTextField();
    TableColumn column5 = panel.table.getColumnModel().getColumn(5);
    column5.setCellEditor(new DelegatingCellEditor(cellEditor5));
    column5.setCellRenderer(new CellRenderer());
    ModifiableTextField cellEditor6 = new ModifiableTextField();
    TableColumn column6 = panel.table.getColumnModel().getColumn(6);
    column6.setCellEditor(new DelegatingCellEditor(cellEditor6));
    column6.setCellRenderer(new CellRenderer());
    ModifiableTextField cellEditor7 = new ModifiableTextField();
    TableColumn column7 = panel.table.getColumnModel().getColumn(7);
    column7.setCellEditor(new DelegatingCellEditor(cellEditor7));
    column7.setCellRenderer(new CellRenderer());
    ModifiableTextField cellEditor8 = new ModifiableTextField();
    TableColumn column8 = panel.table.getColumnModel().getColumn(8);
    column8.setCellEditor(new DelegatingCellEditor(cellEditor8));
    column8.setCellRenderer(new CellRenderer());
    ModifiableTextField cellEditor9 = new ModifiableTextField();
    TableColumn column9 = panel.table.getColumnModel().getColumn(9);
    column9.setCellEditor(new DelegatingCellEditor(cellEditor9));
    column9.setCellRenderer(new CellRenderer());
    ModifiableTextField cellEditor10 = new ModifiableTextField();
    TableColumn column10 = panel.table.getColumnModel().getColumn(10);
    column10.setCellEditor(new DelegatingCellEditor(cellEditor10));
    column10.setCellRenderer(new CellRenderer());
    ModifiableTextField cellEditor11 = new ModifiableTextField();
    TableColumn column11 = panel.table.getColumnModel().getColumn(11);
    column11.setCellEditor(new DelegatingCellEditor(cellEditor11));
    column11.setCellRenderer(new CellRenderer());
    ModifiableTextField cellEditor12 = new ModifiableTextField();
    TableColumn column12 = panel.table.getColumnModel().getColumn(12);
    column12.setCellEditor(new DelegatingCellEditor(cellEditor12));
    column12.setCellRenderer(new CellRenderer());
    ModifiableTextField cellEditor13 = new ModifiableTextField();
    TableColumn column13 = panel.table.getColumnModel().getColumn(13);
    column13.setCellEditor(new DelegatingCellEditor(cellEditor13));
    column13.setCellRenderer(new CellRenderer());
    ModifiableTextField cellEditor14 = new ModifiableTextField();
    TableColumn column14 = panel.table.getColumnModel().getColumn(14);
    column14.setCellEditor(new DelegatingCellEditor(cellEditor14));
    column14.setCellRenderer(new CellRenderer());
    ModifiableTextField cellEditor15 = new ModifiableTextField();
    TableColumn column15 = panel.table.getColumnModel().getColumn(15);
    column15.setCellEditor(new DelegatingCellEditor(cellEditor15));
    column15.setCellRenderer(new CellRenderer());
    ModifiableTextField cellEditor16 = new ModifiableTextField();
    TableColumn column16 = panel.table.getColumnModel().getColumn(16);
    column16.setCellEditor(new DelegatingCellEditor(cellEditor16));
    column16.setCellRenderer(new CellRenderer());
    // Column configuration runs only after every editor and renderer is attached.
    panel.table.configureColumns();
    panel.table.setCellSelectionEnabled(true);
    // Column 0 (the row name) is read-only; columns 1 to 16, all of which received editors above,
    // are editable.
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
    // With sorting, resizing and reordering off, view column positions stay equal to model column
    // indices, which the per-index settings below depend on.
    panel.table.setSortable(false);
    panel.table.setResizable(false);
    panel.table.setReorderable(false);
    panel.table.refresh();
    // updateModel runs after the table refresh and before row height, widths and alignment are
    // set.
    panel.updateModel();
    panel.table.setSortColumn(0);
    panel.table.setRowHeight(20);
    // Alignment calls take the code first and the column second, while the width setters take the
    // column first; code 10 is used for columns 0 and 1, code 11 for columns 2 to 16.
    panel.table.setColumnAlignment(10, 0);
    panel.table.setColumnMinWidth(0, 100);
    panel.table.setColumnPreferredWidth(0, 110);
    panel.table.setColumnMaxWidth(0, 135);
    // Column 1 holds the combo box and is the widest: minimum 120, preferred 130, maximum 155.
    panel.table.setColumnAlignment(10, 1);
    panel.table.setColumnMinWidth(1, 120);
    panel.table.setColumnPreferredWidth(1, 130);
    panel.table.setColumnMaxWidth(1, 155);
    panel.table.setColumnAlignment(11, 2);
    panel.table.setColumnMinWidth(2, 100);
    panel.table.setColumnPreferredWidth(2, 110);
    panel.table.setColumnMaxWidth(2, 135);
    panel.table.setColumnAlignment(11, 3);
    panel.table.setColumnMinWidth(3, 100);
    panel.table.setColumnPreferredWidth(3, 110);
    panel.table.setColumnMaxWidth(3, 135);
    // Every column keeps minimum = preferred − 10 and maximum = preferred + 25; for example,
    // column 4 is 110/120/145, and columns 5 to 16 are all 90/100/125.
    panel.table.setColumnAlignment(11, 4);
    panel.table.setColumnMinWidth(4, 110);
    panel.table.setColumnPreferredWidth(4, 120);
    panel.table.setColumnMaxWidth(4, 145);
    panel.table.setColumnAlignment(11, 5);
    panel.table.setColumnMinWidth(5, 90);
    panel.table.setColumnPreferredWidth(5, 100);
    panel.table.setColumnMaxWidth(5, 125);
    panel.table.setColumnAlignment(11, 6);
    panel.table.setColumnMinWidth(6, 90);
    panel.table.setColumnPreferredWidth(6, 100);
    panel.table.setColumnMaxWidth(6, 125);
    panel.table.setColumnAlignment(11, 7);
    panel.table.setColumnMinWidth(7, 90);
    panel.table.setColumnPreferredWidth(7, 100);
    panel.table.setColumnMaxWidth(7, 125);
    panel.table.setColumnAlignment(11, 8);
    panel.table.setColumnMinWidth(8, 90);
    panel.table.setColumnPreferredWidth(8, 100);
    panel.table.setColumnMaxWidth(8, 125);
    panel.table.setColumnAlignment(11, 9);
    panel.table.setColumnMinWidth(9, 90);
    panel.table.setColumnPreferredWidth(9, 100);
    panel.table.setColumnMaxWidth(9, 125);
    panel.table.setColumnAlignment(11, 10);
    panel.table.setColumnMinWidth(10, 90);
    panel.table.setColumnPreferredWidth(10, 100);
    panel.table.setColumnMaxWidth(10, 125);
    panel.table.setColumnAlignment(11, 11);
    panel.table.setColumnMinWidth(11, 90);
    panel.table.setColumnPreferredWidth(11, 100);
    panel.table.setColumnMaxWidth(11, 125);
    panel.table.setColumnAlignment(11, 12);
    panel.table.setColumnMinWidth(12, 90);
    panel.table.setColumnPreferredWidth(12, 100);
    panel.table.setColumnMaxWidth(12, 125);
    panel.table.setColumnAlignment(11, 13);
    panel.table.setColumnMinWidth(13, 90);
    panel.table.setColumnPreferredWidth(13, 100);
    panel.table.setColumnMaxWidth(13, 125);
    panel.table.setColumnAlignment(11, 14);
    panel.table.setColumnMinWidth(14, 90);
    panel.table.setColumnPreferredWidth(14, 100);
    panel.table.setColumnMaxWidth(14, 125);
    panel.table.setColumnAlignment(11, 15);
    panel.table.setColumnMinWidth(15, 90);
    panel.table.setColumnPreferredWidth(15, 100);
    panel.table.setColumnMaxWidth(15, 125);
    panel.table.setColumnAlignment(11, 16);
    panel.table.setColumnMinWidth(16, 90);
    panel.table.setColumnPreferredWidth(16, 100);
    panel.table.setColumnMaxWidth(16, 125);

    // Scroll bars appear only when needed; with auto-resize off, the preferred widths add up to
    // 110+130+110+110+120+12×100 = 1780 pixels, so a narrower view shows the horizontal bar.
    JScrollPane scrollPane = new JScrollPane(panel.table);
    scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    panel.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    scrollPane.setBorder(new EmptyBorder(1,1,1,1));
    // The frame becomes visible only after the layout has received the fully configured scroll
    // pane.
    panel.buildLayout(scrollPane);
    panel.setVisible(true);
  }


}
