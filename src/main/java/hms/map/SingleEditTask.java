package hms.map;

import hms.gui.DialogWindow;

import javax.swing.JComponent;

/**
 * Brings the element editor opened for the selected element to the front and gives its content
 * the focus.
 */
final class SingleEditTask implements Runnable {
	private final DialogWindow window;

	SingleEditTask(BasinMapGlyph glyph, DialogWindow window) {
		this.window = window;
	}

	public void run() {
		if (window != null) {
			window.toFront();
			((JComponent) window.getComponent(0)).requestFocusInWindow();
		}
	}
}
