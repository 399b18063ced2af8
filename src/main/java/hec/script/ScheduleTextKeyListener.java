package hec.script;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Records whether the schedule text is empty, and shows the schedule again.
 */
final class ScheduleTextKeyListener extends KeyAdapter {
    final ScriptSchedulerJDialog dialog;

    ScheduleTextKeyListener(ScriptSchedulerJDialog ssjd) {
        this.dialog = ssjd;
    }

    public void keyReleased(KeyEvent evt) {
        // Read on release, once the key has changed the text. Text of only whitespace counts as
        // empty.
        if (this.dialog.scheduleText.getText().trim().length() == 0)
            this.dialog.textEmpty = true;
        else
            this.dialog.textEmpty = false;
        // The field's other key listener ran first, with the flag as it was before this key.
        this.dialog.refreshSchedule();
    }
}
