/*
 * When its ResultsInternalFrame starts closing, this internal-frame listener tells that window to
 * close its graph.
 */
package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

final class FrameCloseListener extends InternalFrameAdapter {
	final ResultsInternalFrame window;

	FrameCloseListener(ResultsInternalFrame window) {
		this.window = window;
	}

	@Override
	public void internalFrameClosing(InternalFrameEvent e) {
		window.closeGraph();
	}
}
