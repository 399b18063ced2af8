package hec.map;

import java.io.IOException;

/**
 * A map object a MapGlyph can draw: it is named by its map identifier, has a world extent, and
 * loads its data on demand.
 */
public interface MapObjectInterface
{
	public void setMapIdentifier(MapIdentifier mapId);

	public MapIdentifier getMapIdentifier();

	public String getName();

	public void setExtent(WorldRect extent);

	public WorldRect getExtent();

	/** Loads deferred data; later calls do nothing once loaded. */
	public void load() throws IOException;

	/** Releases what load() read. */
	public void unload();
}
