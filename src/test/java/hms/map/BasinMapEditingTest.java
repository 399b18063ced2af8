/*
 * Tests editing a basin model through its map panel. Each test gets a new project and basin in its
 * own temporary folder, plus a BasinMapPanel whose glyph set has a 400 by 300 view over the world
 * rectangle 0..400 east by 0..300 north. Tests then drive element creation, mouse tools, popups,
 * the background-maps dialog, saving and basin import. Swing work runs inside
 * SwingUtilities.invokeAndWait, and an empty invokeAndWait lets already queued events finish
 * before the asserts read the map. The helpers create, release and dialogWith turn world
 * coordinates into new elements, synthetic mouse releases and polled dialog lookups.
 */
package hms.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import hec.map.LocalPt;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.aishape.ShapeQueryDialog;
import hec.map.aishape.ShapeQueryMouseAdapter;
import hms.Messages;
import hms.model.ModelManager;
import hms.model.ProjectManager;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.optimization.ElementType;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Editing a basin model on its map: elements created by the map tools get their names and places
 * in the basin, and the connect tool links the clicked elements in the basin model.
 */
public class BasinMapEditingTest
{
	/**
	 * Each test gets a fresh project root that is removed afterwards. Because of that, the
	 * Files.walk searches for a .basin file below can only find the file this test saved.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startLoaders() throws Exception
	{
		// Runs once before any test of this class, reusing the class-level startup of
		// StorageElementEditorTest rather than repeating it here.
		hms.gui.basin.StorageElementEditorTest.startLoaders();
	}
	/**
	 * The project that setUp creates; tests use it to add runs and models and to save with runAll.
	 */
	private ModelManager project;
	/**
	 * Set to Basin 1 by setUp. One test reassigns it to a second basin, after which create adds
	 * elements there instead.
	 */
	private BasinModel basin;
	/**
	 * Built on the event thread in setUp and shown in no window unless a test adds its viewport to
	 * a frame.
	 */
	private BasinMapPanel panel;
	/**
	 * The panel's glyph set. Its scale converts between world points and view pixels, so the tests
	 * can click at world coordinates.
	 */
	private MapGlyphSet map;

	@Before
	public void setUp() throws Exception
	{
		// Started before the project is created, so any message the project looks up during
		// creation is available.
		Messages.startLoader();
		project = new ProjectManager(false).createProject("Castro", folder.getRoot().getPath(), "");
		basin = project.createBasin("Basin 1", "", false);
		// The panel is built on the event thread, and invokeAndWait blocks until the fields are
		// set, so each test starts with them assigned.
		SwingUtilities.invokeAndWait(() -> {
			panel = new BasinMapPanel(basin, new JDesktopPane());
			map = panel.getGlyphSet();
			// The view is sized by hand because the panel is never laid out in a window here.
			// Without it, wp2lp in release would have no pixel size to map onto.
			map.scale().setViewRect(new Dimension(400, 300));
			// The constructor order is west, north, east, south, as the extents check in the
			// saved-view test shows. So the region spans 0..400 by 0..300, the same 4:3
			// proportions as the 400 by 300 view.
			map.scale().setRegionExtents(new WorldRect(0.0, 300.0, 400.0, 0.0));
			map.showAll();
		});
	}

	/**
	 * Creates an element with SubbasinEditDialog's next default name for the type and an empty
	 * description. (x, y) is the element's place and (fromX, fromY) its second point; the reach
	 * test reads the second point back as getFromCanvasX. The result of createElement is returned
	 * unchanged, including the null it gives for a name already in use.
	 */
	private BasinElement2 create(ElementType type, double x, double y, double fromX, double fromY)
	{
		return SubbasinEditDialog.createElement(basin, type, SubbasinEditDialog.defaultName(basin, type), "",
			new WorldPt(x, y), new WorldPt(fromX, fromY));
	}

