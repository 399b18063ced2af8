/*
 * Keeps the source tool's placement and button, and changes only the tooltip, the adapter class
 * name stored in the button settings, and the element type.
 */
package hms.map;

import hec.map.ButtonGifStrings;
import hec.map.MapCanvas;
import hec.map.MapPanel;
import hms.Messages;
import hms.model.optimization.ElementType;

/**
 * Map tool that creates a subbasin element where button 1 is released.
 */
public class SubbasinMouseAdapter extends SourceMouseAdapter {

	public SubbasinMouseAdapter(MapPanel map_panel, MapCanvas map_canvas) {
		super(map_panel, map_canvas);
	}

	public static ButtonGifStrings buildDefaultButtonGifStrings() {
		ButtonGifStrings bgs = SourceMouseAdapter.buildDefaultButtonGifStrings();
		bgs.adapter = SubbasinMouseAdapter.class.getName();
		bgs.toolTipText = Messages.getMessage("BasinMap_Tool_Subbasin");
		return bgs;
	}

	@Override
	protected ElementType getElementType() {
		// This element type is the one thing that sets this tool's elements apart from sources.
		return ElementType.SUBBASIN;
	}
}
