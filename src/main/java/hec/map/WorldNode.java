/*
 * World point that also carries its own vector, created empty for each node.
 */
package hec.map;

import java.util.Vector;

/**
 * NOT IMPLEMENTED
 *
 */
public class WorldNode extends WorldPt
{
	Vector lines;

	public WorldNode()
	{
		// East and north start at negative infinity, so a new node is invalid.
		super();
		lines = new Vector();
	}

	public void addLine(WorldLine wl)
	{
	}
}
