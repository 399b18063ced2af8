/*
 * On a right-button click, asks the progress dialog to show its popup menu at the click point,
 * given in the clicked component's coordinates.
 */
package hec.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Show the right-button popup menu.
 */
final class PopupMenuMouseListener extends MouseAdapter {
    final RMIProgressDialog dialog;

    PopupMenuMouseListener(
        RMIProgressDialog rmiprogressdialog) {
        dialog = rmiprogressdialog;
    }

    public void mouseClicked(MouseEvent mouseevent) {
        if (SwingUtilities.isRightMouseButton(mouseevent)) {
            dialog.popupMenu(mouseevent.getPoint());
        }
    }
}
