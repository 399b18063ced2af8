package com.ixnebex.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;

/**
 * Shows a tab close button's border while the mouse is over it.
 */
final class TabCloseMouseListener extends MouseAdapter
{
	public void mouseEntered(MouseEvent e)
	{
		if (e.getComponent() instanceof AbstractButton)
			((AbstractButton)e.getComponent()).setBorderPainted(true);
	}

	public void mouseExited(MouseEvent e)
	{
		if (e.getComponent() instanceof AbstractButton)
			((AbstractButton)e.getComponent()).setBorderPainted(false);
	}
}
