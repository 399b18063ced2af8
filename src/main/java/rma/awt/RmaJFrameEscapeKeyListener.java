/*
 * Forwards each action event to the frame's escapeKeyPressed handler; the event's details are not
 * used.
 */
package rma.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RmaJFrameEscapeKeyListener implements ActionListener {
	final RmaJFrame frame;
    RmaJFrameEscapeKeyListener(RmaJFrame frame) {
	    this.frame = frame;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
		frame.escapeKeyPressed();
	}
}
