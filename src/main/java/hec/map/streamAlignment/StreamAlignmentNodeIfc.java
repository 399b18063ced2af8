package hec.map.streamAlignment;

import hec.model.StreamNode;

/** The nodes of a stream alignment, by their place in its node list. */
public interface StreamAlignmentNodeIfc
{
	public StreamNode getNode(int index);
}
