package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Closes the time-series table frame and cleans up its panel when the frame starts closing.
 */
final class TableFrameCloseListener extends InternalFrameAdapter
{
	final ResultsFrame2 frame;

	TableFrameCloseListener(ResultsFrame2 frame)
	{
		this.frame = frame;
	}

	@Override
	public void internalFrameClosing(InternalFrameEvent e)
	{
		frame.closeView();
	}
}
