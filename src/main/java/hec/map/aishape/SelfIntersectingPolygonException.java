package hec.map.aishape;

import hec.map.WorldRegion;

/** Thrown when a polygon is built from a region whose sides cross each other. */
public class SelfIntersectingPolygonException extends Exception
{
	WorldRegion region;

	public SelfIntersectingPolygonException(WorldRegion region)
	{
		super("Self-intersecting polygon region of " + (region == null ? 0 : region.pts.size()) + " points");
		this.region = region;
	}
}
