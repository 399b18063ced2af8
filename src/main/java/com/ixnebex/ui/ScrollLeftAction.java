/*
 * Swing action that scrolls the given map panel left each time it fires; the event itself is not
 * examined.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * action for scrolling left
 */
final class ScrollLeftAction extends AbstractAction
{
	final RmaMapPanel mapPanel;


	ScrollLeftAction(RmaMapPanel panel)
	{
		mapPanel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		mapPanel.scrollLeft();
	}

}
