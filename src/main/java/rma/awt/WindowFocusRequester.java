package rma.awt;

import java.awt.EventQueue;
import java.awt.Window;

/**
 * Brings a window to the front and tries to give it focus, at most three runs in all.
 */
final class WindowFocusRequester implements Runnable {
	int attempts;
	private final Window window;
    WindowFocusRequester(Window win) {
	    window=win;
	    attempts=0;
    }
    @Override
	public void run() {
		attempts++;
		window.toFront();
		// Make sure we pick up the focus.
		window.setAlwaysOnTop(true);
		window.setAlwaysOnTop(false);
		// The count rises before this check, so runs 1 and 2 queue another try and run 3 stops.
		if (!window.isActive() && attempts<3) // It may take an extra invokeLater to success.
			EventQueue.invokeLater(this);
	}
	
}
