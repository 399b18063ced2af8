package hec.map;

import java.util.Vector;

/**
 * A polyline in world coordinates, a list of WorldPt.
 */
public class WorldLine
{
	public Vector pts = new Vector();

	public WorldLine()
	{
	}

	public WorldPt getFirstPt()
	{
		return pts.isEmpty() ? null : (WorldPt) pts.firstElement();
	}

	public WorldPt getLastPt()
	{
		return pts.isEmpty() ? null : (WorldPt) pts.lastElement();
	}

	/**
	 * The bounding rectangle of the points, unset when there are none.
	 */
	public WorldRect getBounds()
	{
		WorldRect r = new WorldRect();
		for (int i = 0; i < pts.size(); i++)
		{
			r.growToPoint((WorldPt) pts.get(i));
		}
		return r;
	}

	/**
	 * The length along the line.
	 */
	public double getLength()
	{
		double len = 0.0;
		for (int i = 1; i < pts.size(); i++)
		{
			len += ((WorldPt) pts.get(i - 1)).distToPoint((WorldPt) pts.get(i));
		}
		return len;
	}

	/**
	 * Finds the point of the line nearest to pt, puts it in nearest and returns the distance;
	 * infinity for a line without points.
	 */
	public double getNearestLocation(WorldPt pt, WorldPt nearest)
	{
		if (pts.isEmpty()) return Double.POSITIVE_INFINITY;
		if (pts.size() == 1)
		{
			nearest.init((WorldPt) pts.get(0));
			return pt.distToPoint(nearest);
		}
		double best = Double.POSITIVE_INFINITY;
		WorldPt p = new WorldPt();
		for (int i = 1; i < pts.size(); i++)
		{
			double d = pt.ptNearLineSeg((WorldPt) pts.get(i - 1), (WorldPt) pts.get(i), p);
			if (d < best)
			{
				best = d;
				nearest.init(p);
			}
		}
		return best;
	}

	/**
	 * At the fraction f (0 to 1) of the length from the first point, puts the location in loc and
	 * the unit direction of the segment there in slope.
	 */
	public void getSlopeAtCoord(double f, WorldPt loc, WorldPt slope)
	{
		if (pts.isEmpty()) return;
		double target = getLength() * Math.max(0.0, Math.min(1.0, f));
		WorldPt p0 = (WorldPt) pts.get(0);
		loc.init(p0);
		slope.init(1.0, 0.0);
		for (int i = 1; i < pts.size(); i++)
		{
			WorldPt p1 = (WorldPt) pts.get(i);
			double seg = p0.distToPoint(p1);
			if (seg > 0.0)
			{
				slope.init((p1.e - p0.e) / seg, (p1.n - p0.n) / seg);
				if (target <= seg || i == pts.size() - 1)
				{
					double t = Math.min(target, seg);
					loc.init(p0.e + slope.e * t, p0.n + slope.n * t);
					return;
				}
				target -= seg;
			}
			p0 = p1;
		}
		loc.init(p0);
	}
}
