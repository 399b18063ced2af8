package hec.client;

import java.awt.Component;
import java.awt.Dimension;

import rma.awt.RmaJTable;

/**
 * Table for displaying a directory.
 */

final class OptionsDirectoryTable extends RmaJTable {
	final OptionsDirectoryPanel directoryPanel;
	
	/**
	 * Constructor.
	 * 
	 * @param directoryPanel
	 *                Directory panel holding the table.
	 * @param ptr
	 *                Component passed to the table.
	 * @param columnNames
	 *                Table column names.
	 */
	OptionsDirectoryTable(OptionsDirectoryPanel directoryPanel, Component ptr, Object[] columnNames) {
		super(ptr, columnNames);
		
		this.directoryPanel = directoryPanel;
	}
	
	/**
	 * @return Preferred size of viewport.
	 */
	public Dimension getPreferredScrollableViewportSize() {
		Dimension dimension = super.getPreferredScrollableViewportSize();
		
		// Height is always eleven rows, whatever the row count; e.g. a row height of 16 gives a
		// 176-pixel viewport. Width comes from the superclass.
		dimension.height = 11 * this.getRowHeight();
		
		return dimension;
	}
}
