/*
 * Calls the dialog's loadCaviServerJars on every action event it receives; the event itself is not
 * read.
 */
package rma.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class JarVersionDialogListenerD implements ActionListener {
	final JarVersionDialog dialog;
    JarVersionDialogListenerD(JarVersionDialog dialog) {
	    this.dialog = dialog;
    }

    @Override
	public void actionPerformed(ActionEvent ae) {
		dialog.loadCaviServerJars();
	}
}
