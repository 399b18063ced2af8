package hec.model;

import hec.map.streamAlignment.BaseStreamAlignment;

/**
 * The stream alignment manager of a workspace ("stream.align"): its streams, nodes and junctions,
 * read from and written to the manager's file, drawn on the map as a stream alignment.
 */
public class StreamAlignment extends BaseStreamAlignment
{
	public StreamAlignment()
	{
	}
}
