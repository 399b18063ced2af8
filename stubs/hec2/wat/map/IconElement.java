package hec2.wat.map;

import hec.map.WorldPt;

/**
 * Stand-in for the WAT host program's map element drawn as an icon of a type at a point, draining
 * to a downstream element.
 */
public class IconElement extends GraphicElement
{
	private WorldPt point;
	private String type;
	private GraphicElement downstream;

	public void setPoint(WorldPt point) { this.point = point; }

	public void setType(String type) { this.type = type; }

	public void setDownstream(GraphicElement downstream) { this.downstream = downstream; }
}
