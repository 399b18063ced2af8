/*
 * Action listener that forwards every action event to its map window's reattachAction, ignoring
 * the event itself; the window is fixed at construction.
 */
package com.ixnebex.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delegates button action to mapWindow instance
 */
final class ReattachActionListener implements ActionListener 
{
	final MapWindowImpl	mapWindow;

	ReattachActionListener(MapWindowImpl	mapWindow)
	{
		super();
		this.mapWindow = mapWindow;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		mapWindow.reattachAction();
	}
}
