/*
 * Forwards every action event from the control it is attached to into the holder owner's buttonB
 * method, ignoring the event's details.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ButtonBActionListener
implements ActionListener {

    final ToolbarHolder holder;

    ButtonBActionListener(final ToolbarHolder holder) {
        this.holder = holder;
    }

    public void actionPerformed(final ActionEvent e) {
        this.holder.owner.buttonB();
    }
}
