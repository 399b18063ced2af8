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
        // Deselection events are ignored and only the newly
        // chosen item updates the color.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            owner.updateColor(owner.warningColorCombo, e.getItem());
        }
    }
}
