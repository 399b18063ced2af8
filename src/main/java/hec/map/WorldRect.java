package hec.map;

/**
 * A rectangle in world coordinates, west/north/east/south, for the map library. The sides and the
 * unset marker (negative infinity) are those of the plotting library's rectangle.
 */
public class WorldRect extends hec.geometry.WorldRect
{
	public WorldRect()
	{
	}

	public WorldRect(double west, double north, double east, double south)
	{
		super(west, north, east, south);
	}

	public WorldRect(hec.geometry.WorldRect r)
	{
		init(r);
	}

	/**
	 * A square of side diameter centred on the point.
	 */
	public WorldRect(WorldPt center, double diameter)
	{
		this(center.e - diameter / 2.0, center.n + diameter / 2.0, center.e + diameter / 2.0,
				center.n - diameter / 2.0);
	}

	public WorldRect copy()
	{
		return new WorldRect(this);
	}

	/** Takes the sides of r. */
	public void copy(hec.geometry.WorldRect r)
	{
		init(r);
	}

	public double width()
	{
		return e - w;
	}

	public double height()
	{
		return n - s;
	}

	public double getWidth()
	{
		return width();
	}

	public double getHeight()
	{
		return height();
	}

	public void initToPoint(WorldPt p)
	{
		w = e = p.e;
		n = s = p.n;
	}

	/**
	 * Widens the rectangle so that it holds the point; an unset rectangle becomes the point.
	 */
	public void growToPoint(WorldPt p)
	{
		if (!isValid())
		{
			initToPoint(p);
			return;
		}
		if (p.e < w) w = p.e;
		if (p.e > e) e = p.e;
		if (p.n > n) n = p.n;
		if (p.n < s) s = p.n;
	}

	/**
	 * Widens the rectangle so that it holds r; an unset r changes nothing and an unset rectangle
	 * becomes r.
	 */
	public void growToRect(hec.geometry.WorldRect r)
	{
		if (r == null || !r.isValid()) return;
		if (!isValid())
		{
			init(r);
			return;
		}
		if (r.w < w) w = r.w;
		if (r.e > e) e = r.e;
		if (r.n > n) n = r.n;
		if (r.s < s) s = r.s;
	}

	public boolean contains(WorldPt p)
	{
		return contains(0.0, p);
	}

	/**
	 * True when the point lies inside the rectangle widened by tolerance on every side.
	 */
	public boolean contains(double tolerance, WorldPt p)
	{
		return p != null && p.e >= w - tolerance && p.e <= e + tolerance && p.n >= s - tolerance
				&& p.n <= n + tolerance;
	}

	public boolean contains(hec.geometry.WorldRect r)
	{
		return r != null && r.w >= w && r.e <= e && r.s >= s && r.n <= n;
	}

	public boolean intersects(hec.geometry.WorldRect r)
	{
		return r != null && r.w <= e && r.e >= w && r.s <= n && r.n >= s;
	}

	/**
	 * The common part of the two rectangles, or an unset rectangle when they do not overlap.
	 */
	public WorldRect getIntersection(hec.geometry.WorldRect r)
	{
		if (!intersects(r)) return new WorldRect();
		return new WorldRect(Math.max(w, r.w), Math.min(n, r.n), Math.min(e, r.e), Math.max(s, r.s));
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof hec.geometry.WorldRect)) return false;
		hec.geometry.WorldRect r = (hec.geometry.WorldRect) o;
		return r.w == w && r.n == n && r.e == e && r.s == s;
	}

	public int hashCode()
	{
		return Double.valueOf(w).hashCode() ^ Double.valueOf(n).hashCode() * 31
				^ Double.valueOf(e).hashCode() * 17 ^ Double.valueOf(s).hashCode() * 7;
	}
}
