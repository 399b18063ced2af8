/*
 * Hides the task info dialog given at construction when any action fires; the dialog is hidden,
 * not disposed.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener implements ActionListener {
    final ScriptTaskInfoJDialog dialog;

    CloseDialogListener(ScriptTaskInfoJDialog stijd) {
        this.dialog = stijd;
    }

    public void actionPerformed(ActionEvent evt) {
        this.dialog.setVisible(false);
    }
}
