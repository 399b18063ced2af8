/*
 * Replaces a SubbasinSummaryFrame's content with a SubbasinResultPanel that is built with an extra
 * key, and retitles the frame from the SubSum_Title pattern using the title as its one argument.
 * The new panel is stored in frame.panel and added to the content pane, and then the frame is
 * packed around it.
 */
package hms.gui.results;

import hms.Messages;

import java.awt.Container;
import java.text.MessageFormat;

final class SubSummaryPairUpdater implements Runnable {

	final SubbasinSummaryFrame frame;
	private final String title;
	private final ResultData owner;
	private final int type;
	private final String param;
	private final String extra;
	
	SubSummaryPairUpdater(SubbasinSummaryFrame frame, String t, ResultData o, int a, String elemName, String extra) {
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
		String top = Messages.getMessage("SubSum_Title");
		Object[] args = {title};
		
		frame.setTitle(MessageFormat.format(top, args));
		Container c = frame.getContentPane();
	
		// first remove the existing panel in the frame
		c.removeAll();
	
		frame.panel = new SubbasinResultPanel(owner, type, param, extra, title);
		c.add(frame.panel);	

		
		// Packing after the add sizes the frame to the new panel's preferred size.
		frame.pack();
	}
	
}
