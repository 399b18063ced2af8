/*
 * Draws the shapes of an AiShapeMap on a map panel and finds the shapes under a screen point. draw
 * walks the map's shapes, skips those whose extent misses the view, and passes each one to
 * drawShape with the color from colorOf. It then passes the shape to drawLabel when the record
 * names a label field. drawShape branches on the shape's class and turns world points into screen
 * coordinates through the MapScale, building Path2D outlines with append. The static helpers take
 * every setting from the record they are given, so they can also outline a single shape with
 * highlight set.
 */
package hec.map.aishape;

import hec.map.GlyphDataRecord;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRegion;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Path2D;
import java.util.List;
import java.util.Vector;

import rma.util.FillPatternFactory;
import rma.util.RmaSymbol;

/**
 * Draws a shapefile layer as its data record says: points as symbols, lines with the border
 * width and style, polygons filled (with the fill pattern and opacity) and outlined. Shapes take
 * the record's default color, or, when the record draws by attribute values, the color kept for
 * the value of the display field.
 */
public class AiShapeGlyph extends MapGlyph
{
	public AiShapeGlyph()
	{
	}

	public AiShapeGlyph(MapPanel panel, AiShapeMap map)
	{
		super(panel, map);
	}

	/**
	 * Null when the glyph's map is not a shapefile layer, so every caller checks the result before
	 * use.
	 */
	AiShapeMap shapeMap()
	{
		return _map instanceof AiShapeMap ? (AiShapeMap) _map : null;
	}

	public GlyphDataRecord getDefaultDataRecord()
	{
		return new AiShapeGlyphDataRecord();
	}

	/** The shape type of the shapefile: 1 point, 3 polyline, 5 polygon, ... */
	public int getMapType()
	{
		AiShapeMap m = shapeMap();
		return m == null ? 0 : m.getShapeType();
	}

	public Vector getFieldDescriptors()
	{
		AiShapeMap m = shapeMap();
		return m == null ? new Vector() : m.getFieldDescriptors();
	}

	/** The shapes within three pixels of the screen point x, y. */
	public List getShapeObjects(int x, int y)
	{
		Vector hits = new Vector();
		AiShapeMap m = shapeMap();
		// Without a map or panel there is no scale to convert the point with, so an empty list is
		// returned.
		if (m == null || _mapPanel == null) return hits;
		MapScale s = _mapPanel.scale();
		WorldPt pt = new WorldPt(s.x2e(x), s.y2n(y));
		// Three pixels become world units through the average world-to-screen scale; at 0.5 pixels
		// per world unit the tolerance is 6 world units.
		double tolerance = 3.0 / s.getAvgW2LScale();
		Vector shapes = m.getShapes();
		for (int i = 0; i < shapes.size(); i++)
		{
			AiShapeObject so = (AiShapeObject) shapes.get(i);
			if (so.contains(tolerance, pt)) hits.add(so);
		}
		return hits;
	}

	public void draw(Graphics g, MapScale scale)
	{
		AiShapeMap m = shapeMap();
		if (m == null) return;
		AiShapeGlyphDataRecord dr = (AiShapeGlyphDataRecord) getDataRecord();
		if (dr == null) dr = new AiShapeGlyphDataRecord();
		Vector shapes = m.getShapes();
		hec.map.WorldRect view = scale.getWorldRect();
		// _paintOk is checked before each shape, so clearing it stops a long redraw partway
		// through the list.
		for (int i = 0; _paintOk && i < shapes.size(); i++)
		{
			AiShapeObject so = (AiShapeObject) shapes.get(i);
			// A shape is skipped only when both the view and its extent are set and they do not
			// overlap; with either unset, the shape is always drawn.
			if (view != null && view.isValid() && so.getExtent().isValid() && !view.intersects(so.getExtent())) continue;
			drawShape((Graphics2D) g, scale, so, colorOf(so, dr), dr, false, 0);
			if (dr.getLabelFieldIndex() >= 0) drawLabel((Graphics2D) g, scale, so, dr);
		}
	}

