/*
 * Routes a button's action event to the print method of the frame held by the given
 * ToolbarController; the event itself is not read.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AcceptActionListener implements ActionListener {
    final ToolbarController owner;

    AcceptActionListener(ToolbarController owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The Print button: prints the frame's summary.
        owner.frame.print();
    }
}
