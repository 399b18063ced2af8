package hms.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.ixnebex.ui.MapTabTest.button;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.map.WorldRect;

import hms.ErrorProcessor;
import hms.Hms;
import hms.model.ModelManager;
import hms.model.basin.BasinModel;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.loss.InitialConstantLoss2;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.transform.ClarkTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataCache;
import hms.model.data.Gage;
import hms.model.data.HmsTimeSeries;
import hms.model.data.SeriesCategory;
import hms.model.optimization.DepthAreaAnalysis;
import hms.model.optimization.DepthAreaAnalysisTest;
import hms.model.optimization.ElementKind;
import hms.model.optimization.ElementType;
import hms.model.optimization.ModelContext;
import hms.model.optimization.OptimizationTrialTest;
import hms.model.optimization.ParameterSelection;
import hms.model.precip.PrecipitationGage;
import hms.model.precip.StormType;
import hms.tasks.OpenProjectTask;
import hms.util.AppShutdown;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The main window's jobs, from the window the program opens once its terms are accepted (under a
 * display: the continuous-integration run provides one).
 */
public class MainWindowJobsTest
{
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();
	private static MainFrame frame;

	@BeforeClass
	public static void openWindow() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		System.setProperty("user.home", folder.getRoot().getPath());
		startAcceptingTerms();
		settle();
		frame = Hms.hmsFrame();
	}

	/** Starts the program as its main does, and accepts its terms of use as a user does. */
	public static void startAcceptingTerms() throws Exception
	{
		final String agree = "I agree to the above Terms and Conditions for Use";
		Hms.main(new String[0]);
		for (int i = 0; i < 200 && Hms.hmsFrame() == null; i++) {
			SwingUtilities.invokeAndWait(() -> {
				for (java.awt.Window w : java.awt.Window.getWindows())
					if (w.isShowing() && button(w, agree) != null) {
						button(w, agree).doClick();
						button(w, "OK").doClick();
					}
			});
			Thread.sleep(100);
		}
	}

	/** Waits for the model thread's queue and then for the event thread's. */
	public static void settle() throws Exception
	{
		for (int i = 0; i < 2; i++) {
			AppShutdown.submit(new Runnable() {
				public void run()
				{
				}
			}).get();
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run()
				{
				}
			});
		}
	}

	private static void click(final AbstractButton item) throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				item.doClick();
			}
		});
		settle();
	}

	private static ModelManager newProject(String name) throws Exception
	{
		new NewProjectDialog(frame, Hms.hmsEngine()).apply(name, new File(folder.getRoot(), name).getPath(), "from the test");
		settle();
		return Hms.hmsEngine().project();
	}

	@Test
	public void aNewProjectIsSavedFromTheFileMenu() throws Exception
	{
		ModelManager project = newProject("Castro");
		assertEquals("Castro", project.getName());
		// the Save item and the component managers follow the open project
		assertTrue(frame.closeProjectItem2.isEnabled());
		assertTrue(frame.aboutItem2.isEnabled());
		click(frame.closeProjectItem2);
		String text = new String(Files.readAllBytes(new File(project.getTitle()).toPath()), "UTF-8");
		assertTrue(text, text.startsWith("Project: Castro"));
		assertTrue(text, text.trim().endsWith("End:"));
	}

	@Test
	public void aBasinModelBuiltShowsOnTheDesktopMap() throws Exception
	{
		ModelManager project = newProject("Mapped");
		BasinModel basin = project.createBasin("Basin", "", false);
		basin.addElement("Upper", ElementType.SUBBASIN);
		basin.addElement("Outlet", ElementType.JUNCTION);
		basin.connectElements("Upper", "Outlet", false);
		settle();
		assertNotNull(frame.getDesktopPane().getMapPanel());
		assertTrue(frame.hasMapFrame());
		// a selection made on the map enables the element editors of the Parameters menu
		ArrayList selected = new ArrayList();
		selected.add("Upper");
		frame.setSelectedItems(selected, 0);
		settle();
		assertTrue(frame.areaEditorItem.isEnabled());
	}

	@Test
	public void aDeletedBasinModelsMapCloses() throws Exception
	{
		ModelManager project = newProject("Pruned");
		project.createBasin("Basin", "", false);
		settle();
		assertTrue(frame.hasMapFrame());
		// as the Basin Model Manager's Delete does
		project.removeBasin("Basin", true);
		settle();
		assertTrue(!frame.hasMapFrame());
	}

	@Test
	public void aBasinMapClosedWithItsXOpensWhenItsBasinIsChosenAgain() throws Exception
	{
		ModelManager project = newProject("Reclosed");
		BasinModel basin = project.createBasin("Basin", "", false);
		settle();
		SwingUtilities.invokeAndWait(() -> frame.getDesktopPane().getMapPanel().doDefaultCloseAction());
		assertTrue(!frame.hasMapFrame());
		// as choosing the basin model's node in the tree does
		frame.getDesktopPane().setBasin(basin);
		settle();
		assertTrue(frame.hasMapFrame());
	}

	/** A basin model opened again shows its map at its saved view, its largest view the saved one. */
	@Test
	public void aReopenedBasinMapShowsItsSavedView() throws Exception
	{
		ModelManager project = newProject("Viewed");
		BasinModel built = project.createBasin("Basin", "", false);
		built.addElement("Outlet", ElementType.JUNCTION);
		// a largest view set by hand (extent method Manual), not following the elements
		built.getSchematic().setExtentMethod(0);
		built.getSchematic().setMaximumView(new WorldRect(1000.0, 5750.0, 2000.0, 5000.0));
		built.getSchematic().setLastView(new WorldRect(1200.0, 5500.0, 1600.0, 5200.0));
		click(frame.closeProjectItem2);
		project.closeBasin(false, true);
		SwingUtilities.invokeAndWait(() -> frame.getDesktopPane().closeMap(true));
		// as choosing its node does: the basin opened tells the desktop, and so does the tree
		SwingUtilities.invokeAndWait(() -> {
			BasinModel basin = project.openBasin("Basin");
			frame.getDesktopPane().setBasin(basin);
			frame.getDesktopPane().setBasin(basin);
		});
		settle();
		WorldRect view = new WorldRect();
		for (int i = 0; i < 50 && !(view.height() < 310.0); i++, Thread.sleep(100))
			view = frame.getDesktopPane().getMapPanel().getGlyphSet().getCurrentExtents();
		assertTrue(view.toString(), view.w <= 1200.5 && view.e >= 1599.5 && view.s <= 5200.5 && view.n >= 5499.5 && view.height() < 310.0);
		assertEquals("1000.0,5750.0,2000.0,5000.0", frame.getDesktopPane().getMapPanel().getGlyphSet().scale().getRegionExtents().toString());
	}

	@Test
	public void theLossMenuFollowsAMethodChange() throws Exception
	{
		ModelManager project = newProject("Methods");
		Subbasin2 upper = (Subbasin2) project.createBasin("Basin", "", false).addElement("Upper", ElementType.SUBBASIN);
		upper.setLossRate1Method(LossMethod2.INITIAL_CONSTANT);
		ArrayList selected = new ArrayList();
		selected.add("Upper");
		frame.setSelectedItems(selected, 0);
		settle();
		assertTrue(frame.initialConstLossItem.isEnabled());
		// as Parameters > Subbasin Methods > Change Loss Method... does, the selection staying
		upper.setLossRate1Method(LossMethod2.SCS);
		settle();
		assertTrue(frame.scsLossItem.isEnabled());
		assertTrue(!frame.initialConstLossItem.isEnabled());
	}

	@Test
	public void aRecentProjectOpensFromTheFileMenu() throws Exception
	{
		newProject("Recent");
		click(frame.closeProjectItem2);
		newProject("Later");
		click(frame.closeProjectItem2);
		// the File menu lists the recent projects when the window is built, as after a restart
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				frame.addRecentProjectItems();
			}
		});
		javax.swing.JMenuItem recent = null;
		for (java.awt.Component c : frame.fileMenu.getMenuComponents())
			if (c instanceof javax.swing.JMenuItem && "Recent".equals(((javax.swing.JMenuItem) c).getText()))
				recent = (javax.swing.JMenuItem) c;
		click(recent);
		assertEquals("Recent", Hms.hmsEngine().project().getName());
	}

	@Test
	public void theSelectedRunIsComputedFromTheComputeMenu() throws Exception
	{
		ModelManager project = newProject("Computed");
		project.setUnitSystem(2);
		HecTime start = new HecTime("01Jan2000", "0000");
		HecTime end = new HecTime("03Jan2000", "0000");
		// a gage of hourly depths (mm) for the storm
		double[] storm = {0, 4, 10, 6, 2};
		String dss = new File(project.getDirectory(), "storm.dss").getPath();
		HmsTimeSeries ts = new HmsTimeSeries();
		ts.setDSSFileName(dss);
		ts.setPathname("//G1/PRECIP-INC//1HOUR/OBS/");
		HecTime last = new HecTime(start);
		last.addMinutes(60 * (storm.length - 1));
		ts.setTimeWindow(start, last);
		ts.setType("PER-CUM");
		ts.setUnits("MM");
		ts.setStoreDoubles(true);
		ts.write(storm, storm.length, false);
		Gage gage = DataCache.getTimeSeriesManager().addGage("G1", "", SeriesCategory.PRECIPITATION);
		gage.setRemote(true);
		gage.setDssFileAndPathname(dss, false, "//G1/PRECIP-INC//1HOUR/OBS/");

		BasinModel basin = project.createBasin("Basin", "", false);
		basin.setUnitSystem(2);
		Subbasin2 upper = (Subbasin2) basin.addElement("Upper", ElementType.SUBBASIN);
		upper.setArea("10");
		InitialConstantLoss2 loss = (InitialConstantLoss2) upper.setLossRate1Method(LossMethod2.INITIAL_CONSTANT);
		loss.setInitialLoss("5");
		loss.setConstantLossRate("2");
		loss.setStateName("0");
		ClarkTransform clark = (ClarkTransform) upper.setTransformMethod(TransformMethod.clark);
		clark.setTimeOfConcentration("2");
		clark.setStorageCoefficient("2");
		upper.setBaseflowMethod(BaseflowMethod.NONE);
		basin.addElement("Outlet", ElementType.SINK);
		basin.connectElements("Upper", "Outlet", false);

		hms.model.precip.BasinModel met = project.newMet("Met", "", false);
		met.setUnitSystem(2);
		met.setPrecipitationMethod(StormType.specifiedAverage);
		// the basin model is included as the editor's Basins tab does; its subbasin gets the gage
		met.updateBasinModelReference("Basin", true);
		PrecipitationGage element = (PrecipitationGage) met.getSubbasin("Upper").getPrecipElement();
		element.setGageName("G1");
		element.setStormTotal(new HecDouble(22.0));
		DepthAreaAnalysisTest.addRun(project, start, end);
		settle();
		assertTrue(frame.computeNoneItem.isEnabled());
		assertTrue(frame.computeNoneItem.getText().endsWith("[Run 1]"));
		int errors = ErrorProcessor.numberErrors();
		click(frame.computeNoneItem);
		// the compute and the window that follows it end without an error in the message list
		assertEquals(ErrorProcessor.messageList().toString(), errors, ErrorProcessor.numberErrors());

		doubleArrayContainer values = new doubleArrayContainer();
		HmsTimeSeries outflow = DataCache.getUnitsCache().findSeriesPart("Run 1", "Outlet", false).getSeries();
		outflow.resetArrayTime();
		outflow.read(values);
		double volume = 0.0;
		for (double flow : values.array)
			volume += flow * 3600.0;
		// 4 mm fill 4 of the 5 mm initial loss, 10 mm fill the last mm and lose 2 mm an hour over the
		// remaining 0.9 h, 6 mm lose 2 and 2 mm lose all: 7.2 + 4 = 11.2 mm of excess over 10 km2
		assertEquals(11.2 * 10.0 * 1000.0, volume, 11.2 * 10.0 * 1000.0 * 0.01);
	}

	@Test
	public void aSavedProjectReopensWithItsBasinModel() throws Exception
	{
		ModelManager project = newProject("Kept");
		Subbasin2 upper = (Subbasin2) project.createBasin("Basin", "", false).addElement("Upper", ElementType.SUBBASIN);
		((InitialConstantLoss2) upper.setLossRate1Method(LossMethod2.INITIAL_CONSTANT)).setInitialLoss("5");
		click(frame.closeProjectItem2);
		project.closeBasin(false, true);
		File file = new File(project.getTitle());
		newProject("Other");
		AppShutdown.execute(new OpenProjectTask(file, new HashMap()));
		settle();
		assertEquals("Kept", Hms.hmsEngine().project().getName());
		// the element and its method's parameters are read back from the basin model's file
		upper = (Subbasin2) Hms.hmsEngine().project().openBasin("Basin").getElement("Upper");
		assertEquals(5.0, ((InitialConstantLoss2) upper.getLossRate1()).getInitialLoss().getDoubleValue(), 1e-9);
	}

	/** File > Save As... with "Copy other files" only: the copy's basin model names the map copied with it. */
	@Test
	public void aProjectSavedAsWithItsOtherFilesNamesTheCopiedMap() throws Exception
	{
		ModelManager project = newProject("Charted");
		File map = com.ixnebex.ui.MapTabTest.shapefile(folder.newFolder());
		BasinModel basin = project.createBasin("Basin", "", false);
		basin.getSchematic().addMap(map.getPath());
		basin.getSchematic().update();
		basin.setChanged(true);
		click(frame.closeProjectItem2);
		SaveProjectAsDialog dialog = new SaveProjectAsDialog(frame, Hms.hmsEngine());
		button(dialog, "Copy data files").setSelected(false);
		File copy = new File(folder.getRoot(), "Charted copy");
		dialog.apply("Charted copy", copy.getPath(), "");
		settle();
		File copied = new File(copy, "maps/" + map.getName());
		assertTrue(copied.exists());
		String text = new String(Files.readAllBytes(new File(copy, "Basin.basin").toPath()));
		assertTrue(text, text.contains("Map File Name: " + copied.getPath()));
	}

	/** File > Save As... while the Compute tab shows a run chosen: the window shows the copy's three tabs. */
	@Test
	public void aProjectSavedAsWithARunChosenInTheComputeTabShowsItsTabs() throws Exception
	{
		stormProject("Chosen");
		javax.swing.JTabbedPane tabs = (javax.swing.JTabbedPane) frame.getBasinTree().getTopComponent();
		javax.swing.JTree runs = frame.getBasinTree().getTree(1);
		javax.swing.tree.DefaultMutableTreeNode run = (javax.swing.tree.DefaultMutableTreeNode) ((javax.swing.tree.TreeNode) runs.getModel().getRoot()).getChildAt(0).getChildAt(0);
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(1));
		SwingUtilities.invokeLater(() -> runs.setSelectionPath(new javax.swing.tree.TreePath(run.getPath())));
		settle();
		new SaveProjectAsDialog(frame, Hms.hmsEngine()).apply("Chosen copy", new File(folder.getRoot(), "Chosen copy").getPath(), "");
		settle();
		assertEquals(3, tabs.getTabCount());
	}

	/** Compute > Select Run of a run of another basin model: the editor of the open basin's element closes first. */
	@Test
	public void aRunOfAnotherBasinSelectedClosesTheOpenBasinsElementEditor() throws Exception
	{
		ModelManager project = stormProject("Closing");
		click(frame.closeProjectItem2);
		project.createBasin("Other", "", false);
		assertEquals(0, project.addRun("Run 2", "", "Other", "Met", "Control"));
		click(frame.closeProjectItem2);
		SwingUtilities.invokeAndWait(() -> frame.selectBasin("Run 1"));
		settle();
		// the basin's node, then its subbasin's: the subbasin's editor shows
		javax.swing.JTree tree = frame.getBasinTree().getTree(0);
		for (String node : new String[] {"Basin", "Upper"}) {
			SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(path(tree, node)));
			settle();
		}
		javax.swing.JTabbedPane editors = (javax.swing.JTabbedPane) frame.getBasinTree().getBottomComponent();
		assertTrue(editors.getTabCount() > 0);
		SwingUtilities.invokeAndWait(() -> frame.selectBasin("Run 2"));
		assertEquals(0, editors.getTabCount());
		settle();
	}

	/** File > Import > Meteorologic Model twice: the question to save the model imported first is answered. */
	@Test
	public void aSecondMeteorologicModelImportAsksToSaveTheFirst() throws Exception
	{
		ModelManager project = newProject("Imports");
		project.newMet("Met", "", false);
		click(frame.closeProjectItem2);
		for (int i = 0; i < 2; i++) {
			SwingUtilities.invokeLater(frame::importMet);
			choose(new File(project.getDirectory(), "Met.met"));
		}
		assertTrue(answer("Yes"));
		settle();
		assertEquals("Met 2", project.getDataSet().getName());
	}

	/** File > Import > Basin Model with the open basin model edited: the question to save it is answered. */
	@Test
	public void aBasinModelImportAsksToSaveTheEditedBasin() throws Exception
	{
		ModelManager project = newProject("BasinImports");
		project.createBasin("Basin", "", false);
		click(frame.closeProjectItem2);
		project.getBasinModel().editDescription("edited");
		SwingUtilities.invokeLater(frame::importBasin);
		choose(new File(project.getDirectory(), "Basin.basin"));
		assertTrue(answer("Yes"));
		settle();
		assertEquals("Basin 1", project.getBasinModel().getName());
	}

	/** File > Import > Basin Model with an edit left in the open editor: it is kept, as a run or another node keeps it. */
	@Test
	public void aBasinModelImportKeepsTheEditLeftInTheEditor() throws Exception
	{
		ModelManager project = edited("EditImported", "Description", "edited", "Basin", "Upper");
		SwingUtilities.invokeLater(frame::importBasin);
		choose(new File(project.getDirectory(), "Basin.basin"));
		assertSaved(project, "Basin.basin", "Description: edited");
	}

	/** The Basin Model Manager's New with an edit left in the open editor: it is kept. */
	@Test
	public void aBasinModelCreatedInItsManagerKeepsTheEditLeftInTheEditor() throws Exception
	{
		ModelManager project = edited("EditCreated", "Description", "edited", "Basin", "Upper");
		SwingUtilities.invokeLater(() -> new hms.gui.editor.InputDialog(project) {{ create("Tmp", ""); dispose(); }});
		assertSaved(project, "Basin.basin", "Description: edited");
	}

	/** File > Import > Meteorologic Model with an edit left in the open editor: it is kept. */
	@Test
	public void aMetModelImportKeepsTheEditLeftInTheEditor() throws Exception
	{
		ModelManager project = edited("MetEditImported", "Storm Area", "40", "Met", "Frequency Storm");
		SwingUtilities.invokeLater(frame::importMet);
		choose(new File(project.getDirectory(), "Met.met"));
		assertSaved(project, "Met.met", "Storm Size: 40");
	}

	/** The Meteorologic Model Manager's New with an edit left in the open editor: it is kept. */
	@Test
	public void aMetModelCreatedInItsManagerKeepsTheEditLeftInTheEditor() throws Exception
	{
		ModelManager project = edited("MetEditCreated", "Storm Area", "40", "Met", "Frequency Storm");
		SwingUtilities.invokeLater(() -> new hms.gui.editor.BasinEditor(project) {{ create("Tmp", ""); dispose(); }});
		assertSaved(project, "Met.met", "Storm Size: 40");
	}

	/** File > Save As... with an edit left in the open editor: the project's question to save it comes, and Yes keeps it. */
	@Test
	public void aProjectSavedAsKeepsTheEditLeftInTheEditor() throws Exception
	{
		assertSavedAs(edited("EditSavedAs", "Description", "edited", "Basin", "Upper"), "Basin.basin", "Description: edited");
	}

	/** File > Save As... clicked: the question to save comes, and Yes writes the line into the file; the Save As dialog that follows is closed. */
	private static void assertSavedAs(ModelManager project, String file, String line) throws Exception
	{
		ArrayList<java.awt.Window> before = showing();
		SwingUtilities.invokeLater(frame.openMeteorologyItem::doClick);
		assertSaved(project, file, line);
		closeDialogs(before, 1000);
	}

	/** The project's own description typed in its editor: File > Save As asks to save it, and Yes keeps it. */
	@Test
	public void aProjectSavedAsKeepsItsDescriptionLeftInItsEditor() throws Exception
	{
		assertSavedAs(edited("Described", "Description", "edited", "Described"), "Described.hms", "Description: edited");
	}

	/** The basin model, meteorologic model and control specifications renamed in their managers: the run names their new names. */
	@Test
	public void modelsRenamedInTheirManagersLeaveTheirRunOnTheNewNames() throws Exception
	{
		ModelManager project = stormProject("RenamedModels");
		click(frame.closeProjectItem2);
		SwingUtilities.invokeAndWait(() -> {
			new hms.gui.editor.InputDialog(project) {{ rename("Basin", "Basin 2"); dispose(); }};
			new hms.gui.editor.BasinEditor(project) {{ rename("Met", "Met 2"); dispose(); }};
			new hms.gui.editor.ControlEditor(project) {{ rename("Control", "Control 2"); dispose(); }};
		});
		click(frame.closeProjectItem2);
		String text = new String(Files.readAllBytes(new File(project.getDataStore().getName()).toPath()), "UTF-8");
		assertTrue(text, text.contains("Basin: Basin 2") && text.contains("Precip: Met 2") && text.contains("Control: Control 2"));
	}

	/** A description typed in the managers' Copy dialogs: each copy's file and project entry have it, and nothing is left to save. */
	@Test
	public void modelsCopiedInTheirManagersKeepTheDescriptionTyped() throws Exception
	{
		ModelManager project = stormProject("CopiedModels");
		click(frame.closeProjectItem2);
		SwingUtilities.invokeAndWait(() -> {
			new hms.gui.editor.InputDialog(project) {{ copy("Basin", "Basin 2", "basin copy"); dispose(); }};
			new hms.gui.editor.BasinEditor(project) {{ copy("Met", "Met 2", "met copy"); dispose(); }};
			new hms.gui.editor.ControlEditor(project) {{ copy("Control", "Control 2", "control copy"); dispose(); }};
		});
		settle();
		assertFalse(project.isModified() || project.getBasinModel().isModified() || project.getDataSet().isModified());
		for (hms.model.optimization.ModelEntry entry : new hms.model.optimization.ModelEntry[] { project.getBasin("Basin 2"),
				project.getMet("Met 2"), project.getControl("Control 2") }) {
			String text = new String(Files.readAllBytes(new File(project.getDirectory(), entry.getFileName()).toPath()), "UTF-8");
			assertTrue(text, entry.getDescription().endsWith(" copy") && text.contains("Description: " + entry.getDescription()));
		}
	}

	/** A run of two elements computed and its Global Summary shown and closed, another run selected: the control renamed in its manager gives no error. */
	@Test
	public void aControlRenamedAfterItsRunsGlobalSummaryWasShownGivesNoError() throws Exception
	{
		ModelManager project = junctionProject("Shown");
		settle();
		click(frame.globalTableItem);
		for (javax.swing.JInternalFrame f : frame.getDesktopPane().getDesktop().getAllFrames())
			if (f.getTitle().startsWith("Global Summary"))
				SwingUtilities.invokeAndWait(f::doDefaultCloseAction);
		assertEquals(0, project.addRun("Run 2", "", "Basin", "Met", "Control"));
		AppShutdown.submit(new hms.tasks.QueryTask("Run 2")).get();
		settle();
		int errors = ErrorProcessor.numberErrors();
		SwingUtilities.invokeAndWait(() -> new hms.gui.editor.ControlEditor(project) {{ rename("Control", "Control 2"); dispose(); }});
		assertEquals(ErrorProcessor.messageList().toString(), errors, ErrorProcessor.numberErrors());
	}

	/** A basin model named as the project, deleted in its manager: the results of the other basin model's run stay. */
	@Test
	public void aBasinModelDeletedInItsManagerLeavesTheResultsOfAnotherModelsRun() throws Exception
	{
		ModelManager project = stormProject("Twin");
		assertEquals(0, project.computeModel(false));
		settle();
		int records = runRecords(project);
		assertTrue(records > 0);
		project.saveBasin();
		project.createBasin("Twin", "", false);
		settle();
		SwingUtilities.invokeAndWait(() -> new hms.gui.editor.InputDialog(project) {{ delete("Twin"); dispose(); }});
		assertEquals(records, runRecords(project));
	}

	/** A computed run's basin model deleted in its manager: the Results tab no longer offers the run's results. */
	@Test
	public void aBasinModelDeletedInItsManagerTakesItsRunsResultsFromTheResultsTab() throws Exception
	{
		ModelManager project = stormProject("DeletedBasin");
		assertEquals(0, project.computeModel(false));
		settle();
		javax.swing.JTree tree = frame.getBasinTree().getTree(2);
		assertTrue(((hms.gui.tree.ProjectTreeNode) path(tree, "Run 1").getLastPathComponent()).isAvailable());
		SwingUtilities.invokeAndWait(() -> new hms.gui.editor.InputDialog(project) {{ delete("Basin"); dispose(); }});
		settle();
		assertTrue(!((hms.gui.tree.ProjectTreeNode) path(tree, "Run 1").getLastPathComponent()).isAvailable());
	}

	/** The records of Run 1 in the project's data file. */
	private static int runRecords(ModelManager project)
	{
		java.util.Vector found = new java.util.Vector();
		new hec.heclib.dss.HecDataManager(new File(project.getDirectory(), project.getName() + ".dss").getPath()).searchDSSPaths("", "", "", "", "", "RUN:Run 1", found);
		return found.size();
	}

	/** A run computed with a precipitation ratio: its meteorologic model is not changed by it, so it is not written again and the run's results stay current. */
	@Test
	public void aRunComputedWithAPrecipitationRatioLeavesItsMetModelUnchanged() throws Exception
	{
		ModelManager project = stormProject("Halved");
		hms.model.optimization.Run run = project.getDataStore().getRun("Run 1");
		run.setRatioType(hms.model.optimization.ComputeType.PERCENT);
		assertEquals(0, run.setRatioByName("0.5"));
		click(frame.closeProjectItem2);
		assertEquals(0, project.computeModel(false));
		assertFalse(project.getDataSet().isModified());
	}

	/** Two saved control specifications looked at in the Project tab, one after the other: the project has nothing to save. */
	@Test
	public void controlSpecificationsLookedAtLeaveTheProjectUnchanged() throws Exception
	{
		ModelManager project = stormProject("Controls");
		click(frame.closeProjectItem2);
		project.newControl("Control 2", "", false);
		click(frame.closeProjectItem2);
		javax.swing.JTree tree = frame.getBasinTree().getTree(0);
		for (String node : new String[] {"Control", "Control 2"}) {
			SwingUtilities.invokeLater(() -> tree.setSelectionPath(path(tree, node)));
			assertTrue(answer("Yes"));
			settle();
		}
		assertFalse(project.hasPendingChanges());
	}

	/** A saved basin model (a subbasin Upper) and frequency storm; text typed after label in the editor of the nodes chosen. */
	private static ModelManager edited(String name, String label, String text, String... nodes) throws Exception
	{
		ModelManager project = newProject(name);
		project.createBasin("Basin", "", false).addElement("Upper", ElementType.SUBBASIN);
		DepthAreaAnalysisTest.storm(project, "Met", "30");
		click(frame.closeProjectItem2);
		javax.swing.JTree tree = frame.getBasinTree().getTree(0);
		for (String node : nodes) {
			SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(path(tree, node)));
			settle();
		}
		SwingUtilities.invokeAndWait(() -> hms.gui.tree.ProjectTreeTest.field((java.awt.Container) frame.getBasinTree().getBottomComponent(), label).setText(text));
		return project;
	}

	/** The file chosen in the file chooser shown. */
	private static void choose(File file) throws Exception
	{
		javax.swing.JFileChooser chooser = shown(javax.swing.JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	/** The question to save the edited model answered Yes: its file has the edit. */
	private static void assertSaved(ModelManager project, String file, String line) throws Exception
	{
		assertTrue(answer("Yes"));
		settle();
		String text = new String(Files.readAllBytes(new File(project.getDirectory(), file).toPath()), "UTF-8");
		assertTrue(text, text.contains(line));
	}

	/** The content of a dialog shown within five seconds, of that type; null when none is. */
	private static <T> T shown(Class<T> type) throws Exception
	{
		for (int i = 0; i < 50; i++, Thread.sleep(100))
			for (java.awt.Window w : showing())
				if (w instanceof javax.swing.JDialog && type.isInstance(((javax.swing.JDialog) w).getContentPane().getComponent(0)))
					return type.cast(((javax.swing.JDialog) w).getContentPane().getComponent(0));
		return null;
	}

	/**
	 * Answers the question shown with the button of that text; false when it is not answered within
	 * five seconds, its event thread waiting (which is then interrupted, so that the program goes on).
	 */
	public static boolean answer(String text) throws Exception
	{
		javax.swing.JOptionPane question = shown(javax.swing.JOptionPane.class);
		SwingUtilities.invokeLater(button(question, text)::doClick);
		for (int i = 0; i < 50 && question.isShowing(); i++)
			Thread.sleep(100);
		boolean answered = !question.isShowing();
		if (!answered)
			for (Thread thread : Thread.getAllStackTraces().keySet())
				if (thread.getName().startsWith("AWT-EventQueue"))
					thread.interrupt();
		return answered;
	}

	@Test
	public void aFailedComputeSaysSoInItsWindow() throws Exception
	{
		ModelManager project = newProject("Failed");
		// a subbasin with no area
		project.createBasin("Basin", "", false).addElement("Upper", ElementType.SUBBASIN);
		project.newMet("Met", "", false);
		DepthAreaAnalysisTest.addRun(project, new HecTime("01Jan2000", "0000"), new HecTime("02Jan2000", "0000"));
		settle();
		click(frame.computeNoneItem);
		assertTrue(labels(frame.basinDialog, new ArrayList<String>()).contains(hms.Messages.getMessage("Compute_Failed")));
	}

	@Test
	public void aReportWithoutItsStyleSheetSaysSoOnceAndOpensNothing() throws Exception
	{
		newProject("Reported").createBasin("Basin", "", false);
		settle();
		int frames = frame.getDesktopPane().getDesktop().getAllFrames().length;
		final ReportCreatorDialog dialog = new ReportCreatorDialog(frame, Hms.hmsEngine(), 0);
		dialog.showLater();
		settle();
		ArrayList<java.awt.Window> before = showing();
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				dialog.styleField.setText(new File(folder.getRoot(), "none.xsl").getPath());
				dialog.createButton.doClick();
			}
		});
		assertEquals(1, closeDialogs(before, 4000));
		assertEquals(frames, frame.getDesktopPane().getDesktop().getAllFrames().length);
		dialog.dispose();
	}

	@Test
	public void theMapOnTopIsPrinted() throws Exception
	{
		newProject("Printed").createBasin("Basin", "", false).addElement("Upper", ElementType.SUBBASIN);
		settle();
		ArrayList<java.awt.Window> before = showing();
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				frame.getDesktopPane().getDesktop().setSelectedFrame(frame.getDesktopPane().getMapPanel());
				// what File > Print and the toolbar's Print do
				frame.runSelectedFrameAction();
			}
		});
		// the print job's dialog: the printers to choose from, or that there is none
		assertEquals(1, closeDialogs(before, 4000));
	}

	private static ArrayList<java.awt.Window> showing()
	{
		ArrayList<java.awt.Window> found = new ArrayList<java.awt.Window>();
		for (java.awt.Window w : java.awt.Window.getWindows())
			if (w.isShowing())
				found.add(w);
		return found;
	}

	/** Closes the dialogs that show within ms (but those of before), each a pass after it shows; returns how many. */
	private static int closeDialogs(ArrayList<java.awt.Window> before, long ms) throws Exception
	{
		ArrayList<java.awt.Window> seen = new ArrayList<java.awt.Window>();
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(200))
			for (final java.awt.Window w : showing())
				if (w instanceof java.awt.Dialog && !before.contains(w) && !seen.contains(w))
					seen.add(w);
				else if (seen.contains(w))
					SwingUtilities.invokeLater(new Runnable() {
						public void run()
						{
							w.dispose();
						}
					});
		return seen.size();
	}

	/** A project of one subbasin of 10 km2 under a frequency storm, and its run. */
	private static ModelManager stormProject(String name) throws Exception
	{
		ModelManager project = newProject(name);
		Subbasin2 upper = (Subbasin2) project.createBasin("Basin", "", false).addElement("Upper", ElementType.SUBBASIN);
		upper.setArea("10");
		InitialConstantLoss2 loss = (InitialConstantLoss2) upper.setLossRate1Method(LossMethod2.INITIAL_CONSTANT);
		loss.setInitialLoss("5");
		loss.setConstantLossRate("2");
		((ClarkTransform) upper.setTransformMethod(TransformMethod.clark)).setTimeOfConcentration("2");
		((ClarkTransform) upper.getTransform()).setStorageCoefficient("2");
		upper.setBaseflowMethod(BaseflowMethod.NONE);
		DepthAreaAnalysisTest.storm(project, "Met", "30");
		DepthAreaAnalysisTest.addRun(project, new HecTime("01Jan2000", "0000"), new HecTime("03Jan2000", "0000"));
		settle();
		return project;
	}

	/** The storm project with a junction below its subbasin, computed. */
	private static ModelManager junctionProject(String name) throws Exception
	{
		ModelManager project = stormProject(name);
		project.getBasinModel().addElement("Outlet", ElementType.JUNCTION);
		project.getBasinModel().connectElements("Upper", "Outlet", false);
		assertEquals(0, project.computeModel(false));
		return project;
	}

	@Test
	public void anAnalysisCreatedFromTheComputeMenuComputesTheRunChosen() throws Exception
	{
		ModelManager project = stormProject("Created");
		SwingUtilities.invokeLater(new CreateAnalysisRunnable(frame));
		// the dialog's OK, once it shows
		AbstractButton ok = null;
		for (int i = 0; i < 100 && ok == null; i++, Thread.sleep(100))
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w.isShowing() && w instanceof javax.swing.JDialog)
					ok = button(w, "OK");
		Thread.sleep(300);
		click(ok);
		DepthAreaAnalysis analysis = (DepthAreaAnalysis) project.getPairedDataStore().getAnalysis("Analysis 1", ElementKind.DEPTH_AREA, false);
		assertEquals("Run 1", analysis.getRunName());
	}

	/** Compute > Create Optimization Trial... in a reopened project with no basin model open: its OK makes the trial at the run's first element. */
	@Test
	public void aTrialCreatedFromTheComputeMenuWithNoBasinOpenIsAtAnElementOfItsRun() throws Exception
	{
		ModelManager project = stormProject("NoBasinOpen");
		click(frame.closeProjectItem2);
		newProject("NoBasinOpenAway");
		AppShutdown.execute(new OpenProjectTask(new File(project.getTitle()), new HashMap()));
		settle();
		final ModelManager opened = Hms.hmsEngine().project();
		assertEquals(null, opened.getBasinModel());
		SwingUtilities.invokeLater(new CreateTrialRunnable(frame));
		assertTrue(answer("OK"));
		settle();
		assertEquals("Upper", opened.getDataFiles().findContext("Trial 1").getElementName());
	}

	@Test
	public void anAnalysisAddedInTheSessionIsSelectedFromTheComputeMenu() throws Exception
	{
		ModelManager project = stormProject("SelectedFromMenu");
		project.getPairedDataStore().addAnalysis("Analysis 1", ElementKind.DEPTH_AREA);
		settle();
		// Compute > Select Analysis > Select Depth-Area Analysis > Analysis 1
		assertTrue(frame.resultsMenu2.isEnabled());
		click(frame.modelMenu.getItem(0));
		assertEquals("Analysis 1", project.getPairedDataStore().getSelectedAnalysis().getName());
	}

	@Test
	public void theResultsTabListsTheElementsOfAnAnalysisPointWithoutWarnings() throws Exception
	{
		ModelManager project = stormProject("Analysed");
		DepthAreaAnalysis analysis = (DepthAreaAnalysis) project.getPairedDataStore().addAnalysis("Analysis 1", ElementKind.DEPTH_AREA);
		analysis.setRunName("Run 1");
		analysis.getOrAddPoint("Upper");
		assertEquals(0, new hms.tasks.UpdateOptionTask("Analysis 1", false).call().intValue());
		settle();
		javax.swing.JTree tree = frame.getBasinTree().getTree(2);
		final javax.swing.tree.TreeNode node = (javax.swing.tree.TreeNode) tree.getModel().getRoot();
		// the analyses folder, its depth-area folder and the analysis, clicked
		final javax.swing.tree.TreeNode selected = node.getChildAt(node.getChildCount() - 1).getChildAt(0).getChildAt(0);
		final javax.swing.JTree t = tree;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				t.setSelectionPath(new javax.swing.tree.TreePath(((javax.swing.tree.DefaultMutableTreeNode) selected).getPath()));
			}
		});
		settle();
		// the summary, then the point and the element at it, whose results were looked up
		assertEquals("Upper", selected.getChildAt(1).getChildAt(0).toString());
		assertTrue(ErrorProcessor.messageList().toString(), ErrorProcessor.messageList().toString().indexOf("WARNING") < 0);
	}

	@Test
	public void aRunRenamedInTheComputeTabIsRenamedInTheComputeMenu() throws Exception
	{
		ModelManager project = stormProject("Renamed");
		// the task the Compute tab's Rename... of the selected run submits
		assertEquals(0, ((Integer) AppShutdown.submit(new hms.tasks.ReassignTask("Run 1", "Run A")).get()).intValue());
		settle();
		assertEquals(null, project.getDataStore().findRun("Run 1"));
		assertTrue(frame.computeNoneItem.getText(), frame.computeNoneItem.getText().endsWith("[Run A]"));
	}

	@Test
	public void anAnalysisOfARunRenamedComputesWithTheRenamedRun() throws Exception
	{
		ModelManager project = stormProject("RenamedAnalysis");
		DepthAreaAnalysis analysis = (DepthAreaAnalysis) project.getPairedDataStore().addAnalysis("Analysis 1", ElementKind.DEPTH_AREA);
		analysis.setRunName("Run 1");
		assertEquals(0, ((Integer) AppShutdown.submit(new hms.tasks.ReassignTask("Run 1", "Run A")).get()).intValue());
		// Compute > Compute Analysis [Analysis 1]
		assertEquals(0, new hms.tasks.UpdateOptionTask("Analysis 1", false).call().intValue());
	}

	/** The path of the first node of the tree labelled name. */
	private static javax.swing.tree.TreePath path(javax.swing.JTree tree, String name)
	{
		java.util.Enumeration nodes = ((javax.swing.tree.DefaultMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();
		while (nodes.hasMoreElements()) {
			javax.swing.tree.DefaultMutableTreeNode node = (javax.swing.tree.DefaultMutableTreeNode) nodes.nextElement();
			if (name.equals(node.toString()))
				return new javax.swing.tree.TreePath(node.getPath());
		}
		return null;
	}

	@Test
	public void anAnalysisComputedFromTheComputeTabOpensItsPeakFlowSummary() throws Exception
	{
		ModelManager project = stormProject("PeakFlow");
		DepthAreaAnalysis analysis = (DepthAreaAnalysis) project.getPairedDataStore().addAnalysis("Analysis 1", ElementKind.DEPTH_AREA);
		analysis.setRunName("Run 1");
		analysis.getOrAddPoint("Upper");
		settle();
		// the Compute tab shown and the analysis chosen in it, then computed
		final javax.swing.JTree tree = frame.getBasinTree().getTree(1);
		SwingUtilities.invokeAndWait(() -> {
			((javax.swing.JTabbedPane) SwingUtilities.getAncestorOfClass(javax.swing.JTabbedPane.class, tree)).setSelectedIndex(1);
			tree.setSelectionPath(path(tree, "Analysis 1"));
		});
		settle();
		assertEquals(0, new hms.tasks.UpdateOptionTask("Analysis 1", false).call().intValue());
		// Yes to a question of opening the run, had one come up
		for (int i = 0; i < 20; i++, Thread.sleep(100))
			for (java.awt.Window w : showing())
				if (w instanceof javax.swing.JDialog && button(w, "Yes") != null)
					click(button(w, "Yes"));
		click(frame.peakFlowSummaryItem);
		assertTrue(frame.getDesktopPane().getDesktop().getSelectedFrame() instanceof hms.gui.results.SummaryTableFrame2);
	}

	@Test
	public void aDepthAreaElementsSummaryTableOpensOnceFromTheResultsTab() throws Exception
	{
		ModelManager project = stormProject("Reopened");
		project.getBasinModel().addElement("Outlet", ElementType.SINK);
		project.getBasinModel().connectElements("Upper", "Outlet", false);
		DepthAreaAnalysis analysis = (DepthAreaAnalysis) project.getPairedDataStore().addAnalysis("Analysis 1", ElementKind.DEPTH_AREA);
		analysis.setRunName("Run 1");
		analysis.getOrAddPoint("Outlet");
		assertEquals(0, new hms.tasks.UpdateOptionTask("Analysis 1", false).call().intValue());
		settle();
		// Analysis 1 > Outlet (the point) > Upper (its second element) > Summary Table, then the element and its Summary Table again
		final javax.swing.JTree tree = frame.getBasinTree().getTree(2);
		final javax.swing.tree.TreePath[] at = {path(tree, "Analysis 1")};
		SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(at[0]));
		settle();
		int count = 0;
		for (int child : new int[] {1, 1, 1, -1, 1}) {
			count = frame.getDesktopPane().getDesktop().getAllFrames().length;
			at[0] = child < 0 ? at[0].getParentPath() : at[0].pathByAddingChild(((javax.swing.tree.TreeNode) at[0].getLastPathComponent()).getChildAt(child));
			SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(at[0]));
			settle();
		}
		assertTrue(frame.getDesktopPane().getDesktop().getSelectedFrame() instanceof hms.gui.results.SubbasinSummaryFrame);
		assertEquals(count, frame.getDesktopPane().getDesktop().getAllFrames().length);
		// its header gives the end of the run and when the analysis computed
		ArrayList<String> texts = new ArrayList<>();
		for (javax.swing.JLabel label : hms.gui.tree.ProjectTreeTest.all(frame.getDesktopPane().getDesktop().getSelectedFrame(), javax.swing.JLabel.class, new ArrayList<>()))
			texts.add(label.getText());
		assertTrue(texts.toString(), !texts.get(texts.indexOf(hms.Messages.getMessage("ElementSum_EndRun") + ": ") + 1).isEmpty());
		assertTrue(texts.toString(), !texts.get(texts.indexOf(hms.Messages.getMessage("ElementSum_ExecutionTime") + ": ") + 1).isEmpty());
	}

	@Test
	public void theResultsTabOpensTheObjectiveFunctionSummaryOfATrial() throws Exception
	{
		computedTrial("Summarized");
		// the trial chosen in the Results tab, then its Objective Function Summary
		final javax.swing.JTree tree = frame.getBasinTree().getTree(2);
		SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(path(tree, "Trial 1")));
		settle();
		SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(path(tree, "Objective Function Summary")));
		settle();
		assertTrue(frame.getDesktopPane().getDesktop().getSelectedFrame() instanceof hms.gui.results.ResultsInternalFrame);
	}

	@Test
	public void aMinimisedTrialResultWindowComesBackFromTheResultsMenu() throws Exception
	{
		computedTrial("Minimised");
		for (AbstractButton item : new AbstractButton[] {frame.objFunctionSummaryItem, frame.optimizedParamsItem, frame.hydrographCompareItem}) {
			click(item);
			final javax.swing.JInternalFrame window = frame.getDesktopPane().getDesktop().getSelectedFrame();
			SwingUtilities.invokeAndWait(() -> { try { window.setIcon(true); } catch (java.beans.PropertyVetoException e) { } });
			click(item);
			assertTrue(item.getText(), !window.isIcon());
		}
	}

	@Test
	public void aSecondRunCreatedIsNamedInTheComputeMenuAndTheStatusBar() throws Exception
	{
		ModelManager project = stormProject("Second");
		// as Compute > Create Simulation Run... does: the new run is selected, the run mode stays
		assertEquals(0, project.addRun("Run 2", "", "Basin", "Met", "Control"));
		settle();
		assertTrue(frame.computeNoneItem.getText(), frame.computeNoneItem.getText().endsWith("[Run 2]"));
		assertTrue(frame.statusBar.getText(), frame.statusBar.getText().endsWith("Run 2"));
	}

	@Test
	public void anotherAnalysisSelectedIsNamedInTheComputeMenuAndTheStatusBar() throws Exception
	{
		ModelManager project = stormProject("Analyses");
		project.getPairedDataStore().addAnalysis("Analysis 1", ElementKind.DEPTH_AREA);
		project.getPairedDataStore().addAnalysis("Analysis 2", ElementKind.DEPTH_AREA);
		// the Compute tab's click of one analysis, then of the other
		AppShutdown.submit(new hms.tasks.ReadStateTask("Analysis 1")).get();
		settle();
		AppShutdown.submit(new hms.tasks.ReadStateTask("Analysis 2")).get();
		settle();
		assertTrue(frame.computeNoneItem.getText(), frame.computeNoneItem.getText().endsWith("[Analysis 2]"));
		assertTrue(frame.statusBar.getText(), frame.statusBar.getText().endsWith("Analysis 2"));
	}

	@Test
	public void anotherTrialSelectedIsNamedInTheComputeMenuAndTheStatusBar() throws Exception
	{
		ModelManager project = stormProject("Trials");
		project.getDataFiles().addTrial("Trial 1", "Run 1", "Upper");
		project.getDataFiles().addTrial("Trial 2", "Run 1", "Upper");
		// Compute > Select Trial > Trial 1, then Trial 2
		AppShutdown.submit(new hms.tasks.ModelOpenTask("Trial 1")).get();
		settle();
		AppShutdown.submit(new hms.tasks.ModelOpenTask("Trial 2")).get();
		settle();
		assertTrue(frame.computeNoneItem.getText(), frame.computeNoneItem.getText().endsWith("[Trial 2]"));
		assertTrue(frame.statusBar.getText(), frame.statusBar.getText().endsWith("Trial 2"));
	}

	@Test
	public void aRunOfAnotherControlSelectedKeepsTheRunMode() throws Exception
	{
		ModelManager project = stormProject("Switched");
		click(frame.closeProjectItem2);
		project.newControl("Control 2", "", false);
		assertEquals(0, project.addRun("Run 2", "", "Basin", "Met", "Control 2"));
		// Compute > Select Run > Run 1: its control opens and the one of Run 2 closes
		assertEquals(0, ((Integer) AppShutdown.submit(new hms.tasks.QueryTask("Run 1")).get()).intValue());
		settle();
		assertEquals(ModelManager.MODE_BASIN, project.getMode());
		assertTrue(frame.computeNoneItem.isEnabled());
	}

	@Test
	public void theGlobalSummaryTableIsOnRightAfterARunOfTheOpenBasinIsSelectedAndComputed() throws Exception
	{
		ModelManager project = stormProject("Reselected");
		assertEquals(0, project.addRun("Run 2", "", "Basin", "Met", "Control"));
		// the basin's map shown, as choosing its node in the Project tab does
		frame.getDesktopPane().setBasin(project.getBasinModel());
		settle();
		// Compute > Select Run > Run 1, whose basin model is the open one, then Compute Run
		AppShutdown.submit(new hms.tasks.QueryTask("Run 1")).get();
		settle();
		click(frame.computeNoneItem);
		assertTrue(frame.hasMapFrame());
		assertTrue(frame.globalTableItem.isEnabled());
	}

	@Test
	public void aRunOfAnOpenedProjectIsDeleted() throws Exception
	{
		ModelManager project = stormProject("Deleted");
		click(frame.closeProjectItem2);
		project.closeBasin(false, true);
		newProject("Between");
		AppShutdown.execute(new OpenProjectTask(new File(project.getTitle()), new HashMap()));
		settle();
		final ModelManager opened = Hms.hmsEngine().project();
		// as the Simulation Run Manager's Delete does; the results menus' watcher of the run goes with it
		SwingUtilities.invokeAndWait(() -> opened.removeRun("Run 1"));
		settle();
		assertEquals(null, opened.getDataStore().findRun("Run 1"));
	}

	/** A run of an opened project selected, nothing edited: File > Save As and the other project questions find nothing to save. */
	@Test
	public void aRunSelectedInAnOpenedProjectLeavesNothingToSave() throws Exception
	{
		ModelManager project = stormProject("Looked");
		click(frame.closeProjectItem2);
		project.closeBasin(false, true);
		newProject("LookedAway");
		AppShutdown.execute(new OpenProjectTask(new File(project.getTitle()), new HashMap()));
		settle();
		// Compute > Select Run > Run 1, as choosing its node does: its models open
		assertEquals(0, ((Integer) AppShutdown.submit(new hms.tasks.QueryTask("Run 1")).get()).intValue());
		assertTrue(!Hms.hmsEngine().project().hasPendingChanges());
	}

	/** The storm project's run computed, and a trial of its constant loss at Upper against the flow it computed, computed as Compute does. */
	private static ModelManager computedTrial(String name) throws Exception
	{
		ModelManager project = stormProject(name);
		// the basin's map opens on its own; the trial's Results items go with it
		for (int i = 0; i < 50 && !frame.hasMapFrame(); i++)
			Thread.sleep(100);
		assertEquals(0, project.computeModel(false));
		OptimizationTrialTest.observeComputedFlow((Subbasin2) project.getBasinModel().getElement("Upper"),
			new HecTime("01Jan2000", "0000"), new HecTime("03Jan2000", "0000"));
		ModelContext trial = project.getDataFiles().addTrial("Trial 1", "Run 1", "Upper");
		trial.getLocation(true).addParameter("Upper", ParameterSelection.CONSTANT_LOSS.getName(), false).setValue(new HecDouble(4.0));
		assertEquals(0, ((Integer) AppShutdown.submit(new hms.tasks.SetOptionTask("Trial 1", false)).get()).intValue());
		settle();
		return project;
	}

	@Test
	public void aComputedTrialsResultsAreInTheResultsMenu() throws Exception
	{
		computedTrial("Optimized");
		assertTrue(frame.objFunctionSummaryItem.isEnabled());
		assertTrue(frame.hydrographCompareItem.isEnabled());
	}

	@Test
	public void eachTrialGraphOfTheResultsMenuOpensItsGraph() throws Exception
	{
		computedTrial("Compared");
		// the graph kinds of the trial's result pages: hydrograph comparison 2, flow comparison 0, residual 1
		javax.swing.JMenuItem[] items = {frame.hydrographCompareItem, frame.flowCompareItem, frame.residualsItem};
		int[] kinds = {2, 0, 1};
		for (int i = 0; i < items.length; i++) {
			click(items[i]);
			hms.gui.results.OptResultFrame graph = (hms.gui.results.OptResultFrame) frame.getDesktopPane().getDesktop().getSelectedFrame();
			assertEquals(kinds[i], graph.getIndex());
			// the graph was built (the residual graph reads the residual the trial's compute left)
			assertEquals(1, graph.getContentPane().getComponentCount());
		}
	}

	@Test
	public void theResidualGraphOfATrialAtAJunctionIsBuilt() throws Exception
	{
		ModelManager project = junctionProject("Junction");
		OptimizationTrialTest.observeComputedFlow(project.getBasinModel().getElement("Outlet"),
			new HecTime("01Jan2000", "0000"), new HecTime("03Jan2000", "0000"));
		project.getDataFiles().addTrial("Trial 1", "Run 1", "Outlet").getLocation(true)
			.addParameter("Upper", ParameterSelection.CONSTANT_LOSS.getName(), false).setValue(new HecDouble(4.0));
		assertEquals(0, ((Integer) AppShutdown.submit(new hms.tasks.SetOptionTask("Trial 1", false)).get()).intValue());
		settle();
		click(frame.residualsItem);
		assertEquals(1, frame.getDesktopPane().getDesktop().getSelectedFrame().getContentPane().getComponentCount());
	}

	private static ArrayList<String> labels(java.awt.Container c, ArrayList<String> found)
	{
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof javax.swing.JLabel)
				found.add(((javax.swing.JLabel) child).getText());
			else if (child instanceof java.awt.Container)
				labels((java.awt.Container) child, found);
		}
		return found;
	}
}
