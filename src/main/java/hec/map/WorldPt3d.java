package hec.map;

/**
 * A world point with an elevation.
 */
public class WorldPt3d extends WorldPt
{
	public float z = Float.NEGATIVE_INFINITY;

	public WorldPt3d()
	{
	}
}
