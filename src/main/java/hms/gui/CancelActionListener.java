/*
 * Forwards a button's action event to closeTable on the frame held by the given ToolbarController,
 * ignoring the event's details.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActionListener implements ActionListener {
    final ToolbarController owner;

    CancelActionListener(ToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The Close button: closes the frame.
        owner.frame.closeTable();
    }
}
