/*
 * Swing action that scrolls the given map panel down each time it fires; the event itself is not
 * examined.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * action for scrolling down
 */
final class ScrollDownAction extends AbstractAction
{
	final RmaMapPanel mapPanel;


	ScrollDownAction(RmaMapPanel panel)
	{
		mapPanel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		mapPanel.scrollDown();
	}

}
