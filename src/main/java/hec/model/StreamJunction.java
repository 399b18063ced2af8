package hec.model;

import hec.lang.NamedType;
import hec.map.WorldPt;

import java.util.Vector;

/**
 * Where streams meet: the end nodes of the streams joined there.
 */
public class StreamJunction extends NamedType
{
	protected Vector _nodes = new Vector();
	protected WorldPt _location = new WorldPt();

	public StreamJunction()
	{
	}

	public Vector getNodeVector()
	{
		return _nodes;
	}

	/** Joins the node here. */
	public void addNode(StreamNode node)
	{
		if (!_nodes.contains(node)) _nodes.addElement(node);
		node.setJunction(this);
	}

	public void removeNode(StreamNode node)
	{
		if (_nodes.removeElement(node) && node.getJunction() == this) node.setJunction(null);
	}

	public WorldPt getLocation()
	{
		return _location;
	}

	public void setLocation(WorldPt location)
	{
		_location.init(location);
	}
}
