/*
 * On any action event, reads the toolbar's type combo selection, turns it into a string and hands
 * it to iconTypeSelected.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Set the type of displayed icons.
 */
final class IconTypeComboListener implements ActionListener {
	final IconToolBar iconToolBar;
	
	IconTypeComboListener(IconToolBar iconToolBar) {
		super();
		
		this.iconToolBar = iconToolBar;
	}
	
	public void actionPerformed(ActionEvent e) {
		iconToolBar.iconTypeSelected(iconToolBar._type.getSelectedItem().toString());
	}
}
