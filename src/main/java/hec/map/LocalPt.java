package hec.map;

/**
 * A point in pixels for the map library, on the plotting library's point.
 */
public class LocalPt extends hec.geometry.LocalPt
{
	public LocalPt()
	{
	}

	public LocalPt(int x, int y)
	{
		super(x, y);
	}

	public LocalPt(hec.geometry.LocalPt p)
	{
		super(p);
	}

	public void init(hec.geometry.LocalPt p)
	{
		x = p.x;
		y = p.y;
	}

	/**
	 * The step from this point to p: adding it to this point gives p.
	 */
	public LocalPt offset(hec.geometry.LocalPt p)
	{
		return new LocalPt(p.x - x, p.y - y);
	}
}
