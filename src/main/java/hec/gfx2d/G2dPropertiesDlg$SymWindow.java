package hec.gfx2d;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the properties dialog when its window is closed.
 */
class G2dPropertiesDlg$SymWindow extends WindowAdapter {
	final G2dPropertiesDlg dialog;

	G2dPropertiesDlg$SymWindow(G2dPropertiesDlg dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e) {
		dialog.closeWindow(e);
	}
}
