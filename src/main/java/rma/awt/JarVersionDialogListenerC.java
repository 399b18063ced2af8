/*
 * Asks the dialog to load the client jars on every action event it receives; the event itself is
 * not read.
 */
package rma.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class JarVersionDialogListenerC implements ActionListener {
	final JarVersionDialog dialog;
    JarVersionDialogListenerC(JarVersionDialog dialog) {
	    this.dialog = dialog;
    }

    @Override
	public void actionPerformed(ActionEvent ae) {
		dialog.loadClientJars();
	}
}
