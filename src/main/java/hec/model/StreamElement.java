package hec.model;

import hec.lang.NamedType;
import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentIfc;

import java.util.Vector;

/**
 * A stream (reach) of a stream alignment: its line, drawn from upstream to downstream, and its
 * nodes ordered from the downstream end (index 0) to the upstream end.
 */
public class StreamElement extends NamedType
{
	protected StreamPolyLine _line = new StreamPolyLine();
	protected Vector _nodes = new Vector();
	protected transient StreamAlignmentIfc _alignment;

	public StreamElement()
	{
	}

	public StreamAlignmentIfc getAlignment()
	{
		return _alignment;
	}

	public void setAlignment(StreamAlignmentIfc alignment)
	{
		_alignment = alignment;
	}

	public StreamPolyLine getLine()
	{
		return _line;
	}

	public void setLine(StreamPolyLine line)
	{
		_line = line;
	}

	public double getLength()
	{
		return _line.getLength();
	}

	public Vector getNodeVector()
	{
		return _nodes;
	}

	public StreamNode getDownstreamNode()
	{
		return _nodes.isEmpty() ? null : (StreamNode) _nodes.firstElement();
	}

	public StreamNode getUpstreamNode()
	{
		return _nodes.isEmpty() ? null : (StreamNode) _nodes.lastElement();
	}

	/** Adds the node to this stream, in its place by stream coordinate. */
	public void addNode(StreamNode node)
	{
		node.setStream(this);
		int at = 0;
		while (at < _nodes.size() && ((StreamNode) _nodes.get(at)).getStreamCoord() > node.getStreamCoord())
			at++;
		_nodes.insertElementAt(node, at);
	}

	/** The point at the fraction coord of the length from the upstream end. */
	public WorldPt getLocationByCoord(double coord)
	{
		WorldPt loc = new WorldPt(), slope = new WorldPt();
		_line.getSlopeAtCoord(coord, loc, slope);
		return loc;
	}

	/** The stream coordinate of the point of the line nearest to the location. */
	public double getCoordByLocation(WorldPt location)
	{
		double length = getLength();
		if (length <= 0.0) return 0.0;
		WorldPt near = new WorldPt();
		_line.getNearestLocation(location, near);
		double along = 0.0;
		for (int i = 1; i < _line.pts.size(); i++)
		{
			WorldPt p0 = (WorldPt) _line.pts.get(i - 1), p1 = (WorldPt) _line.pts.get(i);
			if (near.distToLineSeg(p0, p1) < 1e-9 * Math.max(1.0, length))
				return Math.min(1.0, (along + p0.distToPoint(near)) / length);
			along += p0.distToPoint(p1);
		}
		return 1.0;
	}

	/**
	 * The point at a station: between the two nodes around it the stream coordinate is
	 * interpolated; without such nodes default stationing is used.
	 */
	public WorldPt getLocationByStation(double station)
	{
		double length = getLength();
		double coord = length > 0.0 ? 1.0 - station / length : 0.0;
		for (int i = 1; i < _nodes.size(); i++)
		{
			StreamNode down = (StreamNode) _nodes.get(i - 1), up = (StreamNode) _nodes.get(i);
			double s0 = down.getStation(), s1 = up.getStation();
			if (s1 != s0 && station >= Math.min(s0, s1) && station <= Math.max(s0, s1))
			{
				coord = down.getStreamCoord() + (station - s0) / (s1 - s0) * (up.getStreamCoord() - down.getStreamCoord());
				break;
			}
		}
		return getLocationByCoord(Math.max(0.0, Math.min(1.0, coord)));
	}

	/** The point halfway along the stream. */
	public WorldPt getReferencePt()
	{
		return getLocationByCoord(0.5);
	}

	/** Turns the stream round: the line runs the other way and every node's coordinate flips. */
	public void reverseDirection()
	{
		_line.reverseDirection();
		Vector nodes = new Vector(_nodes);
		_nodes.removeAllElements();
		for (int i = 0; i < nodes.size(); i++)
		{
			StreamNode node = (StreamNode) nodes.get(i);
			node.setStreamCoord(1.0 - node.getStreamCoord());
			addNode(node);
		}
		setModified(true);
	}
}
