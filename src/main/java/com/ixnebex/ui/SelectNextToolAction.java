/*
 * Swing action that moves the given map panel to its next map tool each time it fires, ignoring
 * the event.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action for selecting the next map tool
 */
final class SelectNextToolAction extends AbstractAction
{
	final RmaMapPanel mapPanel;


	SelectNextToolAction (RmaMapPanel panel)
	{
		mapPanel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		mapPanel.selectNextMapTool();
	}

}
