package hec.script;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Records whether the schedule text is empty.
 */
final class ScheduleTextKeyListener extends KeyAdapter {
    final ScriptSchedulerJDialog dialog;

    ScheduleTextKeyListener(ScriptSchedulerJDialog ssjd) {
        this.dialog = ssjd;
    }

    public void keyTyped(KeyEvent evt) {
        // Text of only whitespace counts as empty.
        if (this.dialog.scheduleText.getText().trim().length() == 0)
            this.dialog.textEmpty = true;
        else
            this.dialog.textEmpty = false;
    }
}
