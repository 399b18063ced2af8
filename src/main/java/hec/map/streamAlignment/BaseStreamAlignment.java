package hec.map.streamAlignment;

import hec.io.FilePath;
import hec.io.HecFile;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.model.Manager;
import hec.model.StreamElement;
import hec.model.StreamJunction;
import hec.model.StreamNode;
import hec.model.StreamPolyLine;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * A stream alignment: streams (reaches, each a line drawn from upstream to downstream with its
 * nodes), and the junctions where the end nodes of streams meet. It is read from and written to
 * a text file of "key=value" lines:
 * <pre>
 * Name=...  Description=...
 * Junction=id,easting,northing
 * Stream=name  StreamDescription=...  Point=easting,northing ...
 * Node=name,coordinate,station,defaultStation,junction id (0 for none)  StreamEnd
 * StreamAlignDrawPropBegin ... StreamAlignDrawPropEnd (the drawing properties)
 * </pre>
 */
public class BaseStreamAlignment extends Manager implements StreamAlignmentIfc
{
	protected Vector _elements = new Vector();
	protected Vector _nodes = new Vector();
	protected Vector _junctions = new Vector();
	protected transient MapIdentifier _mapId;
	protected WorldRect _extent = new WorldRect();
	protected int _lineIndex = 0;

	public BaseStreamAlignment()
	{
	}

	public void init()
	{
	}

	// ---- map object ----

	public void setMapIdentifier(MapIdentifier mapId)
	{
		_mapId = mapId;
	}

	public MapIdentifier getMapIdentifier()
	{
		return _mapId;
	}

	public void setExtent(WorldRect extent)
	{
		_extent.init(extent);
	}

	/** The bounds of the streams' lines. */
	public WorldRect getExtent()
	{
		WorldRect r = new WorldRect();
		for (int i = 0; i < _elements.size(); i++)
			r.grow(((StreamElement) _elements.get(i)).getLine().getBounds());
		if (r.isValid()) _extent.init(r);
		return _extent;
	}

	public void load() throws IOException
	{
		Identifier id = getIdentifier() != null ? getIdentifier() : _mapId;
		if (id != null && _elements.isEmpty() && !readFile(id)) throw new IOException("can't read " + id.getPath());
	}

	public void unload()
	{
		_elements.clear();
		_nodes.clear();
		_junctions.clear();
	}

	public StreamAlignmentProps getDrawProp()
	{
		return StreamAlignmentDrwPro.getInstance();
	}

	public Vector getElementVector()
	{
		return _elements;
	}

	public Vector getNodeVector()
	{
		return _nodes;
	}

	public Vector getJunctionVector()
	{
		return _junctions;
	}

	public StreamNode getNode(int index)
	{
		return index >= 0 && index < _nodes.size() ? (StreamNode) _nodes.get(index) : null;
	}

	// ---- building ----

	/** A new stream of this alignment with the next default name. */
	public StreamElement newStreamElement()
	{
		StreamElement e = new StreamElement();
		e.setAlignment(this);
		e.setName(getNextDefaultElementName());
		e.setIndex(getNextLineIndex());
		_elements.add(e);
		setModified(true);
		return e;
	}

	/** A new node of the alignment on the stream; the caller places it and adds it to the stream. */
	public StreamNode newStreamNode(StreamElement se)
	{
		StreamNode n = new StreamNode();
		n.setStream(se);
		n.setName("Node " + (_nodes.size() + 1));
		_nodes.add(n);
		setModified(true);
		return n;
	}

	public void deleteStreamNode(StreamNode sn)
	{
		if (sn == null) return;
		_nodes.remove(sn);
		if (sn.getStream() != null) sn.getStream().getNodeVector().remove(sn);
		if (sn.getJunction() != null) leaveJunction(sn);
		setModified(true);
	}

	public StreamJunction newStreamJunction()
	{
		StreamJunction j = new StreamJunction();
		j.setIndex(_junctions.size() + 1);
		j.setName("Junction " + j.getIndex());
		_junctions.add(j);
		setModified(true);
		return j;
	}

