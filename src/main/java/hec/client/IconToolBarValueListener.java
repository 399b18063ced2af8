package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Handles selection of the value of icons to display.
 */

final class IconToolBarValueListener implements ActionListener {
	final IconToolBar iconToolBar;
	
	IconToolBarValueListener(IconToolBar iconToolBar) {
		super();
		
		this.iconToolBar = iconToolBar;
	}
	
	/**
	 * Handles the action event.
	 * 
	 * @param e
	 *                The action event.
	 */
	public void actionPerformed(ActionEvent e) {
		// Acts only on combo selection changes whose selected item is a check box; other commands
		// and item types are ignored.
		if (e.getActionCommand().equals("comboBoxChanged") && iconToolBar._valueCombo.getSelectedItem() instanceof JCheckBox) {
			String value = ((JCheckBox) iconToolBar._valueCombo.getSelectedItem()).getText();
			iconToolBar.setValueSelected(value);
			// Repaint so the map reflects the new value.
			iconToolBar._clientFrame.getMapPanel().paintMap();
		}
	}
}
