package com.ixnebex.client;

/**
 * Gives the project tree the focus once the frame has opened.
 */
final class BrowserFocusTask implements Runnable
{
	final BrowserWindowListener listener;

	BrowserFocusTask(BrowserWindowListener listener)
	{
		this.listener = listener;
	}

	public void run()
	{
		if (listener.frame.getProjectTree() != null)
			listener.frame.getProjectTree().requestFocusInWindow();
	}
}