	/**
	 * Converts the world point to view pixels and delivers a left-button release there. The event
	 * has the viewport as source, a click count of 1 and no popup trigger, as a plain click on the
	 * map would have.
	 */
	private void release(MouseEventTarget target, double x, double y)
	{
		LocalPt p = map.scale().wp2lp(new WorldPt(x, y));
		target.mouseReleased(new MouseEvent(map.viewport(), MouseEvent.MOUSE_RELEASED, 0L, InputEvent.BUTTON1_MASK,
			p.x, p.y, 1, false));
	}

	/**
	 * Lets release take a method reference such as tool::mouseReleased from adapters that share no
	 * declared type in this file.
	 */
	private interface MouseEventTarget
	{
		void mouseReleased(MouseEvent e);
	}

	@Test
	public void createdElementsAreNamedAndPlacedInTheBasinAndFoundOnTheMap() throws Exception
	{
		// The subbasin's place (100, 200) is the point the element lookup below probes near. Its
		// second point at the origin plays no part in these asserts.
		BasinElement2 subbasin = create(ElementType.SUBBASIN, 100.0, 200.0, 0.0, 0.0);
		// The reach runs from (150, 150) to (300, 100). Its midpoint (225, 125) is the point
		// probed below to find it.
		BasinElement2 reach = create(ElementType.REACH, 300.0, 100.0, 150.0, 150.0);
		assertEquals("Subbasin-1", subbasin.getName());
		// Default names count up per type, so the second subbasin created gets the suffix 2.
		assertEquals("Subbasin-2", create(ElementType.SUBBASIN, 50.0, 50.0, 0.0, 0.0).getName());
		assertSame(subbasin, basin.getElement("Subbasin-1"));
		// The second point passed to create becomes the reach's canvas from-point: fromX 150 is
		// read back here.
		assertEquals(150.0, reach.getCanvasElement().getFromCanvasX(), 1e-9);
		// A name already held by another element is refused even for a different type:
		// createElement returns null and adds nothing.
		assertNull(SubbasinEditDialog.createElement(basin, ElementType.JUNCTION, "Subbasin-1", "", new WorldPt(1.0, 1.0),
			new WorldPt(0.0, 0.0)));
		// Flushes the event queue so the glyphs for the elements just created exist before the
		// glyph set is inspected.
		SwingUtilities.invokeAndWait(() -> { });
		BasinMapGlyph glyph = panel.getBasinGlyph();
		// The three created elements each give an entry in reachGlyphs; the refused junction gives
		// none.
		assertEquals(3, glyph.reachGlyphs.size());
		// A point one unit off the subbasin's place still hits it, so lookups tolerate small
		// misses.
		assertSame(subbasin, glyph.elementAt(new WorldPt(101.0, 199.0)));
		assertSame(reach, glyph.elementAt(new WorldPt(225.0, 125.0)));
		// The far corner is away from every element, so the lookup finds nothing and returns null.
		assertNull(glyph.elementAt(new WorldPt(390.0, 290.0)));
	}

	@Test
	public void theConnectToolLinksTheElementToTheClickedOneAndReturnsToSelection() throws Exception
	{
		BasinElement2 subbasin = create(ElementType.SUBBASIN, 100.0, 200.0, 0.0, 0.0);
		BasinElement2 junction = create(ElementType.JUNCTION, 300.0, 200.0, 0.0, 0.0);
		// The tool is installed by class name and fetched back from the map, since the map creates
		// the adapter itself.
		SwingUtilities.invokeAndWait(() -> {
			map.setMouseAdapter(DownstreamConnectionMouseAdapter.class.getName());
			DownstreamConnectionMouseAdapter tool = (DownstreamConnectionMouseAdapter) map.getMapMouseAdapter();
			tool.setUpstreamElement(subbasin);
			// The release lands exactly on the junction's place (300, 200), so the tool links the
			// subbasin downstream to it.
			release(tool::mouseReleased, 300.0, 200.0);
		});
		assertSame(junction, subbasin.getDownstreamElement());
		// After a successful link the map has switched back to the selection tool on its own.
		assertTrue(map.getMapMouseAdapter() instanceof SelectionMouseAdapter);

		SwingUtilities.invokeAndWait(() -> {
			map.setMouseAdapter(DownstreamConnectionMouseAdapter.class.getName());
			DownstreamConnectionMouseAdapter tool = (DownstreamConnectionMouseAdapter) map.getMapMouseAdapter();
			tool.setUpstreamElement(junction);
			// (390, 20) lies on no element, so this release links nothing.
			release(tool::mouseReleased, 390.0, 20.0);
		});
		assertNull(junction.getDownstreamElement());
	}

