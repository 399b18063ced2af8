/*
 * Calls the status frame's displayInfoDialog when the user double-clicks; single clicks and other
 * click counts are ignored.
 */
package hec.script;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class JobStatusDoubleClickListener extends MouseAdapter {
    final ScriptJobStatusJFrame frame;

    JobStatusDoubleClickListener(ScriptJobStatusJFrame sjsjf) {
        this.frame = sjsjf;
    }

    public void mouseClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) this.frame.displayInfoDialog();
    }
}
