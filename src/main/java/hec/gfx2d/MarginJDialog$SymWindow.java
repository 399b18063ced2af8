package hec.gfx2d;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Hands the closing of the margins dialog's window on to the dialog.
 */
class MarginJDialog$SymWindow extends WindowAdapter {
	final MarginJDialog dialog;

	MarginJDialog$SymWindow(MarginJDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e) {
		dialog.onWindowClosing(e);
	}
}
