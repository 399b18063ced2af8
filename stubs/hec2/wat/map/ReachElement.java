package hec2.wat.map;

import hec.map.WorldLine;

/**
 * Stand-in for the WAT host program's map element of a reach drawn as a line.
 */
public class ReachElement extends GraphicElement
{
	private WorldLine line;

	public void setLine(WorldLine line) { this.line = line; }
}
