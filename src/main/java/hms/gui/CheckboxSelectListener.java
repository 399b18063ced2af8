package hms.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CheckboxSelectListener implements ItemListener {
    final ToolsSettingsDialog owner;

    CheckboxSelectListener(ToolsSettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // State 1 is ItemEvent.SELECTED, so deselection events are ignored and only the newly
        // chosen item updates the color.
        if (e.getStateChange() == 1) {
            owner.updateColor(owner.warningColorCombo, e.getItem());
        }
    }
}
