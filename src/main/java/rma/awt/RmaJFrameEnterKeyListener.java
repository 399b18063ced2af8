/*
 * Forwards each action event to the frame's enterKeyPressed handler; the event's details are not
 * used.
 */
package rma.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RmaJFrameEnterKeyListener implements ActionListener {
	final RmaJFrame frame;
    RmaJFrameEnterKeyListener(RmaJFrame frame) {
	    this.frame = frame;
    }

    @Override
	public void actionPerformed(ActionEvent e) {
		frame.enterKeyPressed();
	}
}
