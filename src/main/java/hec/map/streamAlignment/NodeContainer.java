package hec.map.streamAlignment;

import hec.model.StreamNode;

/** A stream node in a table cell, shown by its label (e.g. "Upstream Node"). */
public class NodeContainer
{
	public StreamNode node;
	public String label;

	public NodeContainer(StreamNode node, String label)
	{
		this.node = node;
		this.label = label;
	}

	public String toString()
	{
		return label;
	}
}
