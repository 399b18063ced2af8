package hms.gui.basin2;

import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

import hms.Messages;
import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableSpinner;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.SpinnerCellEditor;
import hms.gui.table.CellRenderer;
import hms.gui.table.DataTable;
import hms.model.data.ModelSettings;

/**
 * Builds the data table, installs per-column editors, sizes the columns, wraps the table in a
 * scroll pane, then shows the dialog. Columns: 0 name, 1 length, 2 slope, 3 Manning's n, 4
 * increments, 5 shape, 6 circular diameter, 7 width, 8 side slope.
 */
final class TableInitializer
    implements Runnable
{
    final KWaveTableDialog dialog;

    /**
     * Receives the table model events and is handed to the DataTable. It may be the same object as
     * dialog.
     */
    private final KWaveTableDialog listener;

    TableInitializer(KWaveTableDialog dialog1, KWaveTableDialog dialog2)
    {
        dialog = dialog1;
        listener = dialog2;
    }

    public void run()
    {
        dialog.setupFrame();
        Object obj[][] = dialog.getRows();
        // Headers depend on the basin's unit system, so the labels are fixed when the table is
        // built.
        dialog.table = new DataTable(listener, obj, dialog.columnHeaders(dialog.basin.getUnitSystem()));
        dialog.table.getModel().addTableModelListener(listener);
        TableColumn tablecolumn;
        ModifiableTextField modifiabletextfield = new ModifiableTextField();
        tablecolumn = dialog.table.getColumnModel().getColumn(1);
        tablecolumn.setCellEditor(new DelegatingCellEditor(modifiabletextfield));
        tablecolumn.setCellRenderer(new CellRenderer());
        ModifiableTextField modifiabletextfield1 = new ModifiableTextField();
        tablecolumn = dialog.table.getColumnModel().getColumn(2);
        tablecolumn.setCellEditor(new DelegatingCellEditor(modifiabletextfield1));
        tablecolumn.setCellRenderer(new CellRenderer());
        ModifiableTextField modifiabletextfield2 = new ModifiableTextField();
        tablecolumn = dialog.table.getColumnModel().getColumn(3);
        tablecolumn.setCellEditor(new DelegatingCellEditor(modifiabletextfield2));
        tablecolumn.setCellRenderer(new CellRenderer());

        // The increments spinner starts at 1 and allows 1 to 99 in steps of 1. RowRefresher writes
        // at least 1, which keeps values within this range.
        ModifiableSpinner modifiablespinner = new ModifiableSpinner(new SpinnerNumberModel(1, 1, 99, 1));
        tablecolumn = dialog.table.getColumnModel().getColumn(4);
        tablecolumn.setCellEditor(new SpinnerCellEditor(modifiablespinner));
        tablecolumn.setCellRenderer(new CellRenderer());

        // These shape names must match the strings RowRefresher writes into column 5, since both
        // use the same message keys.
        Vector vector = new Vector();
        vector.add(Messages.getMessage("Global_KWave_Circle"));
        vector.add(Messages.getMessage("Global_KWave_Deep"));
        vector.add(Messages.getMessage("Global_KWave_Rectangle"));
        vector.add(Messages.getMessage("Global_KWave_Trapezoid"));
        vector.add(Messages.getMessage("Global_KWave_Triangle"));
        // Sorted with the model collator, so the drop-down order follows the locale rather than
        // the order added.
        Collections.sort(vector, ModelSettings.getCollator());

        tablecolumn.setCellRenderer(new CellRenderer());
        ModifiableComboBox modifiablecombobox = new ModifiableComboBox();

        modifiablecombobox.setModel(new DefaultComboBoxModel(vector));
        tablecolumn = dialog.table.getColumnModel().getColumn(5);
        tablecolumn.setCellEditor(new DelegatingCellEditor(modifiablecombobox));

        ModifiableTextField modifiabletextfield3 = new ModifiableTextField();
        tablecolumn = dialog.table.getColumnModel().getColumn(6);
        tablecolumn.setCellEditor(new DelegatingCellEditor(modifiabletextfield3));
        tablecolumn.setCellRenderer(new CellRenderer());

        ModifiableTextField modifiabletextfield4 = new ModifiableTextField();
        tablecolumn = dialog.table.getColumnModel().getColumn(7);
        tablecolumn.setCellEditor(new DelegatingCellEditor(modifiabletextfield4));
        tablecolumn.setCellRenderer(new CellRenderer());

        ModifiableTextField modifiabletextfield5 = new ModifiableTextField();
        tablecolumn = dialog.table.getColumnModel().getColumn(8);
        tablecolumn.setCellEditor(new DelegatingCellEditor(modifiabletextfield5));
        tablecolumn.setCellRenderer(new CellRenderer());

        // Editors and renderers are attached before configureColumns and before editability is set
        // per column.
        dialog.table.configureColumns();
        dialog.table.setCellSelectionEnabled(true);
        dialog.table.setColumnEditable(false, 0);   //name
        dialog.table.setColumnEditable(true, 1);    //length
        dialog.table.setColumnEditable(true, 2);    //slope
        dialog.table.setColumnEditable(true, 3);    //manning's n
        dialog.table.setColumnEditable(true, 4);    //# of increments
        dialog.table.setColumnEditable(true, 5);    //cross-section shape
        dialog.table.setColumnEditable(true, 6);    //circular diameter
        dialog.table.setColumnEditable(true, 7);    //width
        dialog.table.setColumnEditable(true, 8);    //side slope
        dialog.table.setSortable(false);
        dialog.table.setReorderable(false);
        dialog.table.setResizable(false);
        dialog.table.refresh();
        // Rows are loaded after the first refresh. Column 0 is then the key used to find a row by
        // element name.
        dialog.refreshTable();
        dialog.table.setSortColumn(0);
        dialog.table.setRowHeight(20);

        // Minimum, preferred and maximum widths are in pixels. Totals: preferred 8 × 110 + 90 =
        // 970, minimum 8 × 100 + 80 = 880, maximum 8 × 135 + 115 = 1195.
        dialog.table.setColumnAlignment(10, 0);
        dialog.table.setColumnMinWidth(0, 100);
        dialog.table.setColumnPreferredWidth(0, 110);
        dialog.table.setColumnMaxWidth(0, 135);

        dialog.table.setColumnAlignment(11, 1);
        dialog.table.setColumnMinWidth(1, 100);
        dialog.table.setColumnPreferredWidth(1, 110);
        dialog.table.setColumnMaxWidth(1, 135);

        dialog.table.setColumnAlignment(11, 2);
        dialog.table.setColumnMinWidth(2, 100);
        dialog.table.setColumnPreferredWidth(2, 110);
        dialog.table.setColumnMaxWidth(2, 135);

        dialog.table.setColumnAlignment(11, 3);
        dialog.table.setColumnMinWidth(3, 100);
        dialog.table.setColumnPreferredWidth(3, 110);
        dialog.table.setColumnMaxWidth(3, 135);

        dialog.table.setColumnAlignment(11, 4);
        dialog.table.setColumnMinWidth(4, 80);
        dialog.table.setColumnPreferredWidth(4, 90);
        dialog.table.setColumnMaxWidth(4, 115);

        dialog.table.setColumnAlignment(10, 5);
        dialog.table.setColumnMinWidth(5, 100);
        dialog.table.setColumnPreferredWidth(5, 110);
        dialog.table.setColumnMaxWidth(5, 135);

        dialog.table.setColumnAlignment(11, 6);
        dialog.table.setColumnMinWidth(6, 100);
        dialog.table.setColumnPreferredWidth(6, 110);
        dialog.table.setColumnMaxWidth(6, 135);

        dialog.table.setColumnAlignment(11, 7);
        dialog.table.setColumnMinWidth(7, 100);
        dialog.table.setColumnPreferredWidth(7, 110);
        dialog.table.setColumnMaxWidth(7, 135);

        dialog.table.setColumnAlignment(11, 8);
        dialog.table.setColumnMinWidth(8, 100);
        dialog.table.setColumnPreferredWidth(8, 110);
        dialog.table.setColumnMaxWidth(8, 135);

        JScrollPane jscrollpane = new JScrollPane(dialog.table);
        // 30 is HORIZONTAL_SCROLLBAR_AS_NEEDED and 20 is VERTICAL_SCROLLBAR_AS_NEEDED.
        jscrollpane.setHorizontalScrollBarPolicy(30);
        jscrollpane.setVerticalScrollBarPolicy(20);
        // 0 is AUTO_RESIZE_OFF, so columns keep the widths above and a wide table scrolls sideways
        // instead of shrinking.
        dialog.table.setAutoResizeMode(0);
        jscrollpane.setBorder(new EmptyBorder(1, 1, 1, 1));

        // The dialog is made visible only after layout, so it never appears without its table.
        dialog.buildLayout(jscrollpane);
        dialog.setVisible(true);
    }
}
