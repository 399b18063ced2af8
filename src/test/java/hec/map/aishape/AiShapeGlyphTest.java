/*
 * Writes two square polygons, each with a LANDUSE value, through AiShapeMap.writeData, reloads
 * them with MapObjectFactory and adds the layer to a MapPanel. The glyph is drawn into an image
 * with one color per value and checked pixel by pixel, then queried at a pixel for the shape
 * there. A second test saves the line panel without changes and checks the record's dash pattern.
 */
package hec.map.aishape;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import hec.map.LocalPt;
import hec.map.MapIdentifier;
import hec.map.MapObjectFactory;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.map.aishape.ui.SingleLineSymbolPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rma.util.RmaDrawConst;

/** A shapefile added to a map as a background layer: drawn by attribute value and queried by a click. */
public class AiShapeGlyphTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Builds one unclosed ring going north, east, then south from the south-west corner, which is
	 * clockwise with north up; the attribute holds the one field under the same index.
	 */
	static AiShapePolygon square(int index, double w, double s, double size, Field f) throws Exception
	{
		WorldRegion r = new WorldRegion();
		r.pts.add(new WorldPt(w, s));
		r.pts.add(new WorldPt(w, s + size));
		r.pts.add(new WorldPt(w + size, s + size));
		r.pts.add(new WorldPt(w + size, s));
		Vector regions = new Vector();
		regions.add(r);
		AiShapePolygon p = new AiShapePolygon(index, regions);
		p.setAttribute(new Attribute(index, new Field[]{f}));
		return p;
	}

	@Test
	public void layerDrawnByAttributeAndQueried() throws Exception
	{
		AiShapeFieldDescriptor landUse = new AiShapeFieldDescriptor("LANDUSE", 'C', 10, 0);
		Vector fd = new Vector(), shapes = new Vector(), attributes = new Vector();
		fd.add(landUse);
		// The squares span 0 to 40 and 60 to 100, leaving 50,50 in the gap between them.
		shapes.add(square(1, 0, 0, 40, new Field("Forest", landUse, 1)));
		shapes.add(square(2, 60, 60, 40, new Field("Urban", landUse, 2)));
		for (int i = 0; i < 2; i++) attributes.add(((AiShapeObject) shapes.get(i)).getAttribute());
		String path = new File(dir.getRoot(), "landuse.shp").getPath();
		// Type 5 is the shapefile polygon type.
		assertTrue(new AiShapeMap(new MapIdentifier(path)).writeData(5, fd, shapes, attributes));

		MapPanel panel = new MapPanel();
		AiShapeMap map = (AiShapeMap) MapObjectFactory.newMapObject(null, new MapIdentifier(path));
		assertTrue(panel.addMap(map, true));
		// A 100-unit region on a 100-pixel view gives about one pixel per unit.
		panel.scale().setRegionExtents(new WorldRect(0, 100, 100, 0));
		panel.scale().setViewRect(new Dimension(100, 100));
		panel.scale().showAll();
		AiShapeGlyph glyph = (AiShapeGlyph) panel.glyphList().get(0);
		AiShapeGlyphDataRecord dr = (AiShapeGlyphDataRecord) glyph.getDataRecord();
		dr.setDefaultColor(Color.blue);
		dr.setAlpha(100);
		dr.setDrawUsingDefaultColor(false);
		// Forest has no entry, so it takes the default blue; the Urban key's last argument differs
		// from the shape's, so the match must not depend on it.
		dr.setDrawingAttribute(new Field("Urban", landUse, 0), new ShapeDrawingAttribute(Color.green));

		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 100, 100);
		glyph.draw(g, panel.scale());
		LocalPt forest = panel.scale().wp2lp(new WorldPt(20, 20));
		LocalPt urban = panel.scale().wp2lp(new WorldPt(80, 80));
		LocalPt between = panel.scale().wp2lp(new WorldPt(50, 50));
		assertEquals(Color.blue.getRGB(), image.getRGB(forest.x, forest.y));
		assertEquals(Color.green.getRGB(), image.getRGB(urban.x, urban.y));
		assertEquals(Color.white.getRGB(), image.getRGB(between.x, between.y));

		// Takes pixel coordinates and returns the map's own shape objects, the same instances
		// getShapes holds.
		List hits = glyph.getShapeObjects(urban.x, urban.y);
		assertEquals(1, hits.size());
		assertSame(map.getShapes().get(1), hits.get(0));
		assertEquals("Urban", ((AiShapeObject) hits.get(0)).getAttribute().getField(0).getValue());
		assertEquals(0, glyph.getShapeObjects(between.x, between.y).size());
	}

	/** The line panel of a layer's properties, opened and saved without a change, keeps a dash pattern read from a project. */
	@Test
	public void lineStyleKeptByThePanel()
	{
		AiShapeGlyphDataRecord dr = new AiShapeGlyphDataRecord();
		// A clone, so nothing the panel does to the record's array can change the constant used as
		// the expected value.
		dr.setBorderLineStyle(RmaDrawConst.DOT_STYLE_PATTERN.clone());
		SingleLineSymbolPanel panel = new SingleLineSymbolPanel();
		panel.setData(dr, null);
		panel.saveData();
		assertArrayEquals(RmaDrawConst.DOT_STYLE_PATTERN, dr.getBorderLineStyle(), 0f);
	}
}
