package hec.client;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A font default action.
 */

final class FontDefaultAction implements ActionListener {
	final OptionsFontPanel fontPanel;
	
	FontDefaultAction(OptionsFontPanel fontPanel) {
		this.fontPanel = fontPanel;
	}
	
	public void actionPerformed(ActionEvent e) {
		// reset the selected font to Dialog 12
		fontPanel.fontChooser.setSelectedFont(new Font("Dialog", Font.PLAIN, 12));
		// Refresh after changing the selection so the panel reflects the restored default font.
		fontPanel.refreshFonts();
	}
}
