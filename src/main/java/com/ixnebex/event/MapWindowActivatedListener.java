package com.ixnebex.event;

import com.ixnebex.client.MapWindow;

import java.util.EventListener;

/**
 * Told when another map window becomes the active one (null when none is).
 */
public interface MapWindowActivatedListener extends EventListener
{
	public void mapWindowActivated(MapWindow mapWindow);
}
