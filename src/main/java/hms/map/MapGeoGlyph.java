package hms.map;

import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Draws a background map of the program's own map file format: each segment of the MapGeoMap as a
 * polyline, a closed one as an outline.
 */
public class MapGeoGlyph extends MapGlyph {
	protected MapGeoMap map;

	public MapGeoGlyph(MapPanel panel, MapGeoMap map) {
		super(panel, map);
		this.map = map;
	}

	@Override
	public void draw(Graphics g, MapScale scale) {
		if (map == null)
			return;
		g.setColor(Color.darkGray);
		for (int s = 0; _paintOk && s < map.getSegments().size(); s++) {
			double[][] points = map.getSegments().get(s);
			int count = Math.min(points[0].length, xarray.length);
			for (int i = 0; i < count; i++) {
				xarray[i] = scale.e2x(points[0][i]);
				yarray[i] = scale.n2y(points[1][i]);
			}
			if (map.isClosed(s))
				g.drawPolygon(xarray, yarray, count);
			else
				g.drawPolyline(xarray, yarray, count);
		}
	}
}
