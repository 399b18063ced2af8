/*
 * Swing action that moves the given map panel to its previous map tool each time it fires,
 * ignoring the event.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action for selecting the previous map tool
 */
final class SelectPrevToolAction extends AbstractAction
{
	final RmaMapPanel mapPanel;


	SelectPrevToolAction(RmaMapPanel panel)
	{
		mapPanel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		mapPanel.selectPrevMapTool();
	}

}
