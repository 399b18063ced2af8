/*
 * Exercises a MapPanel that the panel helper builds over a given world region with a 400 by 300
 * pixel view. The mouse helpers dispatch events straight to the panel's canvas, so the installed
 * tool handles them on the test thread. The picking tests register AreaGlyph for AreaMap with
 * MapGlyphFactory, and the popup test routes module calls through proxies installed as the
 * application. The TIN and DXF tests write small files and load them by adding the map to a panel.
 */
package hec.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import hec.appInterface.AppDaddy;
import hec.appInterface.Application;
import hec.appInterface.ApplicationFrame;
import hec.appInterface.ApplicationModule;
import hec.io.FilePath;
import hec.io.HecFileImpl;
import hec.lang.NamedType;
import hec.map.dxf.DxfMap;
import hec.map.tin.TinMap;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The map panel's world to screen transform as it zooms, picking a layer's object with the
 * pointer tool, the labels drawn over the map, a TIN layer's nodes and a DXF layer's polylines.
 */
public class MapPanelTest
{
	/** A map of one named object covering the map's extent. */
	public static class AreaMap extends NamedType implements MapObjectInterface
	{
		MapIdentifier id = new MapIdentifier("area.map");
		WorldRect extent;

		public AreaMap(WorldRect extent)
		{
			super("area");
			this.extent = extent;
		}

		public void setMapIdentifier(MapIdentifier mapId) { id = mapId; }
		public MapIdentifier getMapIdentifier() { return id; }
		public void setExtent(WorldRect e) { extent = e; }
		public WorldRect getExtent() { return extent; }
		public void load() {}
		public void unload() {}
	}

	/** Picks the map itself where the click falls inside its extent. */
	public static class AreaGlyph extends MapGlyph
	{
		public void draw(Graphics g, MapScale scale) {}

		/**
		 * Converts the pointer's pixel to world coordinates with the panel's current scale and
		 * returns the map only when the glyph's bounds contain that point; null means nothing is
		 * under the pointer.
		 */
		public NamedType findObject(LocalPt pt)
		{
			WorldPt w = getMapPanel().scale().lp2wp(pt);
			return getBounds().contains(w) ? (NamedType) getMap() : null;
		}
	}

	private static MapPanel panel(WorldRect region)
	{
		MapPanel panel = new MapPanel();
		panel.scale().setRegionExtents(region);
		panel.scale().setViewRect(new Dimension(400, 300));
		return panel;
	}

	@Test
	public void worldAndScreenPointsRoundTripAtEachZoom()
	{
		MapPanel panel = panel(new WorldRect(1000, 9000, 5000, 6000));
		LocalRect box = new LocalRect(100, 50, 200, 100);
		for (int step = 0; step < 4; step++)
		{
			MapScale s = panel.scale();
			WorldRect view = s.getWorldRect();
			// The tolerance is one pixel in world units, since wp2lp yields whole pixels and a
			// round trip can lose up to that much.
			double pixel = 1.0 / s.getXScale();
			for (int i = 0; i <= 4; i++)
			{
				// Dividing by 4.3 and 4.7 keeps the samples off whole pixels and off the diagonal;
				// at i = 4 they still lie inside the view.
				WorldPt w = new WorldPt(view.w + view.width() * i / 4.3, view.s + view.height() * i / 4.7);
				WorldPt back = s.lp2wp(s.wp2lp(w));
				assertEquals(w.e, back.e, pixel);
				assertEquals(w.n, back.n, pixel);
			}
			LocalPt corner = s.wp2lp(new WorldPt(view.w, view.n));
			assertEquals(0, corner.x);
			assertEquals(0, corner.y);
			double before = s.getXScale();
			// Alternates zooming to a 100 by 50 pixel box with zoomByFactor(0.5); both must raise
			// the pixels per world unit.
			if (step % 2 == 0) panel.zoomIn(box);
			else panel.zoomByFactor(0.5);
			assertTrue(s.getXScale() > before);
		}
	}

