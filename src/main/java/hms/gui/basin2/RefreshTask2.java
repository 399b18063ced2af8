package hms.gui.basin2;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Closes the element inventory, releasing its listeners, when its window is closed.
 */
final class RefreshTask2 extends InternalFrameAdapter {
	final BasinFrameSetup setup;

	RefreshTask2(BasinFrameSetup setup) {
		this.setup = setup;
	}

	@Override
	public void internalFrameClosing(InternalFrameEvent e) {
		setup.frame.close();
	}
}