	/** Two elements selected, one right-clicked, then the other: the menu's commands act on the one clicked last. */
	@Test
	public void theMenuOfTheSecondSelectedElementRightClickedActsOnIt() throws Exception
	{
		BasinElement2 subbasin = create(ElementType.SUBBASIN, 100.0, 200.0, 0.0, 0.0);
		BasinElement2 junction = create(ElementType.JUNCTION, 300.0, 200.0, 0.0, 0.0);
		JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(() -> {
			// The viewport has to be showing in a window so the popup menus can be placed on it.
			frame.getContentPane().add(map.viewport());
			frame.setSize(400, 300);
			frame.setVisible(true);
		});
		try {
			SwingUtilities.invokeAndWait(() -> {
				BasinMapGlyph glyph = panel.getBasinGlyph();
				// Both elements are selected first, which is the case where the menu could act on
				// the wrong element.
				glyph.addSelectedElements(java.util.Arrays.asList(subbasin, junction), false);
				glyph.handlePopup(map.scale().wp2lp(new WorldPt(100.0, 200.0)), 0, map.viewport());
				// The second right-click, on the junction, must retarget the element menu even
				// though the menu from the first click was already built.
				glyph.handlePopup(map.scale().wp2lp(new WorldPt(300.0, 200.0)), 0, map.viewport());
				// Closes the open popup so no menu is left showing once the frame is disposed.
				javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
				assertSame(junction, glyph.elementMenu.getElement());
			});
		} finally {
			// Runs in finally so the window is disposed even when the assert inside fails.
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}

	/** As OpenMapTask opens it on the shown desktop: the first click must fall on the map, not at -Infinity. */
	@Test
	public void aNewBasinMapShownOnTheDesktopPlacesTheFirstClick() throws Exception
	{
		JFrame frame = new JFrame();
		JDesktopPane desktop = new JDesktopPane();
		SwingUtilities.invokeAndWait(() -> {
			frame.setContentPane(desktop);
			frame.setSize(800, 600);
			frame.setVisible(true);
		});
		try {
			// Gives the frame time to be realised on screen before the panel is added, as when the
			// application's desktop is already showing.
			Thread.sleep(500);
			BasinMapPanel[] shown = new BasinMapPanel[1];
			SwingUtilities.invokeAndWait(() -> {
				// Unlike setUp, the view size and region are not set by hand here; the panel must
				// get them from being shown on the desktop.
				shown[0] = new BasinMapPanel(basin, desktop);
				desktop.add(shown[0]);
				shown[0].setVisible(true);
			});
			Thread.sleep(500);
			// After the pause, this empty task makes sure layout events queued by showing the
			// panel have run.
			SwingUtilities.invokeAndWait(() -> { });
			// x2e(10) converts pixel column 10 to an easting. An infinite result would mean the
			// scale had no width when the panel first came up.
			assertFalse(Double.isInfinite(shown[0].getGlyphSet().scale().x2e(10)));
		} finally {
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}

	@Test
	public void theMapsTitleFollowsTheBasinsName() throws Exception
	{
		// as the Basin Model Manager's Rename does
		basin.setName("Renamed");
		// The title is passed as the failure message so a failing run shows what the title
		// actually was.
		assertTrue(panel.getTitle(), panel.getTitle().contains("Renamed"));
	}

	/** A run of Basin 1 selected, then Basin Model Manager > New: an element of the new basin has its menu. */
	@Test
	public void anElementsMenuShowsInABasinOpenedAfterARunOfAnotherWasSelected() throws Exception
	{
		project.newMet("Met", "", false);
		project.newControl("Control", "", false);
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met", "Control"));
		// Runs Run 1 over Basin 1 and the met and control just made, so a run of Basin 1 is
		// selected when the next basin is created.
		project.runAll();
		// From here create adds elements to Basin 2, while the panel still shows Basin 1.
		basin = project.createBasin("Basin 2", "", false);
		BasinElement2 junction = create(ElementType.JUNCTION, 300.0, 200.0, 0.0, 0.0);
		// Passes if building the element's menu throws nothing; the menu is built but never shown.
		SwingUtilities.invokeAndWait(() -> new BasinElementPopup(panel.getBasinGlyph(), junction).createPopupMenu(false));
	}

	/** The selected run deleted (Simulation Run Manager > Delete): an element still has its menu. */
	@Test
	public void anElementsMenuShowsAfterTheSelectedRunWasDeleted() throws Exception
	{
		project.newMet("Met", "", false);
		project.newControl("Control", "", false);
		assertEquals(0, project.addRun("Run 1", "", "Basin 1", "Met", "Control"));
		// The run is removed while still selected, so the menu below is built with no run left
		// behind the selection.
		assertEquals(0, project.removeRun("Run 1"));
		BasinElement2 junction = create(ElementType.JUNCTION, 300.0, 200.0, 0.0, 0.0);
		SwingUtilities.invokeAndWait(() -> new BasinElementPopup(panel.getBasinGlyph(), junction).createPopupMenu(false));
	}

	/** Opening another project closes the basin before its map: the map neither opens nor closes with an error. */
	@Test
	public void aMapOpensAndClosesAfterItsBasinWasClosed() throws Exception
	{
		// The basin is disposed before its map is released or a new one opened, the order in which
		// opening another project closes them.
		basin.dispose();
		BasinMapPanel[] reopened = new BasinMapPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			// Releasing the old panel and opening a new one on the disposed basin must both finish
			// without an exception.
			panel.releaseResources();
			reopened[0] = new BasinMapPanel(basin, new JDesktopPane());
			reopened[0].releaseResources();
		});
		assertNull(panel.getBasinModel());
		// Neither panel keeps a basin or any glyphs after its resources are released.
		assertTrue(panel.getGlyphSet().allGlyphList().isEmpty());
		assertNull(reopened[0].getBasinModel());
		assertTrue(reopened[0].getGlyphSet().allGlyphList().isEmpty());
	}

