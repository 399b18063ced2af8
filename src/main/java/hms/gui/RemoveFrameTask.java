package hms.gui;

import javax.swing.JInternalFrame;

/** Closes a result window whose results are gone and takes it off the desktop. */
final class RemoveFrameTask implements Runnable
{
	private final ResultsSplitPane pane;
	private final JInternalFrame frame;

	RemoveFrameTask(ResultsSplitPane pane, JInternalFrame frame)
	{
		this.pane = pane;
		this.frame = frame;
	}

	public void run()
	{
		frame.dispose();
		pane.desktop.remove(frame);
	}
}
