/*
 * Internal-frame listener that calls closeWindow on the given SummaryTableFrame as soon as its
 * frame starts closing.
 */
package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

final class GraphFrameCloseListener extends InternalFrameAdapter
{
	final SummaryTableFrame frame;

	GraphFrameCloseListener(SummaryTableFrame frame)
	{
		this.frame = frame;
	}


	@Override
	public void internalFrameClosing(InternalFrameEvent e)
	{
		this.frame.closeWindow();
	}
}
