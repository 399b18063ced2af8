/*
 * Listens for an action event and responds by calling close on the photo properties dialog it was
 * given.
 */
package hec.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PhotoPropertiesCloser implements ActionListener {
	final PhotoPropertiesDialog dialog;

	PhotoPropertiesCloser(PhotoPropertiesDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
		dialog.close();
	}
}