	/** The first component of a dialog shown within five seconds that holds one of the type; null when none does. */
	private static <T> T dialogWith(Class<T> type) throws Exception
	{
		// Polls 50 times, 100 ms apart, so a dialog has up to about five seconds to appear. Only
		// showing JDialogs are checked, and only the first component of each one's content pane.
		// Null comes back when the time runs out without a match.
		for (int i = 0; i < 50; i++)
		{
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && type.isInstance(((JDialog) w).getContentPane().getComponent(0)))
					return type.cast(((JDialog) w).getContentPane().getComponent(0));
		}
		return null;
	}

	/** Clicks Add... of the background maps dialog and picks the file in its chooser; the dialog is returned. */
	private MapView addBackgroundMap(File file) throws Exception
	{
		MapView[] view = new MapView[1];
		// The MapView is built on the event thread, bound to the same glyph set as the panel.
		SwingUtilities.invokeAndWait(() -> view[0] = new MapView(map));
		// invokeLater rather than invokeAndWait, because "add" opens a modal file chooser that
		// blocks the event thread until answered. Waiting for it here would deadlock.
		SwingUtilities.invokeLater(() -> view[0].actionPerformed(new ActionEvent(view[0], 0, "add")));
		// Found from the test thread by polling, while the chooser's modal loop keeps the event
		// thread busy.
		JFileChooser c = dialogWith(JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			c.setSelectedFile(file);
			// Approving on the event thread closes the chooser and lets the "add" action go on to
			// load the chosen file.
			c.approveSelection();
		});
		// Gives the file time to load, or to fail to load, before the caller checks the result.
		Thread.sleep(300);
		return view[0];
	}

	@Test
	public void aBackgroundMapAddedIsWrittenWithTheBasinWhenTheProjectIsSaved() throws Exception
	{
		File outline = folder.newFile("outline.map");
		// A closed outline with three corners, written in the .map text format the background-maps
		// dialog reads.
		Files.write(outline.toPath(), "MapGeo: outline\nMapSegment: closed\n0, 0\n0, 100\n100, 100\nEnd:\n".getBytes());
		addBackgroundMap(outline);
		// Lets the adding finish on the event thread before the project is written.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(0, project.runAll());
		// Saved basins are found by extension under the temporary root, since the test does not
		// name the file.
		String saved = new String(Files.readAllBytes(Files.walk(folder.getRoot().toPath())
			.filter(f -> f.toString().endsWith(".basin")).findFirst().get()));
		// The basin file records the added map by its full path.
		assertTrue(saved, saved.contains("Map File Name: " + outline.getPath()));
	}

	/** As View > Zoom In does, then File > Save: the view shown is written with the basin. */
	@Test
	public void aZoomIsWrittenWhenTheProjectIsSaved() throws Exception
	{
		create(ElementType.JUNCTION, 100.0, 200.0, 0.0, 0.0);
		// This first save writes the basin and its element before the view changes.
		assertEquals(0, project.runAll());
		// Halves the view's extent, as View > Zoom In does.
		SwingUtilities.invokeAndWait(() -> map.zoomByFactor(0.5));
		assertEquals(0, project.runAll());
		String saved = new String(Files.readAllBytes(Files.walk(folder.getRoot().toPath())
			.filter(f -> f.toString().endsWith(".basin")).findFirst().get()));
		// The saved north side has to equal the north of the extents the map now shows, so only
		// the zoomed view satisfies it.
		assertTrue(saved, saved.contains("Last View N: " + map.getCurrentExtents().n));
	}

	/** A view saved over a background map, away from the elements, is where the reopened basin's map opens. */
	@Test
	public void aViewSavedAwayFromTheElementsIsShownWhenTheMapOpensAgain() throws Exception
	{
		// The two junctions lie inside 100..300 by 100..200, far from the view saved below.
		create(ElementType.JUNCTION, 100.0, 200.0, 0.0, 0.0);
		create(ElementType.JUNCTION, 300.0, 100.0, 0.0, 0.0);
		File outline = folder.newFile("outline.map");
		// The outline reaches 4000 in both directions, so the saved view at 3000..3400 still lies
		// over a background map.
		Files.write(outline.toPath(), "MapGeo: outline\nMapSegment: closed\n0, 0\n0, 4000\n4000, 4000\nEnd:\n".getBytes());
		addBackgroundMap(outline);
		// West 3000, north 3500, east 3400, south 3200: 400 wide by 300 high, the same shape as
		// the 400 by 300 view used below.
		basin.getSchematic().setLastView(new WorldRect(3000.0, 3500.0, 3400.0, 3200.0));
		assertEquals(0, project.runAll());
		project.closeBasin(false, true);
		BasinMapPanel[] reopened = new BasinMapPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			reopened[0] = new BasinMapPanel(project.openBasin("Basin 1"), new JDesktopPane());
			// The reopened panel gets a 400 by 300 size and a layout by hand, since it is shown in
			// no window.
			reopened[0].getGlyphSet().setSize(400, 300);
			reopened[0].getGlyphSet().doLayout();
		});
		SwingUtilities.invokeAndWait(() -> { });
		WorldRect view = reopened[0].getGlyphSet().getCurrentExtents();
		// The shown view must contain the saved rectangle within 0.5 on each side and be under 600
		// wide. A view fitted to the elements near 100..300 fails the first checks; one spanning
		// the 4000-unit outline fails the width.
		assertTrue(view.toString(), view.w <= 3000.5 && view.e >= 3399.5 && view.s <= 3200.5 && view.n >= 3499.5 && view.width() < 600.0);
	}

	/** ShowMapTask forgets the dialog when it closes, so the next one lists the maps of the basin then shown. */
	@Test
	public void theBackgroundMapsCloseButtonClosesTheDialog() throws Exception
	{
		boolean[] closing = new boolean[1];
		MapView[] view = new MapView[1];
		SwingUtilities.invokeAndWait(() -> {
			view[0] = new MapView(map);
			// Records whether the close button goes through windowClosing, which other listeners
			// of the dialog rely on.
			view[0].addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosing(java.awt.event.WindowEvent e) {
					closing[0] = true;
				}
			});
			view[0].open();
			// The "close" command the dialog's Close button sends.
			view[0].actionPerformed(new ActionEvent(view[0], 0, "close"));
			// Disposed inside the same task so the dialog does not stay open after the test.
			view[0].dispose();
		});
		assertTrue(closing[0]);
	}

	/** File > Import > Basin Model then imports the gages, paired data and grids the basin uses, replacing the project's own on Yes. */
	@Test
	public void theBasinImportQuestionsSayWhatTheAnswersDo()
	{
		// The question's text must name gages, as the import also brings the gages the basin uses.
		assertTrue(Messages.getMessage("MainFrame_BasinImport_ChoiceMessage").contains("gages"));
		assertTrue(Messages.getMessage("MainFrame_BasinImport_LocalizeMessage").startsWith("Replace"));
	}

	/** Yes then Yes: the imported gage replaces the project's own of that name, and the basin stays observed by it. */
	@Test
	public void aGageReplacedByTheBasinImportStaysLinked() throws Exception
	{
		// A flow gage Q1 already in the project, which the import below replaces.
		hms.model.data.DataCache.getTimeSeriesManager().addGage("Q1", "project gage", hms.model.data.SeriesCategory.FLOW);
		BasinElement2 junction = create(ElementType.JUNCTION, 300.0, 200.0, 0.0, 0.0);
		junction.setObservedFlowGage("Q1");
		File source = folder.newFolder("Src");
		// A minimal gage file in the source folder that defines a flow gage of the same name Q1.
		Files.write(new File(source, "Src.gage").toPath(), "Gage: Q1\n     Gage Type: Flow\nEnd:\n".getBytes());
		hms.tasks.ExportTask replace = new hms.tasks.ExportTask(basin, source, basin.getDataObjects());
		// With overwrite set, the source's Q1 replaces the project's own gage instead of being
		// skipped or renamed.
		replace.setOverwrite(true);
		assertTrue(replace.call());
		// The junction still names Q1 after the replacement, so its link to the gage is not lost.
		assertEquals("Q1", junction.getObservedFlowGage());
	}

	/** Yes then Yes: a gage entered by hand comes with the values kept in the source project's own DSS file. */
	@Test
	public void aLocalGageImportedWithTheBasinBringsTheSourceProjectsValues() throws Exception
	{
		hms.model.data.Gage gage = hms.model.data.DataCache.getTimeSeriesManager().addGage("Q1", "", hms.model.data.SeriesCategory.FLOW);
		create(ElementType.JUNCTION, 300.0, 200.0, 0.0, 0.0).setObservedFlowGage("Q1");
		File source = folder.newFolder("Src");
		// Four hourly values, at 01:00, 02:00, 03:00 and 04:00.
		hec.heclib.util.HecTime start = new hec.heclib.util.HecTime("01Jan2000", "0100"), end = new hec.heclib.util.HecTime("01Jan2000", "0400");
		gage.setTimeWindow(start, end);
		// The gage's values go to Src.dss in the source folder, the source project's own DSS file.
		gage.setDssFile(new File(source, "Src.dss").getPath(), false, false);
		// With a 60-minute interval, the four values 1..4 fill the window from 01:00 to 04:00
		// exactly.
		gage.storeValues(start, end, 60, new hec.heclib.util.HecDoubleArray(new double[] {1, 2, 3, 4}));
		hms.model.data.DataCache.getTimeSeriesManager().writeFile(new File(source, "Src.gage").getPath());
		// The gage is set back to the default DSS file before the import. So the values read
		// afterwards have to arrive with the import from Src.dss.
		gage.setDefaultDssFile(true, false);
		hms.tasks.ExportTask replace = new hms.tasks.ExportTask(basin, source, basin.getDataObjects());
		replace.setOverwrite(true);
		assertTrue(replace.call());
		hms.model.data.HmsTimeSeries imported = hms.model.data.DataCache.getTimeSeriesManager().findGage("Q1", hms.model.data.SeriesCategory.FLOW).getTimeSeries();
		// The read window is the same 01:00..04:00 window the values were stored in.
		imported.setStartTime(start);
		imported.setEndTime(end);
		hec.heclib.util.HecDoubleArray values = new hec.heclib.util.HecDoubleArray();
		imported.read(values);
		// All four stored values come back in order.
		assertEquals("[1.0, 2.0, 3.0, 4.0]", java.util.Arrays.toString(values.getDoubleArray()));
	}

	/** Yes then Yes: a table whose DSS File is relative to the source project comes with its values. */
	@Test
	public void aTableImportedWithTheBasinBringsTheSourceProjectsValues() throws Exception
	{
		hms.model.data.PairedDataTable table = hms.model.data.DataCache.getPairedDataManager().addPairedData("R1", "", hms.model.data.PairedDataType.STAGE_FLOW);
		create(ElementType.JUNCTION, 300.0, 200.0, 0.0, 0.0).setPairedDataName("R1");
		File source = folder.newFolder("Src");
		// Two pairs, (0, 0) and (1, 10).
		table.setValues(new hec.heclib.util.HecDoubleArray(new double[] {0, 1}), new hec.heclib.util.HecDoubleArray(new double[] {0, 10}));
		table.writeRecord(new File(source, "Src.dss").getPath(), false, false);
		// After writing the record to the absolute path, the table's file name is made relative to
		// the source folder. That relative name is what the import has to resolve.
		table.setFileName("Src.dss");
		// Cleared so the table counts as saved, with its values only in Src.dss.
		table.setModified(false);
		hms.model.data.DataCache.getPairedDataManager().writeFile(new File(source, "Src.pdata").getPath());
		hms.tasks.ExportTask replace = new hms.tasks.ExportTask(basin, source, basin.getDataObjects());
		replace.setOverwrite(true);
		assertTrue(replace.call());
		// Both pairs are found after the import, so the relative DSS file was read from the source
		// folder.
		assertEquals(2, hms.model.data.DataCache.getPairedDataTable("R1", hms.model.data.PairedDataType.STAGE_FLOW).getCount());
	}

	@Test
	public void aMapFileThatFailsToLoadIsReportedAndNotAdded() throws Exception
	{
		File broken = folder.newFile("broken.shp");
		// Text that is not a shapefile, so loading the map fails.
		Files.write(broken.toPath(), "not a shapefile".getBytes());
		addBackgroundMap(broken);
		JOptionPane shown = dialogWith(JOptionPane.class);
		// The error dialog has to name the file that failed. The null check keeps a missing dialog
		// an assert failure rather than an exception.
		assertTrue(shown != null && String.valueOf(shown.getMessage()).contains(broken.getPath()));
		// The modal error dialog is disposed on the event thread without this test thread waiting
		// for it.
		SwingUtilities.invokeLater(SwingUtilities.getWindowAncestor(shown)::dispose);
		// A map that failed to load is not kept in the basin's schematic.
		assertTrue(basin.getSchematic().getMaps().isEmpty());
	}

	@Test
	public void theShapefileQueryToolFindsABackgroundShapefile() throws Exception
	{
		// Writes a small shapefile into the temporary root with MapTabTest's helper.
		File shp = com.ixnebex.ui.MapTabTest.shapefile(folder.getRoot());
		addBackgroundMap(shp);
		SwingUtilities.invokeAndWait(() -> {
			map.setMouseAdapter(ShapeQueryMouseAdapter.class.getName());
			// The release is delivered to whatever adapter the map installed for the query tool.
			release(map.getMapMouseAdapter()::mouseReleased, 50.0, 50.0);
		});
		boolean shown = false;
		for (Window w : Window.getWindows())
			shown |= w instanceof ShapeQueryDialog && w.isShowing();
		assertTrue(shown);
	}
}
