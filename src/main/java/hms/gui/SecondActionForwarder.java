/*
 * Forwards every action event from the control it is attached to into the viewer's secondAction
 * method, ignoring the event's details.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SecondActionForwarder
implements ActionListener {

    final DialogWindow viewer;

    SecondActionForwarder(final DialogWindow viewer) {
        this.viewer = viewer;
    }

    public void actionPerformed(final ActionEvent e) {
        this.viewer.secondAction();
    }
}
