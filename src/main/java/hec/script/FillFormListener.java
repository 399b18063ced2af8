/*
 * Calls fillForm on the job status frame whenever an action fires, without reading the event.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FillFormListener implements ActionListener {
    final ScriptJobStatusJFrame frame;

    FillFormListener(ScriptJobStatusJFrame sjsjf) {
        this.frame = sjsjf;
    }

    public void actionPerformed(ActionEvent event) {
        this.frame.fillForm();
    }
}
