/*
 * Any action event from its source calls saveSettings on the owning ToolsSettingsDialog; the event
 * object is not examined.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveSettingsListener implements ActionListener {
    final ToolsSettingsDialog owner;

    SaveSettingsListener(ToolsSettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.saveSettings();
    }
}
