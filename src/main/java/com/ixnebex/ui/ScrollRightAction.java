/*
 * Swing action that scrolls the given map panel right each time it fires; the event itself is not
 * examined.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * action for scrolling right
 */
final class ScrollRightAction extends AbstractAction
{
	final RmaMapPanel mapPanel;


	ScrollRightAction(RmaMapPanel panel)
	{
		mapPanel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		mapPanel.scrollRight();
	}

}
