package hec2.wat.map;

import hec.map.WorldPt;

/**
 * Stand-in for the WAT host program's map element of a junction at a point.
 */
public class JunctionElement extends GraphicElement
{
	private WorldPt point;

	public void setPoint(WorldPt point) { this.point = point; }
}
