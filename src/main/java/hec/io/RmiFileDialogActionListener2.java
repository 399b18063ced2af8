/*
 * Forwards each action event to the dialog's handleAction; the event itself is not passed on.
 */
package hec.io;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RmiFileDialogActionListener2  implements ActionListener {
    final RmiFileDialog dialog;

    RmiFileDialogActionListener2(RmiFileDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.handleAction();
    }
}
