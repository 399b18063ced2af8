/*
 * Builds and shows the LinearReservoirEditor's table as a Runnable. It sets up the frame and
 * creates a DataTable from the editor's rows and unit-system column names. It then installs an
 * editor and renderer on each of columns 1 to 9, sets editability and sizes, wraps the table in a
 * scroll pane and makes the editor visible. The table is stored in the editor's table field, which
 * LinResRowUpdater and LinResTableRefresher also read, and the updater writes cells by the fixed
 * column indexes set up here. The listener is passed to the DataTable and added as a model
 * listener, so it receives the model's change events.
 */
package hms.gui.basin2;

import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

final class LinResTableBuilder implements Runnable {

    /**
     * Passed to the DataTable constructor and registered as the model's TableModelListener.
     */
    private final LinearReservoirEditor listener;
    final LinearReservoirEditor owner;

    LinResTableBuilder(LinearReservoirEditor owner, LinearReservoirEditor listener){
        this.owner = owner;
        this.listener = listener;
    }

    public void run(){

        // Called before any table work; the table itself is attached to the frame only at
        // buildLayout near the end.
        owner.setupFrame();

        // refresh

        Object[][] tableData = owner.getRows();

        // Replaces owner.table with a new table each time run executes, built from the current
        // rows and the column names for the basin's unit system.
        owner.table = new hms.gui.table.DataTable(listener,tableData,owner.buildColumnNames(owner.basin.getUnitSystem()));
        hms.gui.table.EditableTableModel2 model = (hms.gui.table.EditableTableModel2)owner.table.getModel();
        // Model events for edited cells reach the listener from this point on.
        model.addTableModelListener(listener);

        // INITIAL LINEAR ROUTING COMBO

        Vector linresChoices = new Vector();

        // These are the same two localized messages that LinResRowUpdater writes into column 1, so
        // the updater's values match one of the combo entries.
        String linresDischarge = hms.Messages.getMessage("Global_LinRes_Dis");
        String linresDischargeArea = hms.Messages.getMessage("Global_LinRes_DisPerArea");

        linresChoices.add(linresDischarge);
        linresChoices.add(linresDischargeArea);

        // Sorted with the model collator, so the order on screen follows the localized text rather
        // than the order the entries were added.
        Collections.sort(linresChoices, hms.model.data.ModelSettings.getCollator());

        hms.gui.editor.ModifiableComboBox combobox = new hms.gui.editor.ModifiableComboBox();
        combobox.setModel(new DefaultComboBoxModel(linresChoices));

        // Columns are fetched by view position from getColumnModel(); they line up with the model
        // columns the updaters write only while the columns keep their order.
        TableColumn linres1Col = owner.table.getColumnModel().getColumn(1);
        linres1Col.setCellRenderer(new hms.gui.table.CellRenderer());
        linres1Col.setCellEditor(new hms.gui.editor.DelegatingCellEditor(combobox));

        // linres 1a
        hms.gui.editor.ModifiableTextField textbox = new hms.gui.editor.ModifiableTextField();

        // Columns 2 to 4 and 6 to 8 each get their own text field editor, one instance per column.
        TableColumn linres1a = owner.table.getColumnModel().getColumn(2);
        linres1a.setCellEditor(new hms.gui.editor.DelegatingCellEditor(textbox));
        linres1a.setCellRenderer(new hms.gui.table.CellRenderer());

        // linres 1b
        hms.gui.editor.ModifiableTextField percumbox = new hms.gui.editor.ModifiableTextField();

        TableColumn linres1b = owner.table.getColumnModel().getColumn(3);
        linres1b.setCellEditor(new hms.gui.editor.DelegatingCellEditor(percumbox));
        linres1b.setCellRenderer(new hms.gui.table.CellRenderer());

        // linres 1c
        hms.gui.editor.ModifiableTextField keyLinResBox = new hms.gui.editor.ModifiableTextField();

        TableColumn linres1c = owner.table.getColumnModel().getColumn(4);
        linres1c.setCellEditor(new hms.gui.editor.DelegatingCellEditor(keyLinResBox));
        linres1c.setCellRenderer(new hms.gui.table.CellRenderer());

        // linres 1 subreaches

        SpinnerNumberModel spinnenvalueLinRes1 = new SpinnerNumberModel(1,1,99,1);
        hms.gui.editor.ModifiableSpinner numcellValueLinRes1 = new hms.gui.editor.ModifiableSpinner(spinnenvalueLinRes1);

        TableColumn linres1d = owner.table.getColumnModel().getColumn(5);
        linres1d.setCellEditor(new hms.gui.editor.SpinnerCellEditor(numcellValueLinRes1));
        linres1d.setCellRenderer(new hms.gui.table.CellRenderer());

        // linres 2a
        hms.gui.editor.ModifiableTextField textbox2 = new hms.gui.editor.ModifiableTextField();

        TableColumn linres2a = owner.table.getColumnModel().getColumn(6);
        linres2a.setCellEditor(new hms.gui.editor.DelegatingCellEditor(textbox2));
        linres2a.setCellRenderer(new hms.gui.table.CellRenderer());

        // linres 2b
        hms.gui.editor.ModifiableTextField percumbox2 = new hms.gui.editor.ModifiableTextField();

        TableColumn linres2b = owner.table.getColumnModel().getColumn(7);
        linres2b.setCellEditor(new hms.gui.editor.DelegatingCellEditor(percumbox2));
        linres2b.setCellRenderer(new hms.gui.table.CellRenderer());

        // linres 2c
        hms.gui.editor.ModifiableTextField keyLinResBox2 = new hms.gui.editor.ModifiableTextField();

        TableColumn linres2c = owner.table.getColumnModel().getColumn(8);
        linres2c.setCellEditor(new hms.gui.editor.DelegatingCellEditor(keyLinResBox2));
        linres2c.setCellRenderer(new hms.gui.table.CellRenderer());

        // linres2d num subreaches

        SpinnerNumberModel spinnenvalueLinRes2 = new SpinnerNumberModel(1,1,99,1);
        hms.gui.editor.ModifiableSpinner numcellValueLinRes2 = new hms.gui.editor.ModifiableSpinner(spinnenvalueLinRes2);

        TableColumn linres2d = owner.table.getColumnModel().getColumn(9);
        linres2d.setCellEditor(new hms.gui.editor.SpinnerCellEditor(numcellValueLinRes2));
        linres2d.setCellRenderer(new hms.gui.table.CellRenderer());

        // Runs after all editors and renderers are in place and before the editability flags are
        // set.
        owner.table.configureColumns();

        // resede attributes
        owner.table.setCellSelectionEnabled(true);
        // Column 0, the element name, is read-only; columns 1 to 9 are editable at column level,
        // while LinResRowUpdater can still lock single cells.
        owner.table.setColumnEditable(false,0);
        owner.table.setColumnEditable(true,1);
        owner.table.setColumnEditable(true,2);
        owner.table.setColumnEditable(true,3);
        owner.table.setColumnEditable(true,4);
        owner.table.setColumnEditable(true,5);
        owner.table.setColumnEditable(true,6);
        owner.table.setColumnEditable(true,7);
        owner.table.setColumnEditable(true,8);
        owner.table.setColumnEditable(true,9);
        owner.table.setSortable(false);
        owner.table.setReorderable(false);
        owner.table.setResizable(false);

        // The owner's beforeRefresh runs only after the table has been configured and refreshed.
        owner.table.refresh();

        owner.beforeRefresh();

        // set some other rendering options

        owner.table.setDefaultAlignment(SwingConstants.CENTER);
        owner.table.setRowHeight(20);

        // Set cell sizes

        owner.table.setColumnSizes(SwingConstants.LEADING, 0, 100, 110, 135);
        // Each column gets three numeric sizes. The name and mode columns are leading-aligned and
        // the value and count columns trailing, and count columns 5 and 9 are 10 larger in each
        // size than the other value columns.
        owner.table.setColumnSizes(SwingConstants.LEADING, 1, 120, 130, 155);
        for (int col = 2; col <= 4; col++)
            owner.table.setColumnSizes(SwingConstants.TRAILING, col, 100, 110, 135);
        owner.table.setColumnSizes(SwingConstants.TRAILING, 5, 110, 120, 145);
        for (int col = 6; col <= 8; col++)
            owner.table.setColumnSizes(SwingConstants.TRAILING, col, 100, 110, 135);
        owner.table.setColumnSizes(SwingConstants.TRAILING, 9, 110, 120, 145);


        JScrollPane thePane = new JScrollPane(owner.table);
        thePane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        thePane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // AUTO_RESIZE_OFF keeps the set widths and lets the scroll pane show a horizontal bar when
        // the columns are wider than the view.
        owner.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        thePane.setBorder(new EmptyBorder(1,1,1,1));
        owner.buildLayout(thePane);

        // Shown last, once the layout holds the scroll pane.
        owner.setVisible(true);
    }
}