	/** Writes the value of the label field at the shape's reference point, in the label font and rotation. */
	static void drawLabel(Graphics2D g, MapScale scale, AiShapeObject so, AiShapeGlyphDataRecord dr)
	{
		Attribute a = so.getAttribute();
		Field f = a == null ? null : a.getField(dr.getLabelFieldIndex());
		WorldPt pt = so instanceof AiShapePoint ? ((AiShapePoint) so).getWorldPt()
			: so instanceof AiShapeArc ? ((AiShapeArc) so).getReferencePt()
			: so instanceof AiShapePolygon ? ((AiShapePolygon) so).getReferencePt()
			: so instanceof AiShapeMultiPoint ? ((AiShapeMultiPoint) so).getReferencePt() : null;
		if (f == null || f.getValue().length() == 0 || pt == null) return;
		LocalPt p = scale.wp2lp(pt);
		java.awt.geom.AffineTransform old = g.getTransform();
		if (dr.getLabelFont() != null) g.setFont(dr.getLabelFont());
		// Rotates about the label's own screen point, and the angle is negated so that positive
		// rotations turn counter-clockwise on screen, where y grows downward; the saved transform
		// is put back afterwards.
		g.rotate(-Math.toRadians(dr.getLabelRotation()), p.x, p.y);
		g.setColor(Color.black);
		g.drawString(f.getValue(), p.x, p.y);
		g.setTransform(old);
	}

	/** The default color, or the color kept for the shape's value of the display field. */
	static Color colorOf(AiShapeObject so, AiShapeGlyphDataRecord dr)
	{
		// Any missing link (no attribute, no such field, or no color kept for its value) falls
		// through to the record's default color.
		if (!dr.drawUsingDefaultColor())
		{
			Attribute a = so.getAttribute();
			Field f = a == null ? null : a.getField(dr.getFieldIndex());
			if (f != null)
			{
				Color c = dr.getDrawingAttribute(f).getColor();
				if (c != null) return c;
			}
		}
		return dr.getDefaultColor();
	}

