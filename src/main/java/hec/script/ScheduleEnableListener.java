/*
 * Enables the dialog's dependent field and control only when the event comes from its enabling
 * choice; an action from any other source sharing this listener disables both.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ScheduleEnableListener implements ActionListener {
    final ScriptSchedulerJDialog dialog;

    ScheduleEnableListener(ScriptSchedulerJDialog ssjd) {
        this.dialog = ssjd;
    }

    public void actionPerformed(ActionEvent evt) {
        boolean enable = false;
        if (evt.getSource() == this.dialog.enablingChoice) enable = true;
        this.dialog.dependentField.setEnabled(enable);
        this.dialog.dependentControl.setEnabled(enable);
    }
}
