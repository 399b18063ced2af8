package hec.model;

import hec.map.WorldPt;

/**
 * A model object drawn on the map as an icon at a location.
 */
public interface IconNode
{
	/** The name of the icon image the node is drawn with. */
	public String getIconName();

	/** Where the node is; a mouse tool moving the node changes this point. */
	public WorldPt getLocation();
}
