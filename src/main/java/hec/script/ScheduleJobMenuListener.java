package hec.script;

import hec.gui.CallActionListener;

/**
 * Opens the job scheduler with the clicked button's script selected.
 */
final class ScheduleJobMenuListener extends CallActionListener {
    ScheduleJobMenuListener(ButtonFramePopupMouseListener bfpml) {
        super(() -> bfpml.frame.scheduleJob(true));
    }
}
