package com.ixnebex.map;

import com.ixnebex.event.MapContainerListener;

import hec.map.WorldPt;
import hec.map.WorldRect;

import java.awt.Dimension;
import java.awt.Point;
import java.util.List;

/**
 * Map container that maintains states such as list of opened maps in the container, map
 * extents, view rect, etc.
 */

public interface MapContainer {

	/**
	 * Gets the list of maps opened in the container.
	 */
	public List getMapsList();

	public void setMapsList(List list);

	public void setOrigin(WorldPt origin);

	public void setZoom(double zoom);

	/** Sets the initial window size of the map container window. */
	public void setMapWindowSize(Dimension mapWindowSize);

	/** Sets the initial window location of the map container window. */
	public void setMapWindowLocation(Point location);

	/** Gets the size of the window in screen units. */
	public Dimension getMapWindowSize();

	/**
	 * Gets the location of the map container window.
	 */
	public Point getMapWindowLocation();

	/** Gets the view rect of the current map panel. */
	public WorldRect getViewRect();

	/**
	 * Sets the view rect to use right after the map container is displayed.
	 */
	public void setViewRect(WorldRect rect);

	public boolean hasMapsSet();

	/** Adds a map container listener. */
	public void addMapContainerListener(MapContainerListener afl);

	/** Removes a map container listener. */
	public void removeMapContainerListener(MapContainerListener afl);

}
