package com.ixnebex.client;

import hec.map.LocalRect;
import hec.map.WorldRect;

/**
 * Zooms the map panel in to the given world rectangle if it is valid.
 *
 */  
final class MapZoomInTask implements Runnable {
	private final WorldRect worldRect;

	MapZoomInTask(MapSchematic schematic, WorldRect worldRect) {
		super();
		this.schematic = schematic;
		this.worldRect = worldRect;
	}

	@Override
	public void run() {
		// A null or invalid rectangle leaves the map unchanged.
		if (worldRect!=null && worldRect.isValid() ) { 
			// Converts with the panel's scale at run time, not the scale when the task was made.
			LocalRect localRect = schematic.getMapPanel().scale().wr2lr(worldRect);
			schematic.getMapPanel().zoomIn(localRect);
		}
	}

	final MapSchematic schematic;

  }
