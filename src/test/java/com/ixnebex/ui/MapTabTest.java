/*
 * Drives a shown browser frame through its map schematic. The open method builds the frame, the
 * project and the schematic; the add method passes files to addMaps and waits. Each test then
 * inspects the map panel, the maps tab or the open windows. Fixture files are written to the
 * temporary root, outside the project subfolder, so a copy into the project's maps folder can be
 * observed. The public static helpers are shared with other tests; for example, the stream
 * alignment tests use button. The button and find helpers search a Swing component tree depth
 * first and return the first match, or null.
 */
package com.ixnebex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserProject;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.map.SelectedMapsList;

import hec.map.JLayerSelectorTreePanel;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapIdentifier;
import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.AiShapePolygon;
import hec.map.aishape.Attribute;
import hec.map.aishape.Field;
import hec.map.aishape.ShapeQueryDialog;
import hec.map.aishape.ShapeQueryMouseAdapter;
import hec.map.image.ImageMap;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Layers added to a map schematic of the Browser (Maps > Add Maps...): drawn, listed in the maps
 * tab, copied into the project with their files, and the shapefile layer's query tool and options.
 */
public class MapTabTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Set by open and used by the tests and by close. The frame stays null when open is skipped
	 * for lack of a display, and close checks for that.
	 */
	BrowserFrame frame;
	MapSchematic schematic;

	/** A shown frame with a project in the project folder and a schematic open. */
	void open() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// The project gets its own subfolder, so its maps folder stays apart from the fixture
		// files in the temporary root.
		File dir = tmp.newFolder("project");
		frame = com.ixnebex.client.CloseProjectTest.startBrowser();
		SwingUtilities.invokeAndWait(() -> {
			// Project, frame size, visibility and schematic are all set up in one event thread
			// task, so the schematic exists when open returns.
			frame.setProject(new BrowserProject(FileManagerImpl.getFileManager().getFile(new File(dir, "Study.prj").getPath())));
			frame.setSize(900, 700);
			frame.setVisible(true);
			schematic = frame.createMapSchematic(null);
		});
	}

	@After
	public void close() throws Exception
	{
		if (frame != null)
			SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	void add(boolean copy, File... files) throws Exception
	{
		// The copy flag travels in the SelectedMapsList; tests pass true when they expect the
		// files to be copied into the project.
		SwingUtilities.invokeAndWait(() -> frame.addMaps(new SelectedMapsList(files, copy)));
		// The empty task waits until any work that addMaps queued on the event thread has run.
		SwingUtilities.invokeAndWait(() -> {});
	}

	/** A 2 x 2 cell grid covering 0..200 east and north, outside the project. */
	File grid() throws Exception
	{
		return hec.map.WorkspaceMapLayersTest.grid(tmp.getRoot(), "grid.asc");
	}

	File shapefile() throws Exception
	{
		return shapefile(tmp.getRoot());
	}

	/** A shapefile (.shp, .shx, .dbf) of one square polygon 0..100 named "West Basin", in the folder. */
	public static File shapefile(File dir) throws Exception
	{
		WorldRegion square = new WorldRegion();
		// Five x, y pairs; the last repeats the first to close the ring: (0,0), (0,100),
		// (100,100), (100,0), (0,0).
		double[] xy = {0, 0, 0, 100, 100, 100, 100, 0, 0, 0};
		for (int i = 0; i < xy.length; i += 2) square.pts.add(new WorldPt(xy[i], xy[i + 1]));
		Vector regions = new Vector(), shapes = new Vector(), attributes = new Vector(), fields = new Vector();
		regions.add(square);
		// A character field named NAME; the one attribute record fills it with West Basin.
		AiShapeFieldDescriptor name = new AiShapeFieldDescriptor("NAME", 'C', 16, 0);
		fields.add(name);
		AiShapePolygon polygon = new AiShapePolygon(1, regions);
		Attribute a = new Attribute(1, new Field[] {new Field("West Basin", name, 1)});
		polygon.setAttribute(a);
		shapes.add(polygon);
		attributes.add(a);
		File shp = new File(dir, "basins.shp");
		// Writing must succeed, or the fixture is unusable. The returned .shp file is what the
		// tests pass to add.
		assertTrue(new AiShapeMap(new MapIdentifier(shp.getPath())).writeData(5, fields, shapes, attributes));
		return shp;
	}

	MapPanel panel()
	{
		return schematic.getMapPanel();
	}

	@Test
	public void aLayerAddedToTheSchematicIsDrawnWhereItsCoordinatesSay() throws Exception
	{
		open();
		add(false, grid());
		// Grid lines are turned off so the sampled pixel shows only the layer.
		panel().viewport().setDrawGrids(false);
		panel().waitforPaintComplete();
		// Takes a snapshot of the viewport buffer once painting is complete; the cast assumes that
		// buffer is a VolatileImage.
		BufferedImage drawn = ((java.awt.image.VolatileImage)panel().viewport().getImageBuffer()).getSnapshot();
		// The grid's cells are 100 units wide, so world point (90,90) lies inside the first cell
		// and its pixel must differ from the background.
		LocalPt inside = panel().scale().wp2lp(new WorldPt(90, 90));
		assertNotEquals(panel().viewport().getBackgroundColor().getRGB(), drawn.getRGB(inside.x, inside.y));
	}

	@Test
	public void theMapsTabListsALayerAsSoonAsItIsAdded() throws Exception
	{
		open();
		JLayerSelectorTreePanel layers = frame.getMapsTab().getLayerPanel();
		// The layer panel must already exist before any layer is added.
		assertNotNull(layers);
		add(false, grid());
		// The panel is looked up again after the add; its tree root must have exactly one child,
		// the grid.
		JTree tree = find(frame.getMapsTab().getLayerPanel(), JTree.class);
		assertEquals(1, tree.getModel().getChildCount(tree.getModel().getRoot()));
	}

	@Test
	public void aShapefileCopiedIntoTheProjectTakesItsIndexAndTable() throws Exception
	{
		open();
		add(true, shapefile());
		// Copied maps land in the project's maps folder, and the shapefile's .shx and .dbf
		// companions must arrive with the .shp.
		File maps = new File(tmp.getRoot(), "project/maps");
		assertTrue(new File(maps, "basins.shx").exists());
		assertTrue(new File(maps, "basins.dbf").exists());
	}

	@Test
	public void anImageNamedBesideItsImageMapFileIsShown() throws Exception
	{
		open();
		// The 4 by 4 PNG is the image that the .img descriptor names through a relative URL in the
		// same folder.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(tmp.getRoot(), "photo.png"));
		File img = new File(tmp.getRoot(), "photo.img");
		// The descriptor sets the image bounds to 0..100 from west to east and from south to
		// north.
		Files.write(img.toPath(), "Image West=0\nImage North=100\nImage East=100\nImage South=0\nImage URL=photo.png\n".getBytes());
		add(false, img);
		// The first glyph on the panel is the layer just added.
		ImageMap map = (ImageMap)((MapGlyph)panel().glyphList().get(0)).getMap();
		assertNotNull(map.getImage());
	}

	@Test
	public void aBasinMapFileCopiedIntoTheProjectIsDrawn() throws Exception
	{
		open();
		File map = new File(tmp.getRoot(), "outline.map");
		// A basin map with one closed segment of three points.
		Files.write(map.toPath(), "MapGeo: outline\nMapSegment: closed\n0, 0\n0, 100\n100, 100\nEnd:\n".getBytes());
		add(true, map);
		assertEquals(1, panel().glyphList().size());
		// The layer must be drawn by a MapGeoGlyph, which is checked by its full class name.
		assertEquals("hms.map.MapGeoGlyph", panel().glyphList().get(0).getClass().getName());
	}

	@Test
	public void theShapefileQueryToolShowsTheAttributesOfTheShapeClicked() throws Exception
	{
		open();
		add(false, shapefile());
		// Turns on the query tool by clicking its tool button. Then a mouse release at world
		// (50,50), the middle of the 0..100 square, is sent straight to the viewport.
		SwingUtilities.invokeAndWait(() -> panel().getMapToolPanel().findToolButtonFor(ShapeQueryMouseAdapter.class.getName()).doClick());
		LocalPt p = panel().scale().wp2lp(new WorldPt(50, 50));
		SwingUtilities.invokeAndWait(() -> panel().viewport().dispatchEvent(new MouseEvent(panel().viewport(), MouseEvent.MOUSE_RELEASED,
			System.currentTimeMillis(), InputEvent.BUTTON1_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1)));
		// Collects each cell of row 0 in the table of any showing query dialog. Values are
		// trimmed, so padding around a field value does not matter.
		List<String> shown = new ArrayList<>();
		for (Window w : Window.getWindows())
		{
			JTable table = w instanceof ShapeQueryDialog && w.isShowing() ? find(w, JTable.class) : null;
			for (int c = 0; table != null && c < table.getColumnCount(); c++)
				shown.add(String.valueOf(table.getValueAt(0, c)).trim());
		}
		assertTrue(shown.toString(), shown.contains("West Basin"));
	}

	@Test
	public void aShapefileLayerHasOptionsAndDetails() throws Exception
	{
		open();
		add(false, shapefile());
		JTree tree = find(frame.getMapsTab().getLayerPanel(), JTree.class);
		// The first child of the tree root is the shapefile layer just added.
		JLayerSelectorTreePanel.JLayerSelectionNode node = (JLayerSelectorTreePanel.JLayerSelectionNode)((javax.swing.tree.TreeNode)tree
			.getModel().getRoot()).getChildAt(0);
		List<String> items = new ArrayList<>();
		for (Component c : node.getLayerSelection().getPopupMenu().getComponents())
			items.add(((AbstractButton)c).getText());
		// The layer's popup must hold exactly these two items, in this order.
		assertEquals(List.of("Options...", "Details..."), items);

		SwingUtilities.invokeAndWait(() -> node.getLayerSelection().showOptionDialog());
		// Looks for a showing dialog whose title ends with Options; if several match, the last one
		// found is used.
		Window options = null;
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof java.awt.Dialog && String.valueOf(((java.awt.Dialog)w).getTitle()).endsWith("Options"))
				options = w;
		// Copied into a variable that is never reassigned, so the lambda can capture it.
		Window dialog = options;
		SwingUtilities.invokeAndWait(() -> {
			// Clicking Display Fill and then OK must leave the shapefile glyph with area drawing
			// turned off.
			button(dialog, "Display Fill").doClick();
			button(dialog, "OK").doClick();
		});
		assertEquals(false, ((hec.map.aishape.AiShapeGlyphDataRecord)((MapGlyph)panel().glyphList().get(0)).getDataRecord()).getDrawAreas());
	}

	/**
	 * Searches depth first for an AbstractButton whose text matches exactly, menu items included.
	 * It returns the first match in component order, or null. Only the container's children are
	 * tested, not the container itself.
	 */
	public static AbstractButton button(Container c, String text)
	{
		for (Component k : c.getComponents())
		{
			if (k instanceof AbstractButton && text.equals(((AbstractButton)k).getText()))
				return (AbstractButton)k;
			AbstractButton b = k instanceof Container ? button((Container)k, text) : null;
			if (b != null)
				return b;
		}
		return null;
	}

	@Test
	public void aRestoredLayoutShowsTheSchematicWithItsLayers() throws Exception
	{
		open();
		add(false, grid());
		// The layout is saved into the root element of a fresh document and loaded back within the
		// same event thread task.
		org.jdom.Document layout = new org.jdom.Document(new org.jdom.Element("root"));
		SwingUtilities.invokeAndWait(() -> {
			frame.saveState(layout.getRootElement());
			frame.loadState(layout);
		});
		List schematics = frame.getMapSchematicList();
		// Loading must leave exactly one schematic, not a duplicate, and it must still hold the
		// single grid layer.
		assertEquals(1, schematics.size());
		assertEquals(1, ((MapSchematic)schematics.get(0)).getMapPanel().glyphList().size());
	}

	@Test
	public void aLayoutRestoredInTheReopenedProjectShowsTheSameView() throws Exception
	{
		open();
		add(false, grid());
		// The world rectangle in view before the layout is saved.
		hec.map.WorldRect before = panel().scale().getWorldRect();
		org.jdom.Document layout = new org.jdom.Document(new org.jdom.Element("root"));
		SwingUtilities.invokeAndWait(() -> {
			frame.saveState(layout.getRootElement());
			frame.getCurrentProject().saveProject();
			// The project is saved and reopened from its own file before the layout is loaded, so
			// the restored view belongs to the reopened project.
			frame.setProject(new BrowserProject(frame.getCurrentProject().getProjectFile()));
			frame.loadState(layout);
		});
		MapPanel restored = ((MapSchematic)frame.getMapSchematicList().get(0)).getMapPanel();
		restored.waitforPaintComplete();
		hec.map.WorldRect after = restored.scale().getWorldRect();
		// Width and vertical centre must agree within one fiftieth of the old width. For example,
		// a view 200 wide allows 4 units either way.
		assertEquals(before.width(), after.width(), before.width() / 50);
		assertEquals((before.n + before.s) / 2, (after.n + after.s) / 2, before.width() / 50);
	}

	@Test
	public void aMapContainerWithoutMapsOfItsOwnLeavesTheLayersShown() throws Exception
	{
		open();
		add(false, grid());
		SwingUtilities.invokeAndWait(() -> {
			// One container has a null maps list and the other an empty list. Neither may hide the
			// grid, so the panel must keep exactly one glyph.
			schematic.addManagerMap(container(null));
			schematic.addManagerMap(container(new ArrayList()));
		});
		assertEquals(1, panel().glyphList().size());
	}

	/** A map container with the maps list given and its maps not set; other calls give defaults. */
	static hec.map.MapObjectInterface container(List maps)
	{
		// A dynamic proxy that implements both interfaces. getMapsList returns the list it was
		// given, equals compares by identity with the first argument, hashCode returns 0, any
		// boolean method returns false, and every other call returns null.
		return (hec.map.MapObjectInterface)java.lang.reflect.Proxy.newProxyInstance(MapTabTest.class.getClassLoader(),
			new Class[] {hec.map.MapObjectInterface.class, com.ixnebex.map.MapContainer.class}, (proxy, m, args) ->
				m.getName().equals("getMapsList") ? maps : m.getName().equals("equals") ? (Object)(proxy == args[0])
					: m.getName().equals("hashCode") ? (Object)0 : m.getReturnType() == boolean.class ? Boolean.FALSE : null);
	}

	/**
	 * Depth-first, pre-order search that returns the first component that is an instance of the
	 * type, or null. The container itself is never tested, only what lies below it.
	 */
	public static <T> T find(Container c, Class<T> type)
	{
		for (Component k : c.getComponents())
		{
			if (type.isInstance(k))
				return type.cast(k);
			T t = k instanceof Container ? find((Container)k, type) : null;
			if (t != null)
				return t;
		}
		return null;
	}
}
