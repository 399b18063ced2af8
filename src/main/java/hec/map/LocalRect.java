package hec.map;

/**
 * A rectangle in pixels (left, top, right, bottom) for the map library, on the plotting library's
 * rectangle.
 */
public class LocalRect extends hec.geometry.LocalRect
{
	public LocalRect()
	{
	}

	public LocalRect(int l, int t, int r, int b)
	{
		super(l, t, r, b);
	}

	public LocalRect(hec.geometry.LocalRect r)
	{
		init(r);
	}

	public LocalRect(LocalPt p1, LocalPt p2)
	{
		init(p1, p2);
	}

	public void init(int left, int top, int right, int bottom)
	{
		l = left;
		t = top;
		r = right;
		b = bottom;
		justify();
	}

	/**
	 * Unset sides keep Integer.MIN_VALUE.
	 */
	public boolean isValid()
	{
		return l != Integer.MIN_VALUE && t != Integer.MIN_VALUE && r != Integer.MIN_VALUE
				&& b != Integer.MIN_VALUE;
	}

	public boolean intersects(hec.geometry.LocalRect o)
	{
		return o != null && o.l <= r && o.r >= l && o.t <= b && o.b >= t;
	}
}
