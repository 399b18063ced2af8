/*
 * Window listener that, whenever the map window is activated, tells the browser's main frame to
 * update its active nodes from that map window.
 */
package com.ixnebex.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Redirects window activated events to browser frame.
 */
final class MapWindowActivationListener extends WindowAdapter 
{
	
	final MapWindowImpl mapWindow;

	MapWindowActivationListener(MapWindowImpl mapWindow)
	{
		super();
		this.mapWindow = mapWindow;
	}

	@Override
	public void windowActivated(WindowEvent e)
	{
		Browser.getBrowserFrame().updateActiveNodes(mapWindow);
	}
}