	@Test
	public void clickWithPointerToolSelectsTheObjectUnderIt()
	{
		// Lets the panel build an AreaGlyph for each AreaMap it is given; the mapping is keyed by
		// class name.
		MapGlyphFactory.addMapping(AreaMap.class.getName(), AreaGlyph.class.getName());
		MapPanel panel = panel(new WorldRect(0, 1000, 1000, 0));
		AreaMap map = new AreaMap(new WorldRect(400, 600, 600, 400));
		assertTrue(panel.addManagerMap(map, true));
		MapGlyph glyph = (MapGlyph) panel.managerGlyphList().get(0);
		assertTrue(glyph.isShown());
		panel.setMouseAdapter(PointerMouseAdapter.class.getName());
		assertTrue(panel.getMapMouseAdapter() instanceof PointerMouseAdapter);

		LocalPt inside = panel.scale().wp2lp(new WorldPt(500, 500));
		// The click helper sends only a button-1 release, so selection has to happen on release.
		click(panel, inside);
		assertSame(map, glyph.getSelectedObject());

		LocalPt outside = panel.scale().wp2lp(new WorldPt(100, 900));
		click(panel, outside);
		assertNull(glyph.getSelectedObject());
	}

	@Test
	public void popupAndDoubleClickHandTheObjectUnderThePointerToTheCurrentModule()
	{
		// Records each call on the module proxy as its method name followed by its first argument,
		// and answers TRUE to all of them.
		final List<Object> calls = new ArrayList<Object>();
		final Object module = Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { ApplicationModule.class }, (p, m, a) -> {
					calls.add(m.getName());
					calls.add(a[0]);
					return Boolean.TRUE;
				});
		// The application returns the frame for getFrame, and the frame returns the module for
		// getCurrentModule; every other call on either returns null.
		final Object frame = Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { ApplicationFrame.class }, (p, m, a) -> m.getName().equals("getCurrentModule") ? module : null);
		AppDaddy.setApp((Application) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { Application.class }, (p, m, a) -> m.getName().equals("getFrame") ? frame : null));
		MapGlyphFactory.addMapping(AreaMap.class.getName(), AreaGlyph.class.getName());
		MapPanel panel = panel(new WorldRect(0, 1000, 1000, 0));
		AreaMap map = new AreaMap(new WorldRect(400, 600, 600, 400));
		assertTrue(panel.addManagerMap(map, true));
		MapGlyph glyph = (MapGlyph) panel.managerGlyphList().get(0);
		panel.setMouseAdapter(PointerMouseAdapter.class.getName());

		LocalPt inside = panel.scale().wp2lp(new WorldPt(500, 500));
		// A right-button press and then a two-click button-1 click both find the AreaMap under the
		// pointer and pass it to the module, in that order.
		mouse(panel, MouseEvent.MOUSE_PRESSED, inside, InputEvent.BUTTON3_MASK, 1);
		mouse(panel, MouseEvent.MOUSE_CLICKED, inside, InputEvent.BUTTON1_MASK, 2);
		assertEquals(List.of("objectPopupMenu", map, "objectDoubleClick", map), calls);

		calls.clear();
		// Called directly outside the extent, objectPopupMenu finds nothing, returns false and
		// never reaches the module.
		assertFalse(glyph.objectPopupMenu(panel.scale().wp2lp(new WorldPt(100, 900)), 0));
		assertTrue(calls.isEmpty());
	}

	@Test
	public void dragWithPanToolMovesTheViewWithTheMouse()
	{
		MapPanel panel = panel(new WorldRect(0, 1000, 1000, 0));
		// Zooms in so the view covers only part of the region; setSize gives the canvas the same
		// 400 by 300 pixels that the scale uses.
		panel.zoomByFactor(0.5);
		panel.viewport().setSize(400, 300);
		panel.setMouseAdapter(MousePanAdapter.class.getName());
		MapScale s = panel.scale();
		WorldPt before = s.getOrigin();
		// Dragging 40 pixels east and 20 up moves the origin that far west and north in world
		// units, so the map follows the mouse; at 0.5 pixels per unit that is 80 west and 40
		// north.
		mouse(panel, MouseEvent.MOUSE_PRESSED, new LocalPt(200, 150));
		mouse(panel, MouseEvent.MOUSE_DRAGGED, new LocalPt(240, 130));
		WorldPt after = s.getOrigin();
		assertEquals(before.e - 40 / s.getXScale(), after.e, 1e-6);
		assertEquals(before.n + 20 / s.getYScale(), after.n, 1e-6);
	}

	@Test
	public void aLabelThatGivesWayLeavesTheLabelsItOverlapsDrawn()
	{
		MapCanvas canvas = new MapPanel().viewport();
		// The priority 5 label spans 0 to 50, the priority 1 label spans 60 to 110, and the
		// priority 3 label spans 40 to 70 and overlaps both.
		MapTextObject weak = label(5, 0, 50), strong = label(1, 60, 110);
		canvas.addMapTextObject(weak);
		canvas.addMapTextObject(strong);
		canvas.addMapTextObject(label(3, 40, 70));
		// Only the label that overlaps the others is dropped; the two it overlaps stay, in the
		// order they were added.
		assertEquals(Arrays.asList(weak, strong), canvas.textObjects);
	}

	@Test
	public void aTinLayerWhoseNodesAreNumberedPastItsTrianglesLoadsEveryNode() throws Exception
	{
		File tin = File.createTempFile("sparse", ".tin");
		tin.deleteOnExit();
		String node = "%10d%10.1f%10.1f%10d%10d%10d%10d%10d%n";
		// The nodes are numbered 1, 2, 3 and 500, so the highest number runs past the node count
		// and the table must hold 501 entries, numbers 0 to 500.
		Files.write(tin.toPath(), ("title\n\n\n" + String.format("%5d%5d%10d%10d%20d%n%5d%n", 1, 1, 2, 3, 1, 9999)
			+ String.format(node + node + node + node, 1, 0.0, 0.0, 0, 0, 0, 0, 0, 2, 0.0, 100.0, 0, 0, 0, 0, 0,
				3, 100.0, 0.0, 0, 0, 0, 0, 0, 500, 900.0, 800.0, 0, 0, 0, 0, 0)).getBytes());
		MapIdentifier id = new MapIdentifier(tin.getPath());
		id.setFile(new HecFileImpl(new FilePath(tin.getPath())));
		TinMap map = new TinMap(id);
		assertTrue(panel(new WorldRect(0, 1000, 1000, 0)).addManagerMap(map, true));
		assertEquals(501, map.getNodeCount());
		assertEquals(900.0, map.getNode(500).e, 0);
	}

	@Test
	public void aClosedPolylineWhoseFlagHasMoreBitsSetKeepsItsClosingSegment() throws Exception
	{
		File dxf = File.createTempFile("parcel", ".dxf");
		dxf.deleteOnExit();
		// flag 129: closed (1) with linetype generation (128)
		Files.write(dxf.toPath(), ("0\nSECTION\n2\nENTITIES\n0\nLWPOLYLINE\n90\n3\n70\n129\n"
			+ "10\n0\n20\n0\n10\n100\n20\n0\n10\n100\n20\n100\n0\nENDSEC\n0\nEOF\n").getBytes());
		MapIdentifier id = new MapIdentifier(dxf.getPath());
		id.setFile(new HecFileImpl(new FilePath(dxf.getPath())));
		DxfMap map = new DxfMap(id);
		assertTrue(panel(new WorldRect(0, 100, 100, 0)).addMap(map, true));
		// The LWPOLYLINE gives three vertices (group 90); because the closed bit is set in 129,
		// the line gets a fourth point repeating the first, 0,0.
		WorldLine line = (WorldLine) map.getEntityVector().get(0);
		assertEquals(4, line.pts.size());
		assertEquals(0, line.getLastPt().e, 0);
		assertEquals(0, line.getLastPt().n, 0);
	}

	/**
	 * Returns a label with fixed 10-pixel-tall bounds from left to right that draws nothing; the
	 * priority is set straight into its field.
	 */
	private static MapTextObject label(float priority, int left, int right)
	{
		MapTextObject t = new MapTextObject()
		{
			public LocalRect getBounds() { return new LocalRect(left, 0, right, 10); }
			public void draw(Graphics g) {}
		};
		t._priority = priority;
		return t;
	}

	private static void click(MapPanel panel, LocalPt p)
	{
		mouse(panel, MouseEvent.MOUSE_RELEASED, p);
	}

	private static void mouse(MapPanel panel, int id, LocalPt p)
	{
		mouse(panel, id, p, InputEvent.BUTTON1_MASK, 1);
	}

	/**
	 * Dispatches the event synchronously to the canvas, naming button 3 when the modifiers are
	 * exactly BUTTON3_MASK and button 1 otherwise.
	 */
	private static void mouse(MapPanel panel, int id, LocalPt p, int modifiers, int clicks)
	{
		MapCanvas canvas = panel.viewport();
		canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), modifiers, p.x, p.y,
				clicks, false, modifiers == InputEvent.BUTTON3_MASK ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
	}
}
