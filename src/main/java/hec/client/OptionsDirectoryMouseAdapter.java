package hec.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listens for mouse events on the directory table.
 */

final class OptionsDirectoryMouseAdapter extends MouseAdapter {
	final OptionsDirectoryPanel directoryPanel;
	
	OptionsDirectoryMouseAdapter(OptionsDirectoryPanel directoryPanel) {
		super();
		
		this.directoryPanel = directoryPanel;
	}
	/**
	 * Acts on a double mouse click.
	 * 
	 * @param e
	 *                The mouse event.
	 */
	public void mouseClicked(MouseEvent e) {
		// Only a double click edits, and only when the location table has a selected row; other
		// clicks do nothing.
		if (e.getClickCount() != 2) return;
		
		// check for row selection
		int i = directoryPanel._locationTable.getSelectedRow();
		
		// double click on location. if no row selected, return
		if (i < 0) return;
		
		// edit the location
		directoryPanel.editLocation();
	}
}
