/*
 * Builds and shows a two-column table in a ChannelLossPercolationFrame as a Runnable. It sets up
 * the frame, creates a DataTable from the frame's rows and unit-system headers, puts a text editor
 * on column 1 and keeps column 0 read-only. It then sets sizes, wraps the table in a scroll pane,
 * lays it out and finally makes the frame visible. The new table is stored in the frame's table
 * field, which ValueCellUpdater and SingleTableRefresher also read.
 */
package hms.gui.basin2;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

final class SingleColumnTableBuilder implements Runnable {

    private final ChannelLossPercolationFrame listener;
    final ChannelLossPercolationFrame owner;

    SingleColumnTableBuilder(ChannelLossPercolationFrame owner, ChannelLossPercolationFrame listener){
        this.owner = owner;
        this.listener = listener;
    }

    public void run(){

        owner.setupFrame();

        // refresh

        Object[][] tableData = owner.getRows();

        // Unlike LinResTableBuilder, this builder adds no TableModelListener; the listener is only
        // passed to the DataTable constructor.
        owner.table = new hms.gui.table.DataTable(listener,tableData,owner.getColumnHeaders(owner.basin.getUnitSystem()));

        // column 1 is edited

            hms.gui.editor.ModifiableTextField textbox = new hms.gui.editor.ModifiableTextField();

            TableColumn receivingColumn = owner.table.getColumnModel().getColumn(1);
            receivingColumn.setCellEditor(new hms.gui.editor.DelegatingCellEditor(textbox));
            receivingColumn.setCellRenderer(new hms.gui.table.CellRenderer());

        owner.table.configureColumns();

        // resede attributes
        owner.table.setCellSelectionEnabled(true);
        owner.table.setColumnEditable(false,0);
        owner.table.setColumnEditable(true,1);
        owner.table.setSortable(false);
        owner.table.setReorderable(false);
        owner.table.setResizable(false);

        owner.table.refresh();

        // set some other rendering options

        owner.table.setDefaultAlignment(SwingConstants.CENTER);
        owner.table.setRowHeight(20);

        // Set cell sizes

        owner.table.setColumnSizes(SwingConstants.LEADING, 0, 100, 110, 135);
        // The name column is leading-aligned and the value column trailing, with the value column
        // 20 larger in each of the three sizes.
        owner.table.setColumnSizes(SwingConstants.TRAILING, 1, 120, 130, 155);


        JScrollPane thePane = new JScrollPane(owner.table);
        thePane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        thePane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        owner.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        thePane.setBorder(new EmptyBorder(1,1,1,1));
        owner.buildLayout(thePane);

        // Shown only after the layout holds the scroll pane.
        owner.setVisible(true);
    }
}
