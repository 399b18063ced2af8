/*
 * Action listener that calls reset on the owning SettingsFrameTask's frame for every action event,
 * without looking at the event.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SettingsResetListener implements ActionListener {
    final SettingsFrameTask owner;

    SettingsResetListener(SettingsFrameTask owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        this.owner.frame.reset();
    }
}
