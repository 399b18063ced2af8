/*
 * Passes window-closing events to the frame's handleWindowClosing, but only events whose source is
 * that frame itself.
 */
package rma.awt;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class RMAExceptionFrameCloseListener extends WindowAdapter {
	final RMAExceptionFrame frame;
    RMAExceptionFrameCloseListener(RMAExceptionFrame frame) {
	    super();
	    this.frame = frame;
    }

    @Override
	public void windowClosing(WindowEvent ev) {
		if (ev.getSource() == frame) {
			frame.handleWindowClosing(ev);
		}
	}
}
