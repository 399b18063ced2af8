package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ScriptInfoListener
implements ActionListener {
    final ScheduledScriptPanel scheduledPanel;

    ScriptInfoListener(ScheduledScriptPanel scheduledScriptPanel) {
        this.scheduledPanel = scheduledScriptPanel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.scheduledPanel.panel.scriptInfo();
    }
}
