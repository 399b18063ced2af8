/*
 * Sends an internal frame's closing event to the close method of the ResultsFrame it was
 * constructed with.
 */
package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

final class ResultsFrameCloseAdapter extends InternalFrameAdapter {

	final ResultsFrame frame;
			
	/**
	 * Constructor
	 */
	ResultsFrameCloseAdapter(ResultsFrame frame) {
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
