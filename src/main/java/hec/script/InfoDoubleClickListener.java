/*
 * On a double click in the task info dialog, calls printInfo on the dialog's current task; other
 * click counts, or a null task, do nothing.
 */
package hec.script;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class InfoDoubleClickListener extends MouseAdapter {
    final ScriptTaskInfoJDialog dialog;

    InfoDoubleClickListener(ScriptTaskInfoJDialog stijd) {
        this.dialog = stijd;
    }

    public void mouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2 && this.dialog.task != null)
            this.dialog.task.printInfo();
    }
}
