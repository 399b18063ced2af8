/*
 * Action listener that calls apply on the owning SettingsFrameTask's frame for every action event,
 * without looking at the event.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SettingsApplyListener implements ActionListener {
    final SettingsFrameTask owner;

    SettingsApplyListener(SettingsFrameTask owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.owner.frame.apply();
    }
}
