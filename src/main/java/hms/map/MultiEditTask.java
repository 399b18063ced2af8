package hms.map;

import hms.gui.DialogWindow;

/**
 * Brings an element editor opened for one of several selected elements to the front.
 */
final class MultiEditTask implements Runnable {
	final BasinMapGlyph glyph;
	private final DialogWindow window;

	MultiEditTask(BasinMapGlyph glyph, DialogWindow window) {
		this.glyph = glyph;
		this.window = window;
	}

	public void run() {
		if (window != null)
			window.toFront();
	}
}
