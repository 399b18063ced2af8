package hec2.wat.map;

import hec.map.WorldPt;

/**
 * Stand-in for the WAT host program's map element of a reservoir at its reference point.
 */
public class ReservoirElement extends GraphicElement
{
	private WorldPt referencePt;

	public void setReferencePt(WorldPt referencePt) { this.referencePt = referencePt; }
}
