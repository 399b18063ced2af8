/*
 * Calls viewLogs with true on the job status frame for any action; HideLogsListener passes false.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViewLogsListener implements ActionListener {
    final ScriptJobStatusJFrame frame;

    ViewLogsListener(ScriptJobStatusJFrame sjsjf) {
        this.frame = sjsjf;
    }

    public void actionPerformed(ActionEvent evt) {
        this.frame.viewLogs(true);
    }
}
