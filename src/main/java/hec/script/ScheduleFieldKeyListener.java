/*
 * After each key release in a schedule field, refreshes the dialog's schedule with that field's
 * input verifier removed, then puts the same verifier back.
 */
package hec.script;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

final class ScheduleFieldKeyListener extends KeyAdapter {
    final ScriptSchedulerJDialog dialog;

    ScheduleFieldKeyListener(ScriptSchedulerJDialog ssjd) {
        this.dialog = ssjd;
    }

    public void keyReleased(KeyEvent evt) {
        // The cast requires the listener to sit on a Swing component; with a null component the
        // verifier swap is skipped but the refresh still runs.
        JComponent jc = (JComponent) evt.getComponent();
        InputVerifier iv = null;
        // suspend the verifier while the dialog refreshes
        if (jc != null) {
            iv = jc.getInputVerifier();
            jc.setInputVerifier(null);
        }
        this.dialog.refreshSchedule();
        if (jc != null) jc.setInputVerifier(iv);
    }
}
