package hec.map;

/**
 * A straight segment between two world points.
 */
public class WorldLineSeg
{
	public WorldPt pt0 = new WorldPt();
	public WorldPt pt1 = new WorldPt();

	public WorldLineSeg()
	{
	}

	public WorldLineSeg(WorldPt p0, WorldPt p1)
	{
		pt0.init(p0);
		pt1.init(p1);
	}
}