	public int getNextLineIndex()
	{
		return ++_lineIndex;
	}

	public String getNextDefaultElementName()
	{
		int i = _elements.size() + 1;
		while (findReach("Stream " + i) != null) i++;
		return "Stream " + i;
	}

	public StreamElement createReach(StreamPolyLine line, double tolerance)
	{
		StreamElement e = newStreamElement();
		e.setLine(line);
		connectReach(e, tolerance);
		return e;
	}

	// ---- connecting ----

	public void connectAlignment(double tolerance)
	{
		for (int i = 0; i < _elements.size(); i++) connectReach((StreamElement) _elements.get(i), tolerance);
		updateJunctionLocations();
	}

	/**
	 * Joins each end of the stream that has no junction yet to the streams there: to the end of
	 * another stream within the tolerance, else to a point of another stream's line, where that
	 * stream gets a node.
	 */
	public void connectReach(StreamElement se, double toler)
	{
		if (se == null || se.getLine().pts.size() < 2) return;
		for (int end = 0; end < 2; end++)
		{
			StreamNode node = endNode(se, end == 0);
			if (node.getJunction() == null) connectNode(se, node, toler);
		}
	}

	/** The node at the upstream (coordinate 0) or downstream (1) end of the stream, made when missing. */
	StreamNode endNode(StreamElement se, boolean upstream)
	{
		StreamNode n = upstream ? se.getUpstreamNode() : se.getDownstreamNode();
		double coord = upstream ? 0.0 : 1.0;
		if (n != null && n.getStreamCoord() == coord) return n;
		n = newStreamNode(se);
		n.setStreamCoord(coord);
		n.setLocation(upstream ? se.getLine().getFirstPt() : se.getLine().getLastPt());
		se.addNode(n);
		return n;
	}

	public boolean connectNode(StreamElement startReach, StreamNode node, double tolerance)
	{
		WorldPt at = node.getLocation();
		for (int i = 0; i < _elements.size(); i++)
		{
			StreamElement other = (StreamElement) _elements.get(i);
			if (other == startReach || other.getLine().pts.size() < 2) continue;
			for (int end = 0; end < 2; end++)
			{
				WorldPt p = end == 0 ? other.getLine().getFirstPt() : other.getLine().getLastPt();
				if (p.distToPoint(at) <= tolerance)
				{
					join(node, endNode(other, end == 0));
					return true;
				}
			}
		}
		for (int i = 0; i < _elements.size(); i++)
		{
			StreamElement other = (StreamElement) _elements.get(i);
			if (other == startReach || other.getLine().pts.size() < 2) continue;
			WorldPt near = new WorldPt();
			if (other.getLine().getNearestLocation(at, near) <= tolerance)
			{
				StreamNode n = newStreamNode(other);
				n.setLocation(near);
				n.setStreamCoord(other.getCoordByLocation(near));
				other.addNode(n);
				join(node, n);
				return true;
			}
		}
		return false;
	}

	/** Puts both nodes on one junction: the junction of either, or a new one at the first node. */
	void join(StreamNode a, StreamNode b)
	{
		StreamJunction j = a.getJunction() != null ? a.getJunction() : b.getJunction();
		if (j == null)
		{
			j = newStreamJunction();
			j.setLocation(a.getLocation());
		}
		if (a.getJunction() == null) j.addNode(a);
		if (b.getJunction() == null) j.addNode(b);
		setModified(true);
	}

	/** Takes the node off its junction; a junction left with fewer than two nodes is dropped. */
	void leaveJunction(StreamNode n)
	{
		StreamJunction j = n.getJunction();
		j.removeNode(n);
		if (j.getNodeVector().size() < 2)
		{
			for (int i = j.getNodeVector().size() - 1; i >= 0; i--) j.removeNode((StreamNode) j.getNodeVector().get(i));
			_junctions.remove(j);
		}
	}

