/*
 * Keeps the progress dialog on top: each time its window is activated while the dialog is still
 * showing, it is raised to the front, unless RMAIO.getOSType() reports type 2.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import rma.util.RMAIO;

final class ActivateToFrontListener extends WindowAdapter {
    final RMIProgressDialog dialog;

    ActivateToFrontListener(
        RMIProgressDialog rmiprogressdialog) {
        dialog = rmiprogressdialog;
    }

    public void windowActivated(WindowEvent windowevent) {
        // if not visible then we have it closed
        if (!dialog.isVisible()) {
            return;
        }

        int osType = RMAIO.getOSType();
        if (osType != 2)
        	dialog.toFront();
    }
}
