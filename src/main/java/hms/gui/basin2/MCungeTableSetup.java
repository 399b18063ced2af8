/*
 * Runnable that builds the MCunge dialog's table, wires its editors, sizes its columns and shows
 * the dialog. It asks the owner for frame setup and row data, then creates the table with the
 * shared listener. Columns 1 to 4 and 6 to 10 get text editors, column 5 a combo of sorted
 * cross-section shape labels, and column 11 a combo of distance-elevation paired-data tables.
 * Column 0 stays read-only, and the dialog is made visible only after the scroll pane is laid out.
 */
package hms.gui.basin2;

import hms.Messages;
import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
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
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

final class MCungeTableSetup
        implements Runnable {
    final MCungeDialog owner;
    private final MCungeDialog listener;

    MCungeTableSetup(MCungeDialog owner, MCungeDialog listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {

        // Frame setup runs before the table exists; the rows come from the owner as an object
        // grid.
        owner.setupFrame();

        Object[][] data = owner.getRows();

        // Column names follow the basin's unit system. The same listener is passed to the table
        // and added to its model, so cell edits reach the dialog.
        owner.table = new DataTable(listener, data, MCungeDialog.getColumnNames(owner, owner.basin.getUnitSystem()));
        ((EditableTableModel2) owner.table.getModel()).addTableModelListener(listener);
      
        // Each text column gets its own field wrapped in a delegating editor, plus a fresh
        // renderer.
        ModifiableTextField d = new ModifiableTextField();
        owner.table.getColumnModel().getColumn( 1 ).setCellEditor( new DelegatingCellEditor(d) );
        owner.table.getColumnModel().getColumn(1).setCellRenderer(new CellRenderer());
        ModifiableTextField f = new ModifiableTextField();
        owner.table.getColumnModel().getColumn( 2 ).setCellEditor( new DelegatingCellEditor(f) );
        owner.table.getColumnModel().getColumn(2).setCellRenderer(new CellRenderer());
        ModifiableTextField g = new ModifiableTextField();
        owner.table.getColumnModel().getColumn( 3 ).setCellEditor( new DelegatingCellEditor(g) );
        owner.table.getColumnModel().getColumn(3).setCellRenderer(new CellRenderer());
        ModifiableTextField h = new ModifiableTextField();
        owner.table.getColumnModel().getColumn( 4 ).setCellEditor( new DelegatingCellEditor(h) );
        owner.table.getColumnModel().getColumn(4).setCellRenderer(new CellRenderer());


        // cross-section shape choices
        Vector shapeChoices = new Vector();
        // Shape labels come from the message bundle and are sorted by the name comparator, so the
        // combo order follows the displayed text, not the order the labels are added.
        String leftOption = Messages.getMessage("Global_MCunge_Circle");
        String centerLeftOption = Messages.getMessage("Global_MCunge_8Point");
        String centerOption = Messages.getMessage("Global_MCunge_Rectangle");
        String centerRightOption = Messages.getMessage("Global_MCunge_Trapezoid");
        String rightOption = Messages.getMessage("Global_MCunge_Triangle");
        shapeChoices.add(leftOption);
        shapeChoices.add(centerLeftOption);
        shapeChoices.add(centerOption);
        shapeChoices.add(centerRightOption);
        shapeChoices.add(rightOption);
        Collections.sort(shapeChoices, ModelSettings.nameComparator());

        TableColumn e = owner.table.getColumnModel().getColumn(4);
        e.setCellRenderer(new CellRenderer());

        // Column 5 edits the shape through a combo holding the sorted labels.
        ModifiableComboBox j = new ModifiableComboBox();
        j.setModel(new DefaultComboBoxModel(shapeChoices));
        owner.table.getColumnModel().getColumn(5).setCellEditor(new DelegatingCellEditor(j));
        ModifiableTextField k = new ModifiableTextField();
        owner.table.getColumnModel().getColumn( 6 ).setCellEditor( new DelegatingCellEditor(k) );
        owner.table.getColumnModel().getColumn(6).setCellRenderer(new CellRenderer());
        ModifiableTextField l = new ModifiableTextField();
        owner.table.getColumnModel().getColumn( 7 ).setCellEditor( new DelegatingCellEditor(l) );
        owner.table.getColumnModel().getColumn(7).setCellRenderer(new CellRenderer());
        ModifiableTextField m = new ModifiableTextField();
        owner.table.getColumnModel().getColumn( 8 ).setCellEditor( new DelegatingCellEditor(m) );
        owner.table.getColumnModel().getColumn(8).setCellRenderer(new CellRenderer());
        ModifiableTextField n = new ModifiableTextField();
        owner.table.getColumnModel().getColumn( 9 ).setCellEditor( new DelegatingCellEditor(n) );
        owner.table.getColumnModel().getColumn(9).setCellRenderer(new CellRenderer());
        ModifiableTextField o = new ModifiableTextField();
        owner.table.getColumnModel().getColumn( 10).setCellEditor( new DelegatingCellEditor(o) );
        owner.table.getColumnModel().getColumn(10).setCellRenderer(new CellRenderer());


        // paired data tables selectable for the last column
        Vector sortedTableChoices = new Vector();
        // Sorts the returned list of distance-elevation tables in place by key. The no-table label
        // is added first, so it is always the combo's first entry, followed by each table's path
        // label in sorted order.
        List mcungePairedDataTables = DataCache.getPairedDataTables(PairedDataType.DISTANCE_ELEVATION);

        Collections.sort(mcungePairedDataTables, new KeyComparator());
        sortedTableChoices.add(Messages.getMessage("Global_MCunge_TableNoName"));
        for (int x=0; x<mcungePairedDataTables.size(); x++) {
            DssRecord tmpData = (DssRecord) mcungePairedDataTables.get(x);
            sortedTableChoices.add(tmpData.getPathLabel());
        }
        ModifiableComboBox c = new ModifiableComboBox();
        c.setModel(new DefaultComboBoxModel(sortedTableChoices));
        owner.table.getColumnModel().getColumn( 11).setCellEditor( new DelegatingCellEditor(c) );
        owner.table.getColumnModel().getColumn(11).setCellRenderer(new CellRenderer());

        // Column 0 holds the element name and is locked; columns 1 to 11 are editable. Sorting,
        // reordering and resizing by the user are all turned off.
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
        owner.table.setColumnEditable( true, 8 );
        owner.table.setColumnEditable( true, 9 );
        owner.table.setColumnEditable( true, 10 );
        owner.table.setColumnEditable( true, 11 );
        owner.table.setSortable( false );
        owner.table.setReorderable( false );
        owner.table.setResizable( false );
        // The table is refreshed before prepareRefresh is called on the owner.
        owner.table.refresh();
        owner.prepareRefresh();

        owner.table.setSortColumn(0);
        owner.table.setRowHeight(20);

        // Columns 0, 5 and 11 pass 10 as the first argument and the others pass 11. Column 5 gets
        // the narrower widths 80, 90 and 115, against 100, 110 and 135 elsewhere.
        owner.table.setColumnSizes(10, 0, 100, 110, 135);
        for (int col = 1; col <= 4; col++)
            owner.table.setColumnSizes(11, col, 100, 110, 135);
        owner.table.setColumnSizes(10, 5, 80, 90, 115);
        for (int col = 6; col <= 10; col++)
            owner.table.setColumnSizes(11, col, 100, 110, 135);
        owner.table.setColumnSizes(10, 11, 100, 110, 135);


        // With auto-resize off, the columns keep these widths and the scroll pane shows a
        // horizontal bar when they exceed the view.
        JScrollPane scroller = new JScrollPane( owner.table );
        scroller.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        scroller.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
        owner.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        scroller.setBorder( new EmptyBorder( 1, 1, 1, 1 ) );
        // The dialog is shown last, after the scroll pane has been placed in its layout.
        owner.buildLayout(scroller);

        owner.setVisible( true );



    }

}
