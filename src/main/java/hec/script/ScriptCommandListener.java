/*
 * Forwards every action event to executeScriptCommand on the panel held by the given popup mouse
 * listener, reached through that listener's panel field.
 */
package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ScriptCommandListener
implements ActionListener {
    final ScriptPanelPopupMouseListener scheduledPanel;

    ScriptCommandListener(ScriptPanelPopupMouseListener scheduledScriptPanel) {
        this.scheduledPanel = scheduledScriptPanel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.scheduledPanel.panel.executeScriptCommand();
    }
}
