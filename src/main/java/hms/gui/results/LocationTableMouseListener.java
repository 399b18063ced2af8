package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Sends the depth-area summary frame's closing event to closeFrame.
 */
final class LocationTableMouseListener extends InternalFrameAdapter
{
	final SummaryTableFrame2 frame;

	LocationTableMouseListener(SummaryTableFrame2 frame)
	{
		this.frame = frame;
	}

	@Override
	public void internalFrameClosing(InternalFrameEvent e)
	{
		frame.closeFrame();
	}
}
