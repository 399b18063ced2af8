/*
 * Forwards every action event, whatever its source or command, to the font options panel's
 * refreshFonts.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A font refresh action.
 */

final class FontRefreshAction implements ActionListener {
	final OptionsFontPanel fontPanel;
	
	FontRefreshAction(OptionsFontPanel fontPanel) {
		this.fontPanel = fontPanel;
	}
	
	/**
	 * Refresh the fonts.
	 */
	public void actionPerformed(ActionEvent e) {
		fontPanel.refreshFonts();
	}
}