	/** Puts every node on its stream at its coordinate, and every junction at the mean of its nodes. */
	public void updateJunctionLocations()
	{
		for (int i = 0; i < _nodes.size(); i++)
		{
			StreamNode n = (StreamNode) _nodes.get(i);
			if (n.getStream() != null && n.getStream().getLine().pts.size() > 1)
				n.setLocation(n.getStream().getLocationByCoord(n.getStreamCoord()));
		}
		for (int i = 0; i < _junctions.size(); i++)
		{
			StreamJunction j = (StreamJunction) _junctions.get(i);
			Vector v = j.getNodeVector();
			if (v.isEmpty()) continue;
			double e = 0, n = 0;
			for (int k = 0; k < v.size(); k++)
			{
				e += ((StreamNode) v.get(k)).getLocation().e;
				n += ((StreamNode) v.get(k)).getLocation().n;
			}
			j.setLocation(new WorldPt(e / v.size(), n / v.size()));
		}
	}

	/** Disconnects the stream's upstream end (true) or downstream end (false) from its junction. */
	public boolean removeReachFromJunction(String reachID, boolean upstream)
	{
		StreamElement se = findReach(reachID);
		if (se == null) return false;
		StreamNode n = upstream ? se.getUpstreamNode() : se.getDownstreamNode();
		if (n == null || n.getJunction() == null) return false;
		leaveJunction(n);
		setModified(true);
		return true;
	}

	// ---- finding ----

	/** The stream nearest the point within the search radius (the larger of its e and n); pl[0] gets the distance. */
	public StreamElement findNearestReach(WorldPt pt, WorldPt radius, double[] pl)
	{
		double best = radius == null ? Double.MAX_VALUE : Math.max(Math.abs(radius.e), Math.abs(radius.n));
		StreamElement found = null;
		WorldPt near = new WorldPt();
		for (int i = 0; i < _elements.size(); i++)
		{
			StreamElement se = (StreamElement) _elements.get(i);
			if (se.getLine().pts.isEmpty()) continue;
			double d = se.getLine().getNearestLocation(pt, near);
			if (d <= best)
			{
				best = d;
				found = se;
			}
		}
		if (found != null && pl != null && pl.length > 0) pl[0] = best;
		return found;
	}

	public StreamElement findNearestReach(WorldPt pt, WorldPt radius)
	{
		return findNearestReach(pt, radius, null);
	}

	public StreamElement findReach(WorldPt worldPt, double tolerance)
	{
		return findReach(worldPt, tolerance, null);
	}

	/** The first stream, other than ignore, whose line passes within the tolerance of the point. */
	public StreamElement findReach(WorldPt worldPt, double tolerance, StreamElement ignore)
	{
		WorldPt near = new WorldPt();
		for (int i = 0; i < _elements.size(); i++)
		{
			StreamElement se = (StreamElement) _elements.get(i);
			if (se != ignore && !se.getLine().pts.isEmpty() && se.getLine().getNearestLocation(worldPt, near) <= tolerance)
				return se;
		}
		return null;
	}

	public StreamElement findReach(String name)
	{
		for (int i = 0; name != null && i < _elements.size(); i++)
		{
			if (name.equals(((StreamElement) _elements.get(i)).getName())) return (StreamElement) _elements.get(i);
		}
		return null;
	}

	/** The stream with that line index. */
	public StreamElement findReach(int id)
	{
		for (int i = 0; i < _elements.size(); i++)
		{
			if (((StreamElement) _elements.get(i)).getIndex() == id) return (StreamElement) _elements.get(i);
		}
		return null;
	}

	/** The stream at that place in the list. */
	public StreamElement getReach(int id)
	{
		return id >= 0 && id < _elements.size() ? (StreamElement) _elements.get(id) : null;
	}

	public StreamJunction getJunction(int id)
	{
		return id >= 0 && id < _junctions.size() ? (StreamJunction) _junctions.get(id) : null;
	}

	public boolean deleteReach(String s)
	{
		StreamElement se = findReach(s);
		if (se == null) return false;
		Vector nodes = new Vector(se.getNodeVector());
		for (int i = 0; i < nodes.size(); i++) deleteStreamNode((StreamNode) nodes.get(i));
		_elements.remove(se);
		setModified(true);
		return true;
	}

