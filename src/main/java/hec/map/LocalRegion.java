package hec.map;

import java.util.Vector;

/**
 * An outline in pixels, a list of LocalPt.
 */
public class LocalRegion
{
	public Vector pts = new Vector();

	public LocalRegion()
	{
	}

	/**
	 * The centre of the points' bounding box, or (0,0) with no points.
	 */
	public LocalPt getCenterPt()
	{
		if (pts.isEmpty()) return new LocalPt(0, 0);
		LocalRect r = new LocalRect();
		r.initToPoint((LocalPt) pts.get(0));
		for (int i = 1; i < pts.size(); i++)
		{
			LocalPt p = (LocalPt) pts.get(i);
			r.l = Math.min(r.l, p.x);
			r.r = Math.max(r.r, p.x);
			r.t = Math.min(r.t, p.y);
			r.b = Math.max(r.b, p.y);
		}
		return new LocalPt((r.l + r.r) / 2, (r.t + r.b) / 2);
	}
}
