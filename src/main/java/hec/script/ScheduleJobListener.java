/*
 * Calls scheduleJob with false on the script button frame for any action event.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ScheduleJobListener implements ActionListener {
    final AbstractScriptButtonFrame frame;

    ScheduleJobListener(AbstractScriptButtonFrame absf) {
        this.frame = absf;
    }

    public void actionPerformed(ActionEvent e) {
        this.frame.scheduleJob(false);
    }
}
