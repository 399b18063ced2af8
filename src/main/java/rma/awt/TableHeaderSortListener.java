/*
 * Sorts the table when its header is clicked once: the click's x position picks a view column,
 * which is mapped to a model column and sorted in ascendingSorter's current direction.
 */
package rma.awt;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

final class TableHeaderSortListener extends MouseAdapter {
	final RmaJTableSorter ascendingSorter;
	private final JTable table;
	private final RmaJTableSorter sorter;

	TableHeaderSortListener(RmaJTableSorter ascendingSorter, JTable table, RmaJTableSorter sorter) {
		super();
		this.ascendingSorter=ascendingSorter;
		this.table=table;
		this.sorter=sorter;
	}

	/** 
	 * On a single click, the table is sorted by the clicked column.
	 *
	 * @param e 
	 *            the MouseEvent
	 */
    @Override
	public void mouseClicked(MouseEvent e) {
		int columnID =
			table.getColumnModel().getColumnIndexAtX(e.getX());
		int column = table.convertColumnIndexToModel(columnID);
		if (e.getClickCount() != 1) return;

		// A click past the last column gives -1, which passes through the model mapping unchanged
		// and is skipped here.
		if (column != -1) {
			sorter.sortByColumn(column, ascendingSorter.ascending());
		}
	}
}
