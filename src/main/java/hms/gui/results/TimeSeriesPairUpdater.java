/*
 * Replaces a SummaryUpdater's content with a ResultsTablePanel that is built with an extra key,
 * storing it in frame.content. The frame is retitled from the ResTS_Title pattern with the title
 * as its one argument, so this runnable differs from TimeSeriesFrameUpdater only in passing the
 * extra value.
 */
package hms.gui.results;

import hms.Messages;

import java.awt.Container;
import java.text.MessageFormat;

final class TimeSeriesPairUpdater implements Runnable {

	final SummaryUpdater frame;
	private final String title;
	private final ResultData owner;
	private final int type;
	private final String param;
	private final String extra;
	
	TimeSeriesPairUpdater(SummaryUpdater frame, String t, ResultData o, int a, String elemName, String extra) {
		this.frame = frame;
		this.title = t;
		this.owner = o;
		this.type = a;
		this.param = elemName;
		this.extra = extra;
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
	
		frame.content = new ResultsTablePanel(owner, type, param, extra, title);
		c.add(frame.content);	

		
		// Packing after the add sizes the frame to the new panel's preferred size.
		frame.pack();
	}
	
}
