package hec.dssgui.plugins.usgs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window goes through the same closeDialog as the Exit item.
 */
final class WindowCloseListener extends WindowAdapter
{
	final UsgsControlFrame frame;

	WindowCloseListener(UsgsControlFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		frame.closeDialog();
	}
}
