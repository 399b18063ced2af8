package com.ixnebex.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * class used for left and right mouse button listener
 * on the compute text console
 */
final class ComputeTextPanePopupListener
	extends MouseAdapter
{
	final ComputeTextPane pane;

	/**
	 * Creates the listener.
	 * @param pane console text pane.
	 */
	ComputeTextPanePopupListener(ComputeTextPane pane)
	{
		super();
		this.pane = pane;
	}

	@Override
	public void mouseClicked(MouseEvent evt)
	{
		// Either the platform popup trigger or a right click opens the pane's menu at the click
		// point.
		if (evt.isPopupTrigger() || SwingUtilities.isRightMouseButton(evt))
			pane.popupMenuAction(evt.getPoint());
	}
}
