package hms.map;

import hec.map.MapPanel;
import hec.map.WorldRect;
import hms.util.ChangeNotifier;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;
import java.util.Vector;

/**
 * The map panel of a basin map: the basin model's glyph over its background maps.
 */
public class MapGlyphSet extends MapPanel {

	public MapGlyphSet() {
		GridBagConstraints c = ((GridBagLayout) getLayout()).getConstraints(_canvas);
		remove(_canvas);
		_canvas = new GridMapCanvas(this);
		add(_canvas, c);
	}

	/** Shows the given part of the map, growing the map's region to hold it. */
	public void zoomTo(WorldRect rect) {
		_scale.growRegionExtents(rect);
		_scale.zoomIn(rect);
		resetScrollbars();
		paintMap();
	}

	/** Prints the map (the main window's Print with the map on top). */
	public void refresh() {
		ChangeNotifier.print(_canvas, true);
	}

	/** The basin's maps are its background maps: the map tools (such as the shapefile query) look for them here. */
	@Override
	public List glyphList() {
		List maps = new Vector(_backgroundGlyphList);
		maps.addAll(_glyphList);
		return maps;
	}

	/** The glyph drawing the basin model, or null when there is none. */
	public BasinMapGlyph getBasinGlyph() {
		return (BasinMapGlyph) findGlyphOfClass(BasinMapGlyph.class.getName());
	}
}
