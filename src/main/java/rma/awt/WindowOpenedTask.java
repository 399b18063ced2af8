package rma.awt;

import java.awt.event.WindowEvent;

/**
 * Brings a window that has just opened to the front and gives it the focus.
 */
final class WindowOpenedTask implements Runnable
{
	final WindowOpenedListener listener;
	private final WindowEvent event;

	WindowOpenedTask(WindowOpenedListener listener, WindowEvent event)
	{
		this.listener = listener;
		this.event = event;
	}

	@Override
	public void run()
	{
		new WindowFocusRequester(event.getWindow()).run();
	}
}
