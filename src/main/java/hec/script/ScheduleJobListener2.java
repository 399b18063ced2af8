/*
 * Forwards every action event to scheduleJob(true) on the panel held by the given popup mouse
 * listener, reached through that listener's panel field.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ScheduleJobListener2
implements ActionListener {
    final ScriptPanelPopupMouseListener scheduledPanel;

    ScheduleJobListener2(ScriptPanelPopupMouseListener scheduledScriptPanel) {
        this.scheduledPanel = scheduledScriptPanel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.scheduledPanel.panel.scheduleJob(true);
    }
}
