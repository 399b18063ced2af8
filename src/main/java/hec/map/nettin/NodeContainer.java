package hec.map.nettin;

/**
 * The nodes of a TIN network as parallel arrays: world location (e, n), elevation z, and the
 * screen position (x, y) the glyph caches, Integer.MIN_VALUE when off screen. min and max are
 * the lowest and highest elevations.
 */
public class NodeContainer
{
	public double[] e, n;
	public float[] z;
	public int[] x, y;
	public float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;

	public NodeContainer(int size)
	{
		e = new double[size];
		n = new double[size];
		z = new float[size];
		x = new int[size];
		y = new int[size];
		java.util.Arrays.fill(x, Integer.MIN_VALUE);
		java.util.Arrays.fill(y, Integer.MIN_VALUE);
	}

	public void setNode(int i, double east, double north, float elevation)
	{
		e[i] = east;
		n[i] = north;
		z[i] = elevation;
		min = Math.min(min, elevation);
		max = Math.max(max, elevation);
	}

	public int size()
	{
		return e.length;
	}
}
