package hec.map;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.Vector;

/**
 * A closed outline in world coordinates, a list of WorldPt. As a Shape its path is walked by
 * WorldRegionIterator. invalidate() must be called after the points change.
 */
public class WorldRegion implements Shape
{
	public Vector pts = new Vector();

	private transient Path2D path = null;

	public WorldRegion()
	{
	}

	/**
	 * Drops what was computed from the points.
	 */
	public void invalidate()
	{
		path = null;
	}

	private Path2D path()
	{
		if (path == null)
			path = new Path2D.Double(this);
		return path;
	}

	public WorldRect getWorldRectBounds()
	{
		WorldRect r = new WorldRect();
		for (int i = 0; i < pts.size(); i++)
		{
			r.growToPoint((WorldPt) pts.get(i));
		}
		return r;
	}

	public boolean contains(WorldPt p)
	{
		return path().contains(p.e, p.n);
	}

	/**
	 * Twice the signed area: negative when the points run clockwise with north up.
	 */
	private double signedArea2()
	{
		double a = 0.0;
		int n = pts.size();
		for (int i = 0; i < n; i++)
		{
			WorldPt p0 = (WorldPt) pts.get(i);
			WorldPt p1 = (WorldPt) pts.get((i + 1) % n);
			a += p0.e * p1.n - p1.e * p0.n;
		}
		return a;
	}

	public double getArea()
	{
		return Math.abs(signedArea2()) / 2.0;
	}

	public boolean isClockwise()
	{
		return signedArea2() < 0.0;
	}

	public void reversePts()
	{
		Collections.reverse(pts);
		invalidate();
	}

	/**
	 * True when two edges that do not share an end cross each other.
	 */
	public boolean isSelfIntersecting()
	{
		int n = pts.size();
		if (n > 1 && pts.get(0).equals(pts.get(n - 1))) n--;
		if (n < 4) return false;
		for (int i = 0; i < n; i++)
		{
			WorldPt a = (WorldPt) pts.get(i), b = (WorldPt) pts.get((i + 1) % n);
			for (int j = i + 2; j < n; j++)
			{
				if (i == 0 && j == n - 1) continue;
				WorldPt c = (WorldPt) pts.get(j), d = (WorldPt) pts.get((j + 1) % n);
				if (java.awt.geom.Line2D.linesIntersect(a.e, a.n, b.e, b.n, c.e, c.n, d.e, d.n))
					return true;
			}
		}
		return false;
	}

	/**
	 * Inserts a copy of wp into the edge nearest to it, unless a point already lies within
	 * tolerance of it.
	 */
	public void insertPt(WorldPt wp, double tolerance)
	{
		if (pts.size() < 2)
		{
			pts.addElement(new WorldPt(wp));
			invalidate();
			return;
		}
		int best = -1;
		double bestDist = Double.POSITIVE_INFINITY;
		WorldPt tmp = new WorldPt();
		for (int i = 0; i < pts.size(); i++)
		{
			WorldPt p = (WorldPt) pts.get(i);
			if (p.distToPoint(wp) <= tolerance) return;
			if (i == 0) continue;
			double d = wp.ptNearLineSeg((WorldPt) pts.get(i - 1), p, tmp);
			if (d < bestDist)
			{
				bestDist = d;
				best = i;
			}
		}
		pts.insertElementAt(new WorldPt(wp), best);
		invalidate();
	}

	/**
	 * Removes the first point within tolerance of wp; the closing point of a closed outline goes
	 * with the first one.
	 */
	public void removePt(WorldPt wp, double tolerance)
	{
		for (int i = 0; i < pts.size(); i++)
		{
			WorldPt p = (WorldPt) pts.get(i);
			if (p.distToPoint(wp) <= tolerance)
			{
				boolean closed = pts.size() > 1 && p.equals(pts.lastElement());
				pts.removeElementAt(i);
				if (closed && i == 0)
				{
					pts.removeElementAt(pts.size() - 1);
					if (!pts.isEmpty()) pts.addElement(pts.firstElement());
				}
				invalidate();
				return;
			}
		}
	}

	public Rectangle getBounds()
	{
		return path().getBounds();
	}

	public Rectangle2D getBounds2D()
	{
		return path().getBounds2D();
	}

	public boolean contains(double x, double y)
	{
		return path().contains(x, y);
	}

	public boolean contains(Point2D p)
	{
		return path().contains(p);
	}

	public boolean intersects(double x, double y, double w, double h)
	{
		return path().intersects(x, y, w, h);
	}

	public boolean intersects(Rectangle2D r)
	{
		return path().intersects(r);
	}

	public boolean contains(double x, double y, double w, double h)
	{
		return path().contains(x, y, w, h);
	}

	public boolean contains(Rectangle2D r)
	{
		return path().contains(r);
	}

	public PathIterator getPathIterator(AffineTransform at)
	{
		return new WorldRegionIterator(this, at);
	}

	public PathIterator getPathIterator(AffineTransform at, double flatness)
	{
		return new FlatteningPathIterator(getPathIterator(at), flatness);
	}
}