	public boolean deleteAll()
	{
		boolean had = !_elements.isEmpty();
		unload();
		setModified(true);
		return had;
	}

	/** The node of the stream (of any stream when null) within the tolerance of the point. */
	public StreamNode findStreamNode(StreamElement selectedReach, WorldPt worldPt, double tolerance)
	{
		StreamNode n = findNearestStreamNode(selectedReach, worldPt);
		return n != null && n.getLocation().distToPoint(worldPt) <= tolerance ? n : null;
	}

	public StreamNode findNearestStreamNode(StreamElement selectedReach, WorldPt worldPt)
	{
		Vector nodes = selectedReach == null ? _nodes : selectedReach.getNodeVector();
		StreamNode best = null;
		for (int i = 0; i < nodes.size(); i++)
		{
			StreamNode n = (StreamNode) nodes.get(i);
			if (best == null || n.getLocation().distToPoint(worldPt) < best.getLocation().distToPoint(worldPt)) best = n;
		}
		return best;
	}

	/** The stream's node nearest its downstream end, when no farther than dist along the stream from it. */
	public StreamNode findDownstreamNode(StreamElement se, double dist)
	{
		StreamNode n = se == null ? null : se.getDownstreamNode();
		return n != null && (1.0 - n.getStreamCoord()) * se.getLength() <= dist ? n : null;
	}

	/** The stream's node nearest its upstream end, when no farther than dist along the stream from it. */
	public StreamNode findUpstreamNode(StreamElement se, double dist)
	{
		StreamNode n = se == null ? null : se.getUpstreamNode();
		return n != null && n.getStreamCoord() * se.getLength() <= dist ? n : null;
	}

	public StreamJunction findStreamJunction(StreamElement selectedReach, WorldPt worldPt, double tolerance)
	{
		for (int i = 0; i < _junctions.size(); i++)
		{
			StreamJunction j = (StreamJunction) _junctions.get(i);
			if (j.getLocation().distToPoint(worldPt) > tolerance) continue;
			if (selectedReach == null) return j;
			for (int k = 0; k < j.getNodeVector().size(); k++)
			{
				if (((StreamNode) j.getNodeVector().get(k)).getStream() == selectedReach) return j;
			}
		}
		return null;
	}

	/**
	 * For each start node and the end node of the same place in the lists, the streams passed
	 * going downstream from one to the other, through the junctions, are added to streamSegs.
	 * Returns null when every path was found, else what went wrong.
	 */
	public String getStreamSegmentsByNodes(Vector startNodes, Vector endNodes, Vector streamSegs)
	{
		for (int i = 0; i < startNodes.size(); i++)
		{
			StreamNode start = (StreamNode) startNodes.get(i);
			StreamNode end = i < endNodes.size() ? (StreamNode) endNodes.get(i) : null;
			StreamElement se = start.getStream();
			Vector path = new Vector();
			while (se != null && !path.contains(se))
			{
				path.add(se);
				if (end != null && end.getStream() == se && end.getStreamCoord() >= (se == start.getStream() ? start.getStreamCoord() : 0.0))
					break;
				StreamNode down = se.getDownstreamNode();
				StreamJunction j = down == null || down.getStreamCoord() < 1.0 ? null : down.getJunction();
				StreamElement next = null;
				for (int k = 0; j != null && k < j.getNodeVector().size(); k++)
				{
					StreamNode n = (StreamNode) j.getNodeVector().get(k);
					if (n != down && n.getStreamCoord() == 0.0) next = n.getStream();
				}
				se = next;
			}
			if (end == null || se == null || end.getStream() != se)
				return "No downstream path from node " + start.getName() + " to " + (end == null ? "?" : end.getName());
			streamSegs.addAll(path);
		}
		return null;
	}

	// ---- file ----

