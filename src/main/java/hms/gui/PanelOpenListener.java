/*
 * Action listener that passes the panel of the owning PanelUpdateTask's frame to
 * ChangeNotifier.export, with the flag true, whenever an action event arrives.
 */
package hms.gui;

import hms.util.ChangeNotifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button handler that prints the frame's panel.
 */
final class PanelOpenListener implements ActionListener {
    final PanelUpdateTask owner;

    PanelOpenListener(PanelUpdateTask owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        ChangeNotifier.export(this.owner.frame.panel, true);
    }
}