	/**
	 * Draws one shape in the color. highlight draws outlines only, wider; graphicType 1 marks the
	 * end of each line with an arrow head, 2 its start.
	 */
	static void drawShape(Graphics2D g, MapScale scale, AiShapeObject so, Color color, AiShapeGlyphDataRecord dr,
		boolean highlight, int graphicType)
	{
		Stroke oldStroke = g.getStroke();
		Composite oldComposite = g.getComposite();
		// The border width is at least 1 pixel, and a highlight adds 2; a record width of 0 draws
		// at 1, or at 3 when highlighted.
		float width = Math.max(1, dr.getBorderWidth()) + (highlight ? 2f : 0f);
		float[] dash = dr.getBorderLineStyle();
		// An empty or absent dash array gives a solid line; otherwise the line is dashed with
		// square-cut ends and rounded corners.
		Stroke stroke = dash == null || dash.length == 0 ? new BasicStroke(width)
			: new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10f, dash, 0f);
		if (so instanceof AiShapePoint)
		{
			drawPoint(g, scale, ((AiShapePoint) so).getWorldPt(), color, dr, highlight);
		}
		else if (so instanceof AiShapeMultiPoint)
		{
			Vector pts = ((AiShapeMultiPoint) so).getPoints();
			for (int i = 0; i < pts.size(); i++) drawPoint(g, scale, (WorldPt) pts.get(i), color, dr, highlight);
		}
		else if (so instanceof AiShapePolygon)
		{
			// Every ring of the polygon goes into one even-odd path, so a ring lying inside
			// another is left unfilled as a hole.
			Path2D path = new Path2D.Double(Path2D.WIND_EVEN_ODD);
			Vector regions = ((AiShapePolygon) so).getRegions();
			for (int i = 0; i < regions.size(); i++)
			{
				WorldRegion r = (WorldRegion) regions.get(i);
				if (r != null) append(path, scale, r.pts, true);
			}
			if (!highlight && dr.getDrawAreas())
			{
				// The record's alpha is a percentage clamped to 0..100; for example, 40 gives an
				// opacity of 0.4, and 150 gives 1.
				float opacity = (float) Math.max(0.0, Math.min(1.0, dr.getAlpha() / 100.0));
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity));
				g.setPaint(FillPatternFactory.createFillPattern(dr.getFillStyle(), color));
				g.fill(path);
				g.setComposite(oldComposite);
			}
			// A highlight outlines the polygon in the shape's color even when the border is turned
			// off; otherwise the record's border color is used.
			if (highlight || dr.isBorderDisplayed())
			{
				g.setStroke(stroke);
				g.setColor(highlight ? color : dr.getBorderLineColor());
				g.draw(path);
			}
		}
		else if (so instanceof AiShapeArc)
		{
			Vector lines = ((AiShapeArc) so).getArcLines();
			g.setStroke(stroke);
			g.setColor(color);
			for (int i = 0; i < lines.size(); i++)
			{
				WorldLine line = (WorldLine) lines.get(i);
				if (line == null || line.pts.size() < 2) continue;
				Path2D path = new Path2D.Double();
				append(path, scale, line.pts, false);
				g.draw(path);
				// The arrow direction comes from the last segment of the line: second-to-last to
				// last point for type 1, and second to first point for type 2, pointing backwards.
				if (graphicType == 1) arrow(g, scale, (WorldPt) line.pts.get(line.pts.size() - 2), line.getLastPt());
				else if (graphicType == 2) arrow(g, scale, (WorldPt) line.pts.get(1), line.getFirstPt());
			}
		}
		// The composite was already put back after the fill, so restoring the stroke here leaves
		// the caller's stroke and composite unchanged.
		g.setStroke(oldStroke);
	}

	static void drawPoint(Graphics2D g, MapScale scale, WorldPt pt, Color color, AiShapeGlyphDataRecord dr, boolean highlight)
	{
		if (pt == null) return;
		LocalPt p = scale.wp2lp(pt);
		// A highlight draws the symbol 4 pixels larger with a 2-pixel line and passes null as the
		// first color.
		int size = dr.getPointSize() + (highlight ? 4 : 0);
		RmaSymbol.draw(g, dr.getSymbolIndex(), p.x, p.y, size, highlight ? null : color, color, highlight ? 2f : 1f);
	}

	static void append(Path2D path, MapScale scale, List pts, boolean close)
	{
		for (int i = 0; i < pts.size(); i++)
		{
			WorldPt w = (WorldPt) pts.get(i);
			// The first point starts a new subpath, so the rings appended to one polygon path stay
			// separate.
			if (i == 0) path.moveTo(scale.e2x(w.e), scale.n2y(w.n));
			else path.lineTo(scale.e2x(w.e), scale.n2y(w.n));
		}
		if (close && pts.size() > 0) path.closePath();
	}

	/** An arrow head at tip, pointing away from from. */
	static void arrow(Graphics2D g, MapScale scale, WorldPt from, WorldPt tip)
	{
		double x0 = scale.e2x(from.e), y0 = scale.n2y(from.n), x1 = scale.e2x(tip.e), y1 = scale.n2y(tip.n);
		// a is the screen angle from from to tip; each barb is 10 pixels long and set π/7 to
		// either side of the line.
		double a = Math.atan2(y1 - y0, x1 - x0), len = 10, spread = Math.PI / 7;
		Path2D head = new Path2D.Double();
		head.moveTo(x1, y1);
		// The barb ends are found by stepping back from the tip along the line's direction, turned
		// by the spread, so the head points away from from.
		head.lineTo(x1 - len * Math.cos(a - spread), y1 - len * Math.sin(a - spread));
		head.lineTo(x1 - len * Math.cos(a + spread), y1 - len * Math.sin(a + spread));
		head.closePath();
		g.fill(head);
	}
}
