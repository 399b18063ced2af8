/*
 * Forwards an internal frame's closing event to the owning ResultFrame, which closes itself and
 * releases its resources through closeAndRelease.
 */
package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

final class PlotFrameCloseHandler extends InternalFrameAdapter
{

	PlotFrameCloseHandler(ResultFrame resultframe)
	{
		super();
		owner = resultframe;
	}

	@Override
	public void internalFrameClosing(InternalFrameEvent internalframeevent)
	{
	    owner.closeAndRelease();
	}

	final ResultFrame owner;
}
