package rma.util;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Refreshes the memory bar when it is shown or resized.
 */
final class ComponentSizeListener extends ComponentAdapter
{
	final MemProgressBar progressBar;

	ComponentSizeListener(MemProgressBar progressBar)
	{
		this.progressBar = progressBar;
	}

	@Override
	public void componentResized(ComponentEvent e)
	{
		progressBar.updateValues();
	}

	@Override
	public void componentShown(ComponentEvent e)
	{
		progressBar.updateValues();
	}
}
