/*
 * Passes every action event to the map tab's applyAction without looking at the event, so any
 * source it is registered on acts as Apply.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Apply button listener
 */
final class MapTabApplyListener implements ActionListener
{
	final MapTab tab;

	MapTabApplyListener(MapTab tab)
	{
		this.tab = tab;
	}

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		tab.applyAction();
	}
}
