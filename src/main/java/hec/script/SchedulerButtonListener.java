/*
 * Maps the command panel's button IDs onto the scheduler dialog: 2 applies, 4 marks the dialog
 * dismissed and hides it, and 8 marks it dismissed and then hides it if needed.
 */
package hec.script;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

final class SchedulerButtonListener implements ButtonCmdPanelListener {
    final ScriptSchedulerJDialog dialog;

    SchedulerButtonListener(ScriptSchedulerJDialog ssjd) {
        this.dialog = ssjd;
    }

    public void buttonCmdActionPerformed(ActionEvent evt) {
        switch (evt.getID()) {
        case 2:
            this.dialog.apply();
            break;
        case 4:
            this.dialog.dismissed = true;
            this.dialog.setVisible(false);
            break;
        case 8:
            this.dialog.dismissed = true;
            // The dialog hides only if nothing was modified or apply returned true; otherwise it
            // stays open with dismissed already set.
            if (!this.dialog.isModified() || this.dialog.apply()) this.dialog.setVisible(false);
            break;
        }
    }
}
