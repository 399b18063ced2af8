package hec.map;

/**
 * A map object that brings its own map tools; the map panel shows them while it is displayed.
 */
public interface MapObjectInterface2 extends MapObjectInterface
{
	/** The object's tools, or null when it has none. */
	public MapToolSet getMapTools();
}
