/*
 * Internal-frame listener that calls closeChart on the given ChartResultFrame as soon as its frame
 * starts closing.
 */
package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

final class CloseWindowListener extends InternalFrameAdapter
{
	final ChartResultFrame panel;

	CloseWindowListener(ChartResultFrame panel)
	{
		this.panel = panel;
	}


	@Override
	public void internalFrameClosing(InternalFrameEvent e)
	{
		this.panel.closeChart();
	}
}
