package hec2.wat.map;

import hec.map.WorldLine;
import hec.map.WorldPt;

/**
 * Stand-in for the WAT host program's map element of a diversion at its reference point, with a
 * line to its target.
 */
public class DiversionElement extends GraphicElement
{
	private WorldPt referencePt;
	private WorldLine line;

	public void setReferencePt(WorldPt referencePt) { this.referencePt = referencePt; }

	public void setLine(WorldLine line) { this.line = line; }
}
