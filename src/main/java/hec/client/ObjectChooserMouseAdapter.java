package hec.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listens for mouse events such as double clicks on entries in the
 * object table.
 */

final class ObjectChooserMouseAdapter extends MouseAdapter {
	final ObjectChooser objectChooser;
	
/**
 * Constructor.
 *
 * @param objectChooser Object chooser.
 */
	ObjectChooserMouseAdapter(ObjectChooser objectChooser){
		super();

		this.objectChooser = objectChooser;
	}

	/**
	 * Handles double mouse clicks by clicking the button that belongs to
	 * the chooser's mode. Clears the selection when no row is selected.
	 * 
	 * @param e
	 *            Mouse event.
	 */
	public void mouseClicked(MouseEvent e) {
		int row = objectChooser.table.getSelectedRow();
		
		// Each mode double-clicks a different button code. Modes 0 and 4 share one, as do 1 and 5,
		// and unlisted modes do nothing.
		if (e.getClickCount() == 2 && row > - 1) {
			switch (objectChooser.mode) {
				case 0:
				case 4:
				objectChooser.buttons.doButtonClick(32);
				break;
				
				case 1:
				case 5:
				objectChooser.buttons.doButtonClick(16);
				break;
				
				case 2:
				objectChooser.buttons.doButtonClick(64);
				break;
				
				case 3:
				objectChooser.buttons.doButtonClick(8);
				break;
				
				case 6:
				objectChooser.buttons.doButtonClick(1024);
				break;
			}
			
		} else if (row == -1) {
			// A click with no selected row clears the selection.
			objectChooser.table.clearSelection();
		}
	}
}
