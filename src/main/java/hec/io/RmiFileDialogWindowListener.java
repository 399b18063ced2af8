/*
 * Forwards window closing to the dialog's windowClosingEvent. On each activation it defers an
 * RmiFileDialogActivator, built on this listener, to the Swing event thread with invokeLater.
 */
package hec.io;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

final class RmiFileDialogWindowListener extends WindowAdapter {

    final RmiFileDialog dialog;

    RmiFileDialogWindowListener(RmiFileDialog dialog) {
        this.dialog = dialog;
    }
 
    /**
     * closing of the frame
     */
    public void windowClosing(WindowEvent e) {
        dialog.windowClosingEvent(e);
    }

    public void windowActivated(WindowEvent e) {
        SwingUtilities.invokeLater(new RmiFileDialogActivator(this));
    }
}
