package hms.map;

import hms.gui.DialogWindow;

/**
 * Brings an element editor opened for one of several selected elements to the front.
 */
final class MultiEditTask implements Runnable {
	private final DialogWindow window;

	MultiEditTask(BasinMapGlyph glyph, DialogWindow window) {
		this.window = window;
	}

	public void run() {
		if (window != null)
			window.toFront();
	}
}