	public boolean readFile(Identifier identifier)
	{
		HecFile file = file(identifier);
		BufferedReader in = file == null ? null : file.getBufferedReader();
		if (in == null) return false;
		unload();
		try
		{
			StreamElement se = null;
			Vector junctionIds = new Vector();
			String line;
			while ((line = in.readLine()) != null)
			{
				if (line.startsWith("StreamAlignDrawPropBegin"))
				{
					getDrawProp().read(in);
					continue;
				}
				String key = RMAIO.getType(line, "=");
				String value = RMAIO.getParam(line, "=");
				String[] v = value == null ? new String[0] : value.split(",");
				if (key.equals("Name")) setName(value);
				else if (key.equals("Description")) setDescription(value);
				else if (key.equals("Junction"))
				{
					StreamJunction j = newStreamJunction();
					j.setLocation(new WorldPt(Double.parseDouble(v[1]), Double.parseDouble(v[2])));
					junctionIds.add(Integer.valueOf(v[0].trim()));
				}
				else if (key.equals("Stream"))
				{
					se = newStreamElement();
					se.setName(value);
				}
				else if (se != null && key.equals("StreamDescription")) se.setDescription(value);
				else if (se != null && key.equals("Point")) se.getLine().pts.add(new WorldPt(Double.parseDouble(v[0]), Double.parseDouble(v[1])));
				else if (se != null && key.equals("Node"))
				{
					StreamNode n = newStreamNode(se);
					n.setName(v[0]);
					n.setStreamCoord(Double.parseDouble(v[1]));
					n.setStation(Double.parseDouble(v[2]));
					n.setDefaultStation(Boolean.parseBoolean(v[3].trim()));
					int j = junctionIds.indexOf(Integer.valueOf(v[4].trim()));
					if (j >= 0) ((StreamJunction) _junctions.get(j)).addNode(n);
					se.addNode(n);
				}
				else if (key.equals("StreamEnd")) se = null;
			}
			in.close();
		}
		catch (IOException | RuntimeException e)
		{
			System.out.println("BaseStreamAlignment.readFile: error reading " + identifier.getPath() + " " + e);
			try { in.close(); } catch (IOException x) { }
			return false;
		}
		updateJunctionLocations();
		setModified(false);
		return true;
	}

	public boolean writeFile(Identifier identifier)
	{
		HecFile file = file(identifier);
		BufferedWriter out = file == null ? null : file.getBufferedWriter();
		if (out == null) return false;
		RMAIO.fout(out, "Name=" + getName());
		RMAIO.fout(out, "Description=" + getDescription());
		for (int i = 0; i < _junctions.size(); i++)
		{
			StreamJunction j = (StreamJunction) _junctions.get(i);
			RMAIO.fout(out, "Junction=" + (i + 1) + "," + j.getLocation().e + "," + j.getLocation().n);
		}
		for (int i = 0; i < _elements.size(); i++)
		{
			StreamElement se = (StreamElement) _elements.get(i);
			RMAIO.fout(out, "Stream=" + se.getName());
			RMAIO.fout(out, "StreamDescription=" + se.getDescription());
			for (int k = 0; k < se.getLine().pts.size(); k++)
			{
				WorldPt p = (WorldPt) se.getLine().pts.get(k);
				RMAIO.fout(out, "Point=" + p.e + "," + p.n);
			}
			for (int k = 0; k < se.getNodeVector().size(); k++)
			{
				StreamNode n = (StreamNode) se.getNodeVector().get(k);
				RMAIO.fout(out, "Node=" + n.getName().replace(',', ' ') + "," + n.getStreamCoord() + "," + n.getStation() + ","
					+ n.isDefaultStation() + "," + (_junctions.indexOf(n.getJunction()) + 1));
			}
			RMAIO.fout(out, "StreamEnd");
		}
		getDrawProp().write(out);
		try
		{
			out.close();
		}
		catch (IOException e)
		{
			System.out.println("BaseStreamAlignment.writeFile: error writing " + identifier.getPath() + " " + e);
			return false;
		}
		setManagersModifiedTime(identifier);
		setModified(false);
		return true;
	}

	/** The identifier's file, or the local file at its path. */
	static HecFile file(Identifier identifier)
	{
		if (identifier == null) return null;
		if (identifier.getFile() != null) return identifier.getFile();
		return identifier.getPath() == null ? null : new HecFileImpl(new FilePath(identifier.getPath()));
	}
}
