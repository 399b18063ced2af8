/*
 * Replaces a SummaryUpdater's content with a ResultsTablePanel built from the owner, type, element
 * name and title, storing it in frame.content. The frame is retitled from the ResTS_Title pattern
 * with the title as its one argument, and is then packed.
 */
package hms.gui.results;

import hms.Messages;

import java.awt.Container;
import java.text.MessageFormat;

final class TimeSeriesFrameUpdater implements Runnable {

	final SummaryUpdater frame;
	private final String title;
	private final ResultData owner;
	private final int type;
	private final String param;
	
	TimeSeriesFrameUpdater(SummaryUpdater frame, String t, ResultData o, int a, String elemName) {
		this.frame = frame;
		this.title = t;
		this.owner = o;
		this.type = a;
		this.param = elemName;
	}
	
	/**
	 * Implementation of the Runnable interface
	 */	
	@Override
	public void run() {
		String top = Messages.getMessage("ResTS_Title");
		Object[] args = {title};
		
		frame.setTitle(MessageFormat.format(top, args));
		Container c = frame.getContentPane();
	
		// first remove the existing panel in the frame
		c.removeAll();
	
		frame.content = new ResultsTablePanel(owner, type, param, title);
		c.add(frame.content);	

		
		// Packing after the add sizes the frame to the new panel's preferred size.
		frame.pack();
	}
	
}
