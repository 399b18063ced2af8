/*
 * Calls deleteJob on the job status frame for every action event, the same call
 * DeleteJobButtonListener makes.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteJobListener implements ActionListener {
    final ScriptJobStatusJFrame frame;

    DeleteJobListener(ScriptJobStatusJFrame sjsjf) {
        this.frame = sjsjf;
    }

    public void actionPerformed(ActionEvent evt) {
        this.frame.deleteJob();
    }
}
