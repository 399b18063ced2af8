package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StopScriptListener
implements ActionListener {
    final ScheduledScriptPanel scheduledPanel;

    StopScriptListener(ScheduledScriptPanel scheduledScriptPanel) {
        this.scheduledPanel = scheduledScriptPanel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.scheduledPanel.panel.stopScript();
    }
}
