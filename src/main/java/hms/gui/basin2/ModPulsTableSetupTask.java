/*
 * Builds the ModPuls dialog's table and then shows the dialog. run sets up the frame, fills a
 * DataTable from owner.getRows with column names for the basin's unit system, and registers
 * listener for model changes. It then installs per-column editors and renderers, fixes layout
 * options and sizes, wraps the table in a scroll pane, hands it to buildLayout and makes the
 * dialog visible. This task replaces owner.table, which BasinRowUpdateTask reads later.
 */
package hms.gui.basin2;

import hms.Messages;
import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableSpinner;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.SpinnerCellEditor;
import hms.gui.table.CellRenderer;
import hms.gui.table.DataTable;
import hms.gui.table.EditableTableModel2;
import hms.model.data.DataCache;
import hms.model.data.DssRecord;
import hms.model.data.KeyComparator;
import hms.model.data.ModelSettings;
import hms.model.data.PairedDataType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

final class ModPulsTableSetupTask implements Runnable {
  final ModPulsDialog owner;
  /**
   * Receives table events and edits, while owner receives the built table and layout; both are
   * ModPulsDialog and may be the same instance.
   */
  private final ModPulsDialog listener;

  ModPulsTableSetupTask(ModPulsDialog owner, ModPulsDialog listener) {
    this.owner = owner;
    this.listener = listener;
  }

  public void run() {
    owner.setupFrame();
    Object[][] data = owner.getRows();
    owner.table = new DataTable(listener, data, owner.getColumnNames(owner.basin.getUnitSystem()));
    ((EditableTableModel2) owner.table.getModel()).addTableModelListener(listener);

    // Column 1 choices are the localized no-name entry first, then the path labels of cached
    // storage-outflow paired-data tables sorted by KeyComparator; with no cached tables, only the
    // no-name entry remains.
    Vector items = new Vector();
    List temp = DataCache.getPairedDataTables(PairedDataType.STORAGE_OUTFLOW);
    Collections.sort(temp, new KeyComparator());
    items.add(Messages.getMessage("Global_ModPuls_TableNoName"));
    for (int i = 0; i < temp.size(); i++) {
      DssRecord rec = (DssRecord) temp.get(i);
      items.add(rec.getPathLabel());
    }
    ModifiableComboBox mcb_mpTableCombo = new ModifiableComboBox();
    mcb_mpTableCombo.setModel(new DefaultComboBoxModel(items));
    TableColumn column = new TableColumn();
    column = owner.table.getColumnModel().getColumn(1);
    column.setCellEditor(new DelegatingCellEditor(mcb_mpTableCombo));
    column.setCellRenderer(new CellRenderer());

    // The reach-count editor is a spinner from 1 to 99 in steps of 1, starting at 1, which matches
    // the lower bound of 1 that BasinRowUpdateTask writes.
    ModifiableSpinner mspCombo = new ModifiableSpinner(new SpinnerNumberModel(1, 1, 99, 1));
    column = owner.table.getColumnModel().getColumn(2);
    column.setCellEditor(new SpinnerCellEditor(mspCombo));
    column.setCellRenderer(new CellRenderer());

    // Column 3 offers the two initial-condition labels ordered by the name comparator, so their
    // order follows the localized text rather than the order in which they are added.
    Vector items2 = new Vector();
    String inOutString = Messages.getMessage("Global_ModPuls_InOut");
    String initQString = Messages.getMessage("Global_ModPuls_InitQ");
    items2.add(inOutString);
    items2.add(initQString);
    Collections.sort(items2, ModelSettings.getNameComparator());
    column.setCellRenderer(new CellRenderer());
    ModifiableComboBox mcb_mpParam = new ModifiableComboBox();
    mcb_mpParam.setModel(new DefaultComboBoxModel(items2));
    column = owner.table.getColumnModel().getColumn(3);
    column.setCellEditor(new DelegatingCellEditor(mcb_mpParam));

    ModifiableTextField mtf = new ModifiableTextField();
    column = owner.table.getColumnModel().getColumn(4);
    column.setCellEditor(new DelegatingCellEditor(mtf));
    column.setCellRenderer(new CellRenderer());

    // Column 5 choices are built the same way as column 1, but from stage-flow tables.
    Vector items3 = new Vector();
    temp = DataCache.getPairedDataTables(PairedDataType.STAGE_FLOW);
    Collections.sort(temp, new KeyComparator());
    items3.add(Messages.getMessage("Global_ModPuls_TableNoName"));
    for (int i = 0; i < temp.size(); i++) {
      DssRecord rec = (DssRecord) temp.get(i);
      items3.add(rec.getPathLabel());
    }
    ModifiableComboBox mcb_mpTableCombo3 = new ModifiableComboBox();
    mcb_mpTableCombo3.setModel(new DefaultComboBoxModel(items3));
    column = owner.table.getColumnModel().getColumn(5);
    column.setCellEditor(new DelegatingCellEditor(mcb_mpTableCombo3));
    column.setCellRenderer(new CellRenderer());

    ModifiableTextField mtf2 = new ModifiableTextField();
    column = owner.table.getColumnModel().getColumn(6);
    column.setCellEditor(new DelegatingCellEditor(mtf2));
    column.setCellRenderer(new CellRenderer());

    owner.table.configureColumns();
    owner.table.setCellSelectionEnabled(true);

    // Column 0 is the read-only name column and columns 1 to 6 accept edits; per-cell editability
    // is applied afterwards by updateCellEditable, once the table has been refreshed.
    owner.table.setColumnEditable(false, 0);
    owner.table.setColumnEditable(true, 1);
    owner.table.setColumnEditable(true, 2);
    owner.table.setColumnEditable(true, 3);
    owner.table.setColumnEditable(true, 4);
    owner.table.setColumnEditable(true, 5);
    owner.table.setColumnEditable(true, 6);
    owner.table.setSortable(false);
    owner.table.setResizable(false);
    owner.table.setReorderable(false);
    owner.table.refresh();
    owner.updateCellEditable();
    owner.table.setSortColumn(0);
    owner.table.setRowHeight(20);
    owner.table.setColumnSizes(10, 0, 100, 110, 135);
    owner.table.setColumnSizes(10, 1, 100, 110, 135);
    owner.table.setColumnSizes(11, 2, 80, 90, 115);
    owner.table.setColumnSizes(10, 3, 100, 110, 135);
    owner.table.setColumnSizes(11, 4, 100, 110, 135);
    owner.table.setColumnSizes(10, 5, 100, 110, 135);
    owner.table.setColumnSizes(11, 6, 100, 110, 135);
    JScrollPane scrollPane = new JScrollPane(owner.table);
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    // With auto-resize off, the set column sizes stand, and the scroll pane adds a horizontal bar
    // when the columns are wider than the view.
    owner.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    scrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
    // The dialog is made visible only after the scroll pane has been placed in its layout.
    owner.buildLayout(scrollPane);
    owner.setVisible(true);
  }
}
