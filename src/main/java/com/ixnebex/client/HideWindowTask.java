package com.ixnebex.client;

/**
 * Task used to hide the map window's schematic.
 */
final class HideWindowTask implements Runnable 
{
	
	final MapWindowImpl mapWindow;

	HideWindowTask(MapWindowImpl mapWindow)
	{
		super();
		this.mapWindow = mapWindow;
	}

	@Override
	public void run()
	{
		// Only the schematic is hidden; the map window itself keeps its visibility.
		mapWindow.mapSchematic.setVisible(false);
	}

}
