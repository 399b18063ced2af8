/*
 * Rebuilds a ReachResultFrame when run on the event queue. The OptParmSum_Title pattern is
 * formatted with the given title as its one argument. The content pane is then replaced by a new
 * ResultTable, which is also kept in frame.resultTable.
 */
package hms.gui.results;

import hms.Messages;

import java.awt.Container;
import java.text.MessageFormat;

final class OptParmSummaryUpdater implements Runnable {

	final ReachResultFrame frame;
	private final String title;
	private final ResultData owner;
	
	OptParmSummaryUpdater(ReachResultFrame frame, String t, ResultData o) {
		this.frame = frame;
		this.title = t;
		this.owner = o;
	}
	
	/**
	 * Implementation of the Runnable interface
	 */	
	@Override
	public void run() {
		
		String top = Messages.getMessage("OptParmSum_Title");
		Object[] args = {title};
		frame.setTitle(MessageFormat.format(top, args));
		Container c = frame.getContentPane();
	
		// first remove the existing panel in the frame
		c.removeAll();
	
		frame.resultTable = new ResultTable(owner, title);
		c.add(frame.resultTable);	
		
		// Fixed at 520 by 360 rather than packed, so the frame does not follow the new table's
		// preferred size.
		frame.setSize(520, 360);
	}
	
}
