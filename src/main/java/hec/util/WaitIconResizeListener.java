/*
 * Calls updateSize on the wait icon each time a component it is registered on reports a resize.
 */
package hec.util;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class WaitIconResizeListener extends ComponentAdapter {
	final AnimatedWaitIcon icon;

	WaitIconResizeListener(AnimatedWaitIcon icon) {
		this.icon = icon;
	}

	public void componentResized(ComponentEvent event) {
		icon.updateSize();
	}
}
