/*
 * Any action event from its source calls onCancel on the owning ToolsSettingsDialog; the event's
 * contents are not used.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshActionListener implements ActionListener {
    final ToolsSettingsDialog owner;

    RefreshActionListener(ToolsSettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onCancel();
    }
}
