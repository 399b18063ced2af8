package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the job scheduler with the clicked button's script selected.
 */
final class ScheduleJobMenuListener implements ActionListener {
    final ButtonFramePopupMouseListener owner;

    ScheduleJobMenuListener(ButtonFramePopupMouseListener bfpml) {
        this.owner = bfpml;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.frame.scheduleJob(true);
    }
}
