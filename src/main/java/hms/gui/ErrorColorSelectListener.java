/*
 * Item listener for ToolsSettingsDialog: on a selection it calls the owner's updateColor with
 * errorColorCombo and the event's item, so the color choice is applied through the dialog's own
 * method.
 */
package hms.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ErrorColorSelectListener implements ItemListener {
    final ToolsSettingsDialog owner;

    ErrorColorSelectListener(ToolsSettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Only a newly chosen item updates the error color
        // combo.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            owner.updateColor(owner.errorColorCombo, e.getItem());
        }
    }
}
