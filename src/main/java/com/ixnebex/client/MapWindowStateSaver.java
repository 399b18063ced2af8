package com.ixnebex.client;

import com.ixnebex.util.XMLUtilities;

/**
 * Calls the XMLUtilities to store the size and location of the
 * map window into the element for the window.
 *
 */
final class MapWindowStateSaver implements Runnable {
	MapWindowStateSaver(MapSchematic schematic) {
		super();
		this.schematic = schematic;
	}

	@Override
	public void run() {
		// Saves the map window's current size and location into its element.
		XMLUtilities.setWindowSizeAndLocation( schematic.mapWindowElement, schematic.getMapWindow());
		// Cleared after one save, so the element must be set again before another run.
		schematic.mapWindowElement = null;
	}

	final MapSchematic schematic;

}
