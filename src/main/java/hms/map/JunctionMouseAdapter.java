/*
 * Toolbar tool that creates junction elements. It differs from SourceMouseAdapter only in the
 * element type it returns, the adapter class name and the tooltip.
 */
package hms.map;

import hec.map.ButtonGifStrings;
import hec.map.MapCanvas;
import hec.map.MapPanel;
import hms.Messages;
import hms.model.optimization.ElementType;

/**
 * Map tool that creates a junction element where button 1 is released.
 */
public class JunctionMouseAdapter extends SourceMouseAdapter {

	public JunctionMouseAdapter(MapPanel map_panel, MapCanvas map_canvas) {
		super(map_panel, map_canvas);
	}

	public static ButtonGifStrings buildDefaultButtonGifStrings() {
		ButtonGifStrings bgs = SourceMouseAdapter.buildDefaultButtonGifStrings();
		bgs.adapter = JunctionMouseAdapter.class.getName();
		bgs.toolTipText = Messages.getMessage("BasinMap_Tool_Junction");
		return bgs;
	}

	@Override
	protected ElementType getElementType() {
		return ElementType.JUNCTION;
	}
}
