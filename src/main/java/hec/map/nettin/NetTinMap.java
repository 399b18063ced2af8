package hec.map.nettin;

import hec.io.HecFile;
import hec.map.ElevationMap;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;

/**
 * A triangulated irregular network (TIN): nodes with elevations, the edges between them and the
 * triangles the edges bound. The text form (.net) holds whitespace-separated numbers:
 * <pre>
 * nodeCount, then easting northing elevation for each node
 * edgeCount, then nodeA nodeB boundary(0/1) for each edge (0-based node numbers)
 * triangleCount, then edge1 edge2 edge3 for each triangle (0-based edge numbers)
 * </pre>
 * The binary form (.netbin) holds the same values: ints for counts and numbers, doubles for
 * eastings and northings, floats for elevations and a byte for the boundary flag.
 */
public class NetTinMap extends MapObject implements ElevationMap
{
	transient NodeContainer nodes;
	transient EdgeContainer edges;
	transient TriangleContainer triangles;

	public NetTinMap()
	{
	}

	public NetTinMap(String path)
	{
		super(path);
	}

	public NetTinMap(MapIdentifier mapId)
	{
		super(mapId);
	}

	public NodeContainer getNodes()
	{
		return nodes;
	}

	public EdgeContainer getEdges()
	{
		return edges;
	}

	public TriangleContainer getTriangles()
	{
		return triangles;
	}

	public void load() throws IOException
	{
		if (_loaded) return;
		HecFile file = _mapId.getFile();
		if (file == null)
		{
			hec.io.Identifier id = openFile(_mapId);
			file = id == null ? null : id.getFile();
		}
		if (file == null) throw new IOException("TIN file not found: " + _mapId.getPath());
		boolean binary = _mapId.getPath().endsWith("bin");
		DataInputStream din = binary ? file.getDataInputStream() : null;
		Reader reader = binary ? null : file.getBufferedReader();
		StreamTokenizer text = reader == null ? null : new StreamTokenizer(reader);
		if (text != null)
		{
			text.resetSyntax();
			text.wordChars(33, 255);
			text.whitespaceChars(0, 32);
		}
		try
		{
			int n = (int) next(din, text, 'i');
			nodes = new NodeContainer(n);
			WorldRect extent = new WorldRect();
			for (int i = 0; i < n; i++)
			{
				nodes.setNode(i, next(din, text, 'd'), next(din, text, 'd'), (float) next(din, text, 'f'));
				extent.grow(new WorldRect(new WorldPt(nodes.e[i], nodes.n[i]), 0));
			}
			int m = (int) next(din, text, 'i');
			edges = new EdgeContainer(m);
			for (int i = 0; i < m; i++)
				edges.addEdge(i, (int) next(din, text, 'i'), (int) next(din, text, 'i'), next(din, text, 'b') != 0);
			int t = (int) next(din, text, 'i');
			triangles = new TriangleContainer(t);
			for (int i = 0; i < t; i++)
				for (int k = 0; k < 3; k++) triangles.edgeIds[i][k] = (int) next(din, text, 'i');
			setExtent(extent);
		}
		finally
		{
			if (din != null) din.close();
			if (reader != null) reader.close();
		}
		_loaded = true;
	}

	/** The next value, read as the binary type (i int, d double, f float, b byte) or parsed from the text. */
	static double next(DataInputStream din, StreamTokenizer text, char type) throws IOException
	{
		if (din != null)
			return type == 'i' ? din.readInt() : type == 'd' ? din.readDouble() : type == 'f' ? din.readFloat() : din.readByte();
		if (text.nextToken() != StreamTokenizer.TT_WORD) throw new IOException("TIN file ends early");
		return Double.parseDouble(text.sval);
	}

	public void unload()
	{
		nodes = null;
		edges = null;
		triangles = null;
		_loaded = false;
	}

	/** Leaves out the triangles with no node inside the rectangle. */
	public void crop(WorldRect r)
	{
		if (triangles == null || r == null) return;
		int[] id = new int[3];
		for (int i = 0; i < triangles.size(); i++)
		{
			if (!triangles.getTriangleNodes(i, edges, id)) continue;
			boolean in = false;
			for (int k = 0; k < 3; k++) in |= r.contains(new WorldPt(nodes.e[id[k]], nodes.n[id[k]]));
			if (!in) triangles.edgeIds[i][0] = Integer.MIN_VALUE;
		}
	}

	/** The elevation of the triangle holding the point; negative infinity outside the network. */
	public float getElevation(WorldPt pt)
	{
		if (triangles == null) return Float.NEGATIVE_INFINITY;
		int[] id = new int[3];
		for (int i = 0; i < triangles.size(); i++)
		{
			if (!triangles.getTriangleNodes(i, edges, id)) continue;
			hec.map.WorldRegion tri = new hec.map.WorldRegion();
			for (int k = 0; k < 3; k++) tri.pts.add(new WorldPt(nodes.e[id[k]], nodes.n[id[k]]));
			if (tri.contains(pt)) return triangles.interpolateDepth(i, pt, edges, nodes);
		}
		return Float.NEGATIVE_INFINITY;
	}

	public double getMaximumElevation()
	{
		return nodes == null ? Double.NEGATIVE_INFINITY : nodes.max;
	}

	public double getMinimumElevation()
	{
		return nodes == null ? Double.NEGATIVE_INFINITY : nodes.min;
	}

	public double getNoDataValue()
	{
		return Double.NEGATIVE_INFINITY;
	}
}
