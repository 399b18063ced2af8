/*
 * Asks the dialog to load the login server jars on every action event it receives; the event
 * itself is not read.
 */
package rma.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class JarVersionDialogListenerB implements ActionListener {
	final JarVersionDialog dialog;
    JarVersionDialogListenerB(JarVersionDialog dialog) {
	    this.dialog = dialog;
    }

    @Override
	public void actionPerformed(ActionEvent ae) {
		dialog.loadLoginServerJars();
	}
}
