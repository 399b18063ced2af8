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
        // State 1 is ItemEvent.SELECTED, so only a newly chosen item updates the error color
        // combo.
        if (e.getStateChange() == 1) {
            owner.updateColor(owner.errorColorCombo, e.getItem());
        }
    }
}
