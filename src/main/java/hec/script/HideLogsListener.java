/*
 * Calls viewLogs with false on the job status frame for any action; ViewLogsListener passes true.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HideLogsListener implements ActionListener {
    final ScriptJobStatusJFrame frame;

    HideLogsListener(ScriptJobStatusJFrame sjsjf) {
        this.frame = sjsjf;
    }

    public void actionPerformed(ActionEvent evt) {
        this.frame.viewLogs(false);
    }
}
