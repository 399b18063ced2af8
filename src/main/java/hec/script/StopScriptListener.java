/*
 * Forwards every action event to stopScript on the panel held by the given popup mouse listener,
 * reached through that listener's panel field.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StopScriptListener
implements ActionListener {
    final ScriptPanelPopupMouseListener scheduledPanel;

    StopScriptListener(ScriptPanelPopupMouseListener scheduledScriptPanel) {
        this.scheduledPanel = scheduledScriptPanel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.scheduledPanel.panel.stopScript();
    }
}
