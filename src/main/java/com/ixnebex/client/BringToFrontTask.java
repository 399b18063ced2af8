package com.ixnebex.client;

/**
 * Runnable used to bring the map window to front.
 */
final class BringToFrontTask implements Runnable 
{
	
	final MapWindowImpl mapWindow;

	BringToFrontTask(MapWindowImpl mapWindow)
	{
		super();
		this.mapWindow = mapWindow;
	}

	@Override
	public void run()
	{
		// Holds only the window reference, so it can be queued and run later.
		mapWindow.toFront();
	}
}
