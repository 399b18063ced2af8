/*
 * Passes a window closing event to the splash frame's handleClosing only when that frame itself is
 * the event source.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SplashFrameWindowAdapter extends WindowAdapter {
	final SplashFrame frame;
	
	SplashFrameWindowAdapter(SplashFrame frame) {
		super();
		
		this.frame = frame;
	}
	
	public void windowClosing(WindowEvent e) {
		if (e.getSource() == frame) {
			frame.handleClosing(e);
		}
	}
}
