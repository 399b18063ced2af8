/*
 * Opens the button's font dialog on every action event it receives, without reading the event.
 */
package rma.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RMAFontButtonListener implements ActionListener {
	final RMAFontButton button;
    RMAFontButtonListener(RMAFontButton button) {
	    this.button = button;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
		button.displayFontDialog();
	}

}
