package hec.map.nettin;

/**
 * The triangles of a TIN network, each given by its three edges (indices into the edge
 * container). A triangle whose first edge is Integer.MIN_VALUE is left out (cropped).
 */
public class TriangleContainer
{
	public int[][] edgeIds;

	public TriangleContainer(int size)
	{
		edgeIds = new int[size][3];
	}

	public int size()
	{
		return edgeIds.length;
	}

	/** The triangle's three nodes from its edges; false when it is left out or its edges don't close. */
	public boolean getTriangleNodes(int i, EdgeContainer edges, int[] nodeIds)
	{
		int[] t = edgeIds[i];
		if (t[0] == Integer.MIN_VALUE) return false;
		int a = edges.intNodeIdA[t[0]], b = edges.intNodeIdB[t[0]];
		int c = Integer.MIN_VALUE;
		for (int k = 1; k < 3; k++)
		{
			int p = edges.intNodeIdA[t[k]], q = edges.intNodeIdB[t[k]];
			if (p != a && p != b) c = p;
			else if (q != a && q != b) c = q;
		}
		if (c == Integer.MIN_VALUE || a == Integer.MIN_VALUE || b == Integer.MIN_VALUE) return false;
		nodeIds[0] = a;
		nodeIds[1] = b;
		nodeIds[2] = c;
		return true;
	}

	/** The elevation at the point on the plane through the triangle's three nodes. */
	public float interpolateDepth(int i, hec.map.WorldPt wp, EdgeContainer edges, NodeContainer nodes)
	{
		int[] id = new int[3];
		if (!getTriangleNodes(i, edges, id)) return Float.NEGATIVE_INFINITY;
		double x1 = nodes.e[id[1]] - nodes.e[id[0]], y1 = nodes.n[id[1]] - nodes.n[id[0]];
		double x2 = nodes.e[id[2]] - nodes.e[id[0]], y2 = nodes.n[id[2]] - nodes.n[id[0]];
		double det = x1 * y2 - x2 * y1;
		if (det == 0) return nodes.z[id[0]];
		double px = wp.e - nodes.e[id[0]], py = wp.n - nodes.n[id[0]];
		double u = (px * y2 - x2 * py) / det, v = (x1 * py - px * y1) / det;
		return (float) (nodes.z[id[0]] + u * (nodes.z[id[1]] - nodes.z[id[0]]) + v * (nodes.z[id[2]] - nodes.z[id[0]]));
	}

	/** stats gets the triangle's highest, lowest and mean node elevation and its area. */
	public boolean calcElevStats(int i, EdgeContainer edges, NodeContainer nodes, float[] stats)
	{
		int[] id = new int[3];
		if (!getTriangleNodes(i, edges, id)) return false;
		float a = nodes.z[id[0]], b = nodes.z[id[1]], c = nodes.z[id[2]];
		stats[0] = Math.max(a, Math.max(b, c));
		stats[1] = Math.min(a, Math.min(b, c));
		stats[2] = (a + b + c) / 3f;
		stats[3] = (float) Math.abs(((nodes.e[id[1]] - nodes.e[id[0]]) * (nodes.n[id[2]] - nodes.n[id[0]])
			- (nodes.e[id[2]] - nodes.e[id[0]]) * (nodes.n[id[1]] - nodes.n[id[0]])) / 2.0);
		return true;
	}
}
