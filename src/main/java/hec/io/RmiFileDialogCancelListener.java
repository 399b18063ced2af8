/*
 * Forwards each action event to the dialog's cancelAction; the event itself is not passed on.
 */
package hec.io;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RmiFileDialogCancelListener implements ActionListener {
    final RmiFileDialog dialog;

    RmiFileDialogCancelListener(RmiFileDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.cancelAction();
    }
}
