/*
 * Builds the KWaveTableDialog's table on the event thread and shows the dialog. It sets up the
 * frame, gets the rows and creates a DataTable with headers for the basin's unit system. It
 * registers the listener with the table and as the listener on the model. Next it installs editors
 * and renderers for columns 1 to 8 and sets editability, alignment and widths. Last it wraps the
 * table in a scroll pane, lays out the dialog and makes it visible.
 */
package hms.gui.basin2;

import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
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

final class TableInitializer
    implements Runnable
{
    /**
     * The dialog whose frame, table and layout this task builds; the table is assigned to its
     * table field.
     */
    final KWaveTableDialog dialog;

    /**
     * Passed to the DataTable and added as a model listener, so edits reach it.
     */
    private final KWaveTableDialog listener;

    TableInitializer(KWaveTableDialog dialog, KWaveTableDialog listener)
    {
        this.dialog = dialog;
        this.listener = listener;
    }

    public void run()
    {
        dialog.setupFrame();
        // Rows come from the dialog before the table exists, because they are passed into the
        // DataTable constructor.
        Object rows[][] = dialog.getRows();
        dialog.table = new DataTable(listener, rows, dialog.columnHeaders(dialog.basin.getUnitSystem()));
        dialog.table.getModel().addTableModelListener(listener);
        TableColumn column;
        ModifiableTextField lengthField = new ModifiableTextField();
        column = dialog.table.getColumnModel().getColumn(1);
        column.setCellEditor(new DelegatingCellEditor(lengthField));
        column.setCellRenderer(new CellRenderer());
        ModifiableTextField slopeField = new ModifiableTextField();
        column = dialog.table.getColumnModel().getColumn(2);
        column.setCellEditor(new DelegatingCellEditor(slopeField));
        column.setCellRenderer(new CellRenderer());
        ModifiableTextField manningField = new ModifiableTextField();
        column = dialog.table.getColumnModel().getColumn(3);
        column.setCellEditor(new DelegatingCellEditor(manningField));
        column.setCellRenderer(new CellRenderer());

        // Starts at 1 and allows 1 to 99 in steps of 1; RowRefresher also falls back to 1.
        ModifiableSpinner incrementSpinner = new ModifiableSpinner(new SpinnerNumberModel(1, 1, 99, 1));
        column = dialog.table.getColumnModel().getColumn(4);
        column.setCellEditor(new SpinnerCellEditor(incrementSpinner));
        column.setCellRenderer(new CellRenderer());

        Vector shapes = new Vector();
        shapes.add(Messages.getMessage("Global_KWave_Circle"));
        shapes.add(Messages.getMessage("Global_KWave_Deep"));
        shapes.add(Messages.getMessage("Global_KWave_Rectangle"));
        shapes.add(Messages.getMessage("Global_KWave_Trapezoid"));
        shapes.add(Messages.getMessage("Global_KWave_Triangle"));
        // Sorted with the model collator, so the combo order follows the localized shape names.
        Collections.sort(shapes, ModelSettings.getCollator());

        // column still refers to column 4 here, so this sets that column's renderer again; column
        // 5 only gets an editor below.
        column.setCellRenderer(new CellRenderer());
        ModifiableComboBox shapeBox = new ModifiableComboBox();

        shapeBox.setModel(new DefaultComboBoxModel(shapes));
        column = dialog.table.getColumnModel().getColumn(5);
        column.setCellEditor(new DelegatingCellEditor(shapeBox));

        ModifiableTextField diameterField = new ModifiableTextField();
        column = dialog.table.getColumnModel().getColumn(6);
        column.setCellEditor(new DelegatingCellEditor(diameterField));
        column.setCellRenderer(new CellRenderer());

        ModifiableTextField widthField = new ModifiableTextField();
        column = dialog.table.getColumnModel().getColumn(7);
        column.setCellEditor(new DelegatingCellEditor(widthField));
        column.setCellRenderer(new CellRenderer());

        ModifiableTextField sideSlopeField = new ModifiableTextField();
        column = dialog.table.getColumnModel().getColumn(8);
        column.setCellEditor(new DelegatingCellEditor(sideSlopeField));
        column.setCellRenderer(new CellRenderer());

        // Called after every editor and renderer is installed.
        dialog.table.configureColumns();
        dialog.table.setCellSelectionEnabled(true);
        // Only the name column is read-only here; RowRefresher later locks single cells in columns
        // 6 to 8 according to each row's shape.
        dialog.table.setColumnEditable(false, 0);   //name
        dialog.table.setColumnEditable(true, 1);    //length
        dialog.table.setColumnEditable(true, 2);    //slope
        dialog.table.setColumnEditable(true, 3);    //manning's n
        dialog.table.setColumnEditable(true, 4);    //# of increments
        dialog.table.setColumnEditable(true, 5);    //cross-section shape
        dialog.table.setColumnEditable(true, 6);    //circular diameter
        dialog.table.setColumnEditable(true, 7);    //width
        dialog.table.setColumnEditable(true, 8);    //side slope
        // Sorting, column reordering and resizing are turned off, so columns keep their order and
        // the widths set below.
        dialog.table.setSortable(false);
        dialog.table.setReorderable(false);
        dialog.table.setResizable(false);
        dialog.table.refresh();
        // The dialog's own refresh runs after the table's, once all editors are in place.
        dialog.refreshTable();
        dialog.table.setSortColumn(0);
        dialog.table.setRowHeight(20);

        // The name and shape columns share one alignment code, 10, and the numeric columns share
        // another, 11.
        dialog.table.setColumnAlignment(10, 0);
        // Most columns get 100 minimum, 110 preferred and 135 maximum; the increments column is
        // narrower at 80, 90 and 115.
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

        JScrollPane scrollPane = new JScrollPane(dialog.table);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // Columns keep the widths above and a wide table scrolls sideways
        // instead of shrinking.
        dialog.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));

        // The dialog is made visible only after the scroll pane is placed, so it opens already
        // complete.
        dialog.buildLayout(scrollPane);
        dialog.setVisible(true);
    }
}
