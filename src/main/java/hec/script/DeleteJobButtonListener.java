/*
 * Calls deleteJob on the job status frame for every action it receives, without reading the event.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteJobButtonListener implements ActionListener {
    final ScriptJobStatusJFrame frame;

    DeleteJobButtonListener(ScriptJobStatusJFrame sjsjf) {
        this.frame = sjsjf;
    }

    public void actionPerformed(ActionEvent event) {
        this.frame.deleteJob();
    }
}
