/*
 * Replaces a SubbasinSummaryFrame's content with a SubbasinResultPanel built from the owner, type,
 * element name and title, storing it in frame.panel. The frame is retitled from the SubSum_Title
 * pattern, and pack then resizes the frame to fit the new panel.
 */
package hms.gui.results;

import hms.Messages;

import java.awt.Container;
import java.text.MessageFormat;

final class SubSummaryUpdater implements Runnable {

	final SubbasinSummaryFrame frame;
	private final String title;
	private final ResultData owner;
	private final int type;
	private final String param;
	
	SubSummaryUpdater(SubbasinSummaryFrame frame, String t, ResultData o, int a, String elemName) {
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
		String top = Messages.getMessage("SubSum_Title");
		Object[] args = {title};
		
		frame.setTitle(MessageFormat.format(top, args));
		Container c = frame.getContentPane();
	
		// first remove the existing panel in the frame
		c.removeAll();
	
		frame.panel = new SubbasinResultPanel(owner, type, param, title);
		c.add(frame.panel);	

		
		frame.pack();
	}
	
}
