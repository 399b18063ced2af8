package rma.awt;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on a tool tip window closes it.
 */
final class ToolTipMouseListener extends MouseAdapter
{
	final ToolTipWindow window;

	ToolTipMouseListener(ToolTipWindow window)
	{
		this.window = window;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		window.dispose();
	}
}
