package hms.gui.basin;

import hms.gui.table.DataTable;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * Builds a fresh data table and swaps it in for the owner's current scroll pane.
 */
final class BuildTablePaneTask implements Runnable {

    final BasinTabHandler owner;
	private final BasinTabHandler source;


    BuildTablePaneTask(BasinTabHandler th, BasinTabHandler th2) {
        owner = th;
		source = th2;
    }

    @Override
    public void run() {
        if(owner.disposed) {
			return;
		}

		DataTable pairedDataTable = new DataTable(source, owner.getTableData(), owner.getColumnNames());

		// Configure the table columns
		owner.configureTable(pairedDataTable);
		owner.styleTable(pairedDataTable);
		pairedDataTable.setBackground(source.getBackground());

		// Create a scroll pane for the table
		JScrollPane scrollPane = new JScrollPane(pairedDataTable);

        // The storm total column makes the table wider
        int minWidth = 100;
        // Minimum width is 100, or 130 with the storm total column. Minimum height is always 80.
        if ( owner.method.isAllowDepthOverride() )
        {
            minWidth = 130;
        }
           
		scrollPane.setMinimumSize(new Dimension(minWidth,80));
		
		// Preferred size is 150 by 120, or 200 by 120 with the storm total column.
		int prefWidth = 150;
        if ( owner.method.isAllowDepthOverride() )
        {
            prefWidth = 200;
        }
		
		scrollPane.setPreferredSize(new Dimension(prefWidth,120));

		// There is no horizontal scrollbar, so the columns have to fit the pane width.
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setBorder(new EmptyBorder(2,2,2,2));

		// The old pane must be removed before the field is overwritten, otherwise it stays in the
		// container.
		owner.remove(owner.scrollPane);
		owner.scrollPane = scrollPane;
		owner.add(owner.scrollPane,BorderLayout.CENTER);
    }
}
