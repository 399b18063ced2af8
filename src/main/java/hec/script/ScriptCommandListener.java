package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ScriptCommandListener
implements ActionListener {
    final ScheduledScriptPanel scheduledPanel;

    ScriptCommandListener(ScheduledScriptPanel scheduledScriptPanel) {
        this.scheduledPanel = scheduledScriptPanel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.scheduledPanel.panel.executeScriptCommand();
    }
}
