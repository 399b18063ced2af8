package rma.awt;

import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Defers focusing a newly opened window until the open event has been handled.
 */
final class WindowOpenedListener extends WindowAdapter {
	@Override
	public void windowOpened(WindowEvent e) {
		// To force the focus to this window, the
		// activation is done later on the event queue.
		EventQueue.invokeLater(new WindowOpenedTask(this,e));
	}
}
