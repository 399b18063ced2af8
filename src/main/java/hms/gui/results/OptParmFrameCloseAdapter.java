/*
 * Sends an internal frame's closing event to the close method of the ReachResultFrame it was
 * constructed with.
 */
package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

final class OptParmFrameCloseAdapter extends InternalFrameAdapter {

	final ReachResultFrame frame;
			
	/**
	 * Constructor
	 */
	OptParmFrameCloseAdapter(ReachResultFrame frame) {
		super();
		this.frame = frame;
	}
	
	/**
	 * Override base method
	 */
	@Override
	public void internalFrameClosing(InternalFrameEvent e) {
		frame.close();
	}
	
}
