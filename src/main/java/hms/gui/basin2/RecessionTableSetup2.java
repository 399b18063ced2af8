/*
 * Runnable that builds the recession dialog's table for columns 0 to 7, installs its editors and
 * renderers, sizes the columns and shows the dialog. Columns 1 and 5 are mode selectors, each a
 * combo of two message-bundle labels. Columns 2, 3, 4, 6 and 7 take typed values through text
 * fields, and column 0 holds the name and is read-only. The combo labels are the same texts that
 * RecessionRowUpdater and RecessionTableRefresher write into columns 1 and 5.
 */
package hms.gui.basin2;

import hms.Messages;
import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.gui.table.CellRenderer;
import hms.gui.table.DataTable;
import hms.gui.table.EditableTableModel2;
import hms.model.data.ModelSettings;

import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

final class RecessionTableSetup2
        implements Runnable {
    final RecessionDialog owner;
    private final RecessionDialog listener;

    RecessionTableSetup2(RecessionDialog owner, RecessionDialog listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {

        // Frame setup comes first; the rows and the unit-system column names come from the owner
        // before the table is built.
        owner.setupFrame();
        Object[][] data = owner.getRows();


        // The listener is passed to the table and also added to its model, so model changes reach
        // the dialog.
        owner.table = new DataTable(listener, data, RecessionDialog.getColumnNames(owner, owner.basin.getUnitSystem()));
        ((EditableTableModel2) owner.table.getModel()).addTableModelListener(listener);
      


        // The two discharge-mode labels are sorted by the name comparator, so their combo order
        // follows the displayed text.
        Vector flowChoices = new Vector();
        String leftMethod = Messages.getMessage("Global_Recession_Dis");
        String rightMethod = Messages.getMessage("Global_Recession_DisPerArea");
        flowChoices.add(leftMethod);
        flowChoices.add(rightMethod);
        Collections.sort(flowChoices, ModelSettings.nameComparator());

        ModifiableComboBox a = new ModifiableComboBox();
        a.setModel(new DefaultComboBoxModel(flowChoices));

        owner.table.getColumnModel().getColumn(1).setCellRenderer(new CellRenderer());
        owner.table.getColumnModel().getColumn(1).setCellEditor( new DelegatingCellEditor(a));

        // Columns 2 to 4 each get their own text field in a delegating editor and a fresh
        // renderer.
        ModifiableTextField c = new ModifiableTextField();
        owner.table.getColumnModel().getColumn( 2 ).setCellEditor( new DelegatingCellEditor(c) );
        owner.table.getColumnModel().getColumn(2).setCellRenderer(new CellRenderer());
        ModifiableTextField d = new ModifiableTextField();
        owner.table.getColumnModel().getColumn( 3 ).setCellEditor( new DelegatingCellEditor(d) );
        owner.table.getColumnModel().getColumn(3).setCellRenderer(new CellRenderer());
        ModifiableTextField e = new ModifiableTextField();
        owner.table.getColumnModel().getColumn( 4 ).setCellEditor( new DelegatingCellEditor(e) );
        owner.table.getColumnModel().getColumn(4).setCellRenderer(new CellRenderer());



        // The threshold-mode labels are sorted the same way before filling the column-5 combo.
        Vector thresholdChoices = new Vector();
        String col4Left = Messages.getMessage("Global_Recession_ThresholdFlow");
        String col4Center = Messages.getMessage("Global_Recession_ThresholdRatio");
        thresholdChoices.add(col4Left);
        thresholdChoices.add(col4Center);
        Collections.sort(thresholdChoices, ModelSettings.nameComparator());

        ModifiableComboBox k = new ModifiableComboBox();
        k.setModel(new DefaultComboBoxModel(thresholdChoices));
        owner.table.getColumnModel().getColumn(5).setCellRenderer(new CellRenderer());
        owner.table.getColumnModel().getColumn(5).setCellEditor( new DelegatingCellEditor(k));

        ModifiableTextField m = new ModifiableTextField();
        owner.table.getColumnModel().getColumn( 6 ).setCellEditor( new DelegatingCellEditor(m) );
        owner.table.getColumnModel().getColumn(6).setCellRenderer(new CellRenderer());
        ModifiableTextField n = new ModifiableTextField();
        owner.table.getColumnModel().getColumn( 7 ).setCellEditor( new DelegatingCellEditor(n) );
        owner.table.getColumnModel().getColumn(7).setCellRenderer(new CellRenderer());

        // Only column 0 is locked here; per-row locks for unused value cells are set by the row
        // updater and refresher.
        owner.table.configureColumns();
        owner.table.setCellSelectionEnabled( true );
        owner.table.setColumnEditable( false, 0 );
        owner.table.setColumnEditable( true, 1 );
        owner.table.setColumnEditable( true, 2 );
        owner.table.setColumnEditable( true, 3 );
        owner.table.setColumnEditable( true, 4 );
        owner.table.setColumnEditable( true, 5 );
        owner.table.setColumnEditable( true, 6 );
        owner.table.setColumnEditable( true, 7 );
        owner.table.setSortable( false );
        owner.table.setReorderable( false );
        owner.table.setResizable( false );
        // The table is refreshed before beforeRefresh is called on the owner.
        owner.table.refresh();
        owner.beforeRefresh();

        owner.table.setSortColumn(0);
        owner.table.setRowHeight(20);

        // Column 1 gets the widest sizes: 120, 130 and 155. Columns 0, 1 and 5 pass 10 as the
        // first argument, and the value columns pass 11.
        owner.table.setColumnSizes(10, 0, 100, 110, 135);

        owner.table.setColumnSizes(10, 1, 120, 130, 155);
        for (int col = 2; col <= 4; col++)
            owner.table.setColumnSizes(11, col, 100, 110, 135);
        owner.table.setColumnSizes(10, 5, 100, 110, 135);
        owner.table.setColumnSizes(11, 6, 100, 110, 135);
        owner.table.setColumnSizes(11, 7, 100, 110, 135);

        JScrollPane scroller = new JScrollPane( owner.table );
        scroller.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        scroller.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
        // Auto-resize is off, so the set widths hold and the pane scrolls horizontally when they
        // overflow.
        owner.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        scroller.setBorder( new EmptyBorder( 1, 1, 1, 1 ) );
        owner.buildLayout(scroller);

        // The dialog is shown last, after the scroll pane has been added to the layout.
        owner.setVisible( true );



    }

}
