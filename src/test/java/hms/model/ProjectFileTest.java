/*
 * Tests how ModelManager and ProjectManager handle project files on disk, in temporary folders.
 * Covered are the project file, basins, runs and control specifications, deleting, renaming and
 * Save As of whole projects with their gages, tables, grids and maps, and element copy, paste and
 * rename. Most tests create a project with ProjectManager(false).createProject, change it, save
 * with runAll or saveBasin, and then check the files written or what is read back. Gages, tables
 * and grids are reached through the static DataCache accessors rather than through the project
 * object. The asserts on them follow whichever project the manager has open at that moment.
 */
package hms.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hms.CwmsPlugin;
import hms.ErrorProcessor;
import hms.model.data.PairedDataType;
import hms.model.optimization.ModelEntry;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProjectFileTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startMessages()
	{
		// Started once before any test, so the managers can look up messages while saving and
		// reporting.
		hms.Messages.startLoader();
	}

	/**
	 * Checks that both lists hold the same entries in the same order, comparing name, description
	 * and file name. The raw lists are cast entry by entry to ModelEntry.
	 */
	private static void assertSameEntries(List expected, List actual)
	{
		assertEquals(expected.size(), actual.size());
		for (int i = 0; i < expected.size(); i++) {
			ModelEntry e = (ModelEntry) expected.get(i);
			ModelEntry a = (ModelEntry) actual.get(i);
			assertEquals(e.getName(), a.getName());
			assertEquals(e.getDescription(), a.getDescription());
			assertEquals(e.getFileName(), a.getFileName());
		}
	}

	@Test
	public void aProjectFileWrittenIsReadBackWithItsComponents() throws Exception
	{
		ModelManager project = new ProjectManager(false).createProject("Castro", folder.getRoot().getPath(), "Castro Valley");
		project.getBasinComponents().add(new ModelEntry("Basin 1", "Upper basin", "Basin_1.basin"));
		project.getMetEntries().add(new ModelEntry("Met 1", "", "Met_1.met"));
		project.getControlEntries().add(new ModelEntry("Jan 73", "Storm of January", "Jan_73.control"));
		// Only the first three components get files on disk.
		for (String f : new String[] {"Basin_1.basin", "Met_1.met", "Jan_73.control"})
			folder.newFile(f);
		// a component whose file is missing is not read back
		project.getBasinComponents().add(new ModelEntry("Basin 2", "", "Basin_2.basin"));
		// writeProjectFile returns 0 on success. getTitle is used as the written project file's
		// path, which must exist.
		assertEquals(0, project.writeProjectFile());
		assertTrue(new File(project.getTitle()).exists());

		// Reads the project file back through a new ModelManager given the same name and the title
		// path.
		ModelManager read = new ModelManager("Castro", project.getTitle(), "", null, new HashMap());
		assertEquals("Castro", read.getName());
		assertEquals("Castro Valley", read.getDescription());
		// Only the file name is compared, since the two managers may hold the path in different
		// forms.
		assertEquals(new File(project.getFileName()).getName(), new File(read.getFileName()).getName());
		// Only the first basin entry is expected back, because Basin 2's file was never created.
		assertSameEntries(project.getBasinComponents().subList(0, 1), read.getBasinComponents());
		assertSameEntries(project.getMetEntries(), read.getMetEntries());
		assertSameEntries(project.getControlEntries(), read.getControlEntries());
		read.close();
	}

	@Test
	public void aSelectedRunOpensItsModels() throws Exception
	{
		ModelManager project = new ProjectManager(false).createProject("Runs", folder.getRoot().getPath(), "");
		project.createBasin("Basin", "", false);
		project.newMet("Met", "", false);
		project.newControl("Control", "", false);
		assertEquals(0, project.addRun("Run 1", "", "Basin", "Met", "Control"));
		// With the run unselected and its control closed, selecting the run has to open the models
		// it names again.
		project.clearSelectedRun();
		project.closeControl(false, false);
		assertEquals(0, project.selectRun("Run 1", false));
		// The control is open again after selectRun, even though it had been closed.
		assertEquals("Control", project.getControlModel().getName());
		assertEquals("Basin", project.getBasinModel().getName());
	}

	@Test
	public void aSavedBasinModelHasNothingLeftToSave() throws Exception
	{
		ModelManager project = new ProjectManager(false).createProject("Saved", folder.getRoot().getPath(), "");
		// a new basin model is written at once
		hms.model.basin.BasinModel basin = project.createBasin("Basin", "", false);
		// The new basin's file is named after the basin, in the project folder.
		assertTrue(new File(folder.getRoot(), "Basin.basin").exists());
		assertTrue(!basin.hasPendingChanges());
	}

	@Test
	public void aSavedProjectHasNothingLeftToSave() throws Exception
	{
		ModelManager project = new ProjectManager(false).createProject("Written", folder.getRoot().getPath(), "");
		assertEquals(0, project.runAll());
		// Nothing is left to save once runAll has written the project.
		assertTrue(!project.hasPendingChanges());
		// nor a trial file without trials
		assertTrue(!new File(folder.getRoot(), "Written.optimization").exists());
	}

	@Test
	public void anEditedGridIsLeftToSaveUntilSaved() throws Exception
	{
		ModelManager project = new ProjectManager(false).createProject("Gridded", folder.getRoot().getPath(), "");
		hms.model.data.DataItem grid = hms.model.data.DataCache.getGridManager().addGrid("Grid A", "", hms.model.data.ParameterType2.precipitation);
		// Saves first, so any pending change below comes only from the grid edit.
		assertEquals(0, project.runAll());
		// as the grid's editor stores the data file
		grid.setDssFileName("grid.dss", true);
		// Setting the grid's DSS file with true marks a change the project reports as pending.
		assertTrue(project.hasPendingChanges());
		assertEquals(0, project.runAll());
		assertTrue(!project.hasPendingChanges());
	}

	/** As the Control Specifications Manager's Copy and Rename do. */
	@Test
	public void controlSpecificationsAreCopiedAndRenamed() throws Exception
	{
		ModelManager project = new ProjectManager(false).createProject("Controls", folder.getRoot().getPath(), "");
		project.newControl("Control 1", "", false);
		// copyControl returns the copy, or null if it fails.
		assertTrue(project.copyControl("Copy") != null);
		// Renames the control that is open at this point.
		assertEquals(0, project.rename("Renamed"));
		// Control 1 is opened again so the next rename applies to it.
		assertTrue(project.openControl("Control 1") != null);
		assertEquals(0, project.rename("Control A"));
		// The space in "Control A" becomes an underscore in the file name.
		String text = new String(java.nio.file.Files.readAllBytes(new File(folder.getRoot(), "Control_A.control").toPath()));
		// The file is rewritten under the new name, with the new name in its header line.
		assertTrue(text, text.startsWith("Control: Control A"));
	}

	/** A grid whose record is in a data file of the project's folder. */
	private static void addGridWithRecord(String name, String file)
	{
		// The grid reuses a paired-data table's record only to have a real record inside the file.
		hms.model.data.PairedDataTable cells = new hms.model.data.PairedDataTable("Cells", PairedDataType.STORAGE_OUTFLOW);
		cells.setValues(new HecDoubleArray(new double[] {0, 10}), new HecDoubleArray(new double[] {0, 5}));
		// writeRecord returns 0 once the record is in the file. The name given is relative, and
		// the delete test finds it in the project's directory.
		assertEquals(0, cells.writeRecord(file, false, false));
		hms.model.data.DataItem grid = hms.model.data.DataCache.getGridManager().addGrid(name, "", hms.model.data.ParameterType2.precipitation);
		// The false flag is passed to setDssFileName, where the pending-change test passes true.
		// The grid then names the file and the record's pathname.
		grid.setDssFileName(file, false);
		grid.setPathname(cells.pathname());
	}

	/** As File > Delete does with both boxes ticked. */
	@Test
	public void aDeletedProjectTakesItsFiles() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = manager.createProject("Doomed", folder.getRoot().getPath(), "");
		project.createBasin("Basin", "", false);
		assertEquals(0, project.runAll());
		assertTrue(new File(folder.getRoot(), "Basin.basin").exists());
		// Deletes with both boxes of File > Delete ticked.
		manager.deleteProject(true, true);
		assertTrue(!new File(folder.getRoot(), "Basin.basin").exists());
		// The project file at the title path goes as well as the basin file.
		assertTrue(!new File(project.getTitle()).exists());
	}

	/** Its empty run and trial files and its maps folder go too, and with them its folder. */
	@Test
	public void aDeletedProjectLeavesNoFolder() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		File dir = new File(folder.getRoot(), "Doomed");
		// The project goes into a folder of its own, so the whole folder is expected to disappear.
		manager.createProject("Doomed", dir.getPath(), "").getDataFiles();
		assertEquals(0, manager.project().runAll());
		manager.deleteProject(true, true);
		// On failure, the message lists whatever files were left behind.
		assertTrue(java.util.Arrays.toString(dir.list()), !dir.exists());
	}

	/** The data file a grid names in the project's folder goes with the project's data files. */
	@Test
	public void aDeletedProjectTakesTheDataFileItsGridNames() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		// The project's folder is a subfolder, so the data file's place is known:
		// project.getDirectory().
		ModelManager project = manager.createProject("Gridded", new File(folder.getRoot(), "Gridded").getPath(), "");
		addGridWithRecord("Grid 1", "Gridded_GridData.dss");
		assertEquals(0, project.runAll());
		// The relative name given to addGridWithRecord was resolved in the project's directory.
		File data = new File(project.getDirectory(), "Gridded_GridData.dss");
		assertTrue(data.exists());
		manager.deleteProject(true, true);
		assertTrue(!data.exists());
	}

	/** The copies of maps in its maps folder go too, and with them its folder. */
	@Test
	public void aDeletedProjectTakesItsMaps() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		File dir = new File(folder.getRoot(), "Mapped");
		manager.createProject("Mapped", dir.getPath(), "");
		// A shapefile copied into the project's maps folder, which the delete has to remove along
		// with the folder.
		com.ixnebex.ui.MapTabTest.shapefile(new File(dir, "maps"));
		assertEquals(0, manager.project().runAll());
		manager.deleteProject(true, true);
		assertTrue(java.util.Arrays.toString(dir.list()), !dir.exists());
	}

	/** As File > Rename does. */
	@Test
	public void aRenamedProjectKeepsItsGages() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		manager.createProject("Before", folder.getRoot().getPath(), "");
		hms.model.data.DataCache.getTimeSeriesManager().addGage("Gage 1", "", hms.model.data.SeriesCategory.PRECIPITATION);
		File renamed = new File(folder.getRoot(), "After");
		// Renaming to a new folder returns 0.
		assertEquals(0, manager.renameProject("After", renamed.getPath(), ""));
		// The only gage added is still in the manager after the rename.
		assertEquals(1, hms.model.data.DataCache.getTimeSeriesManager().gageCount());
		// The gage file is rewritten under the new project name in the new folder.
		assertTrue(new File(renamed, "After.gage").exists());
	}

	/** As File > Rename does: the data file copied from the old folder goes from it, and with it the folder. */
	@Test
	public void aRenamedProjectLeavesNoOldFolder() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		File old = new File(folder.getRoot(), "Old");
		manager.createProject("Old", old.getPath(), "");
		addGridWithRecord("Grid 1", "Old_GridData.dss");
		assertEquals(0, manager.project().runAll());
		// The rename moves the project, including its grid's data file, into a new folder.
		assertEquals(0, manager.renameProject("New", new File(folder.getRoot(), "New").getPath(), ""));
		// The old folder must be gone entirely; the message lists anything left in it.
		assertTrue(java.util.Arrays.toString(old.list()), !old.exists());
	}

	/** As File > Rename does with only a new description: it is taken, to be saved, the name and folder kept. */
	@Test
	public void aProjectRenamedWithOnlyANewDescriptionKeepsIt() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		File mine = new File(folder.getRoot(), "Mine");
		manager.createProject("Mine", mine.getPath(), "");
		assertEquals(0, manager.project().runAll());
		// Same name and same folder, only the description changes.
		assertEquals(0, manager.renameProject("Mine", mine.getPath(), "Upper basin"));
		// closing asks to save it, as after an edit in the project's editor
		assertTrue(manager.project().hasPendingChanges());
		assertEquals(0, manager.project().runAll());
		// After the save, the project file in the kept folder holds the new description.
		String text = new String(java.nio.file.Files.readAllBytes(new File(mine, "Mine.hms").toPath()));
		assertTrue(text, text.contains("Description: Upper basin"));
	}

	/** As File > Rename does: the name of another project in that folder is refused, as Save As refuses it. */
	@Test
	public void aProjectIsNotRenamedOverAnother() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		File other = new File(folder.getRoot(), "Other");
		manager.createProject("Other", other.getPath(), "");
		assertEquals(0, manager.project().runAll());
		manager.createProject("Mine", new File(folder.getRoot(), "Mine").getPath(), "");
		assertEquals(0, manager.project().runAll());
		// Renaming onto the name and folder of an existing project is refused with -2.
		assertEquals(-2, manager.renameProject("Other", other.getPath(), ""));
		// After the refusal, the open project is still Mine.
		assertEquals("Mine", manager.project().getName());
	}

	/**
	 * As File > Save As... does with "Copy data files": a table's values and a grid without a record;
	 * the table keeps the time of its values, by which the results of the runs that read it are judged.
	 */
	@Test
	public void aProjectSavedAsWithItsDataKeepsItsTablesAndGrids() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		File tabled = new File(folder.getRoot(), "Tabled");
		manager.createProject("Tabled", tabled.getPath(), "");
		// A table with two pairs, (0, 0) and (10, 5).
		hms.model.data.DataCache.getPairedDataManager().addPairedData("Table 1", "", PairedDataType.STORAGE_OUTFLOW)
			.setValues(new HecDoubleArray(new double[] {0, 10}), new HecDoubleArray(new double[] {0, 5}));
		// A grid that names no DSS file.
		hms.model.data.DataCache.getGridManager().addGrid("Grid 1", "", hms.model.data.ParameterType2.precipitation);
		assertEquals(0, manager.project().runAll());
		java.nio.file.Path pdata = new File(tabled, "Tabled.pdata").toPath();
		// Rewrites the table's last-modified line to a fixed value. The year read back after the
		// copy then shows the copy took the time from the file and did not set a new one.
		java.nio.file.Files.write(pdata, new String(java.nio.file.Files.readAllBytes(pdata)).replaceAll("Last Modified Date: .*", "Last Modified Date: 1 March 2020").getBytes());
		// The two flags are passed as true, false, matching the description's "Copy data files".
		assertEquals(0, manager.copyProject("Copied", new File(folder.getRoot(), "Copied").getPath(), "", true, false));
		assertEquals(2, hms.model.data.DataCache.getPairedDataManager().getTable("Table 1", PairedDataType.STORAGE_OUTFLOW).getCount());
		// The table's time after the copy still carries the year written into the file.
		assertEquals(2020, hms.model.data.DataCache.getPairedDataManager().getTable("Table 1", PairedDataType.STORAGE_OUTFLOW).getTime().year());
		// A grid without a record still names no DSS file after the copy.
		assertEquals("", hms.model.data.DataCache.getGridManager().getGrid("Grid 1", hms.model.data.ParameterType2.precipitation).getDssFileName());
	}

	/** As File > Save As... does with "Copy other files" only: the tables still reach their values. */
	@Test
	public void aProjectSavedAsWithoutItsDataKeepsItsTables() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		manager.createProject("Linked", new File(folder.getRoot(), "Linked").getPath(), "");
		hms.model.data.DataCache.getPairedDataManager().addPairedData("Table 1", "", PairedDataType.STORAGE_OUTFLOW)
			.setValues(new HecDoubleArray(new double[] {0, 10}), new HecDoubleArray(new double[] {0, 5}));
		assertEquals(0, manager.project().runAll());
		// The flags are passed as false, true, matching the description's "Copy other files" only.
		assertEquals(0, manager.copyProject("Copied", new File(folder.getRoot(), "Copied").getPath(), "", false, true));
		// Both pairs are still reachable from the copied project.
		assertEquals(2, hms.model.data.DataCache.getPairedDataManager().getTable("Table 1", PairedDataType.STORAGE_OUTFLOW).getCount());
	}

	/** As File > Save As... does: a project that computed nothing has no log, and the copy tells of no file it could not copy. */
	@Test
	public void aProjectSavedAsMissesNoLogItNeverWrote() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		manager.createProject("Plain", new File(folder.getRoot(), "Plain").getPath(), "");
		assertEquals(0, manager.project().runAll());
		// Notes counted before the copy, so only notes added by the copy itself make a difference.
		int notes = ErrorProcessor.numberNotes();
		assertEquals(0, manager.copyProject("Copied", new File(folder.getRoot(), "Copied").getPath(), "", true, true));
		// The failure message lists the messages if the copy added a note.
		assertEquals(ErrorProcessor.messageList().toString(), notes, ErrorProcessor.numberNotes());
	}

	/** As File > Save As... does with "Copy data files": a grid's record in a data file of the project's folder comes along. */
	@Test
	public void aProjectSavedAsWithItsDataTakesTheRecordsItsGridsName() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		manager.createProject("Gridded", new File(folder.getRoot(), "Gridded").getPath(), "");
		addGridWithRecord("Grid 1", "grids.dss");
		assertEquals(0, manager.project().runAll());
		File copied = new File(folder.getRoot(), "Copied");
		// Copies with the first flag set, as with data files copied.
		assertEquals(0, manager.copyProject("Copied", copied.getPath(), "", true, false));
		hms.model.data.DataItem grid = hms.model.data.DataCache.getGridManager().getGrid("Grid 1", hms.model.data.ParameterType2.precipitation);
		// The grid's DSS file name, resolved in the copy's folder, points at a file that exists.
		assertTrue(grid.getDssFileName(), new File(copied, grid.getDssFileName()).exists());
	}

	/** As File > Save As... does: of two maps of one file name, the second is copied into the maps folder beside its index. */
	@Test
	public void aProjectSavedAsCopiesTwoMapsOfOneNameIntoItsMapsFolder() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = manager.createProject("Mapped", new File(folder.getRoot(), "Mapped").getPath(), "");
		hms.model.basin.BasinModel basin = project.createBasin("Basin", "", false);
		// The shapefiles go into two different folders but have the same file name.
		basin.getSchematic().addMap(com.ixnebex.ui.MapTabTest.shapefile(folder.newFolder("a")).getPath());
		basin.getSchematic().addMap(com.ixnebex.ui.MapTabTest.shapefile(folder.newFolder("b")).getPath());
		// update and setChanged make the save below write the basin with both maps.
		basin.getSchematic().update();
		basin.setChanged(true);
		assertEquals(0, project.runAll());
		File copied = new File(folder.getRoot(), "Copied");
		assertEquals(0, manager.copyProject("Copied", copied.getPath(), "", true, true));
		String text = new String(java.nio.file.Files.readAllBytes(new File(copied, "Basin.basin").toPath()));
		// The second map gets a -2 suffix in the copy's maps folder so it does not collide with
		// the first.
		assertTrue(text, text.contains("Map File Name: " + new File(copied, "maps/basins-2.shp").getPath()));
	}

	/** A gage entered by hand keeps its records in the copy's own data file: File > Delete then leaves no folder. */
	@Test
	public void aProjectSavedAsWithItsDataWritesNoFileThatNothingNames() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		manager.createProject("Gaged", new File(folder.getRoot(), "Gaged").getPath(), "");
		hms.model.data.Gage gage = hms.model.data.DataCache.getTimeSeriesManager().addGage("Gage 1", "", hms.model.data.SeriesCategory.PRECIPITATION);
		HecTime start = new HecTime("01Jan2000", "0100"), end = new HecTime("01Jan2000", "0200");
		gage.setTimeWindow(start, end);
		// Two hourly values, 01:00 and 02:00. storeValues returns 0 on success.
		assertEquals(0, gage.storeValues(start, end, 60, new HecDoubleArray(new double[] {1, 2})));
		assertEquals(0, manager.project().runAll());
		File copied = new File(folder.getRoot(), "Copied");
		assertEquals(0, manager.copyProject("Copied", copied.getPath(), "", true, false));
		// The copy is the open project now, so this deletes the copy.
		manager.deleteProject(true, true);
		// Nothing is left in the copy's folder, so every file the copy wrote belonged to something
		// the delete removes.
		assertTrue(java.util.Arrays.toString(copied.list()), !copied.exists());
	}

	/** As File > Rename does: what the components name comes along, and nothing keeps the old name. */
	@Test
	public void aRenamedProjectTakesTheFilesItsComponentsName() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = manager.createProject("Old", new File(folder.getRoot(), "Old").getPath(), "");
		// The map starts inside the old project's maps folder.
		File map = com.ixnebex.ui.MapTabTest.shapefile(new File(project.getDirectory(), "maps"));
		hms.model.basin.BasinModel basin = project.createBasin("Basin", "", false);
		basin.getSchematic().addMap(map.getPath());
		basin.getSchematic().update();
		basin.setChanged(true);
		hms.model.data.DataCache.getPairedDataManager().addPairedData("Table 1", "", PairedDataType.STORAGE_OUTFLOW)
			.setValues(new HecDoubleArray(new double[] {0, 10}), new HecDoubleArray(new double[] {0, 5}));
		hms.model.data.DataCache.getGridManager().addGrid("Grid 1", "", hms.model.data.ParameterType2.precipitation);
		// a grid whose record is in a data file of the project's folder
		addGridWithRecord("Grid 2", "Old_GridData.dss");
		assertEquals(0, project.runAll());
		File renamed = new File(folder.getRoot(), "New");
		assertEquals(0, manager.renameProject("New", renamed.getPath(), ""));
		String text = new String(java.nio.file.Files.readAllBytes(new File(renamed, "Basin.basin").toPath()));
		// The basin names the map at its new place in the renamed folder, and the map file is
		// there.
		assertTrue(text, text.contains("Map File Name: " + new File(renamed, "maps/" + map.getName()).getPath()));
		assertTrue(new File(renamed, "maps/" + map.getName()).exists());
		assertEquals(2, hms.model.data.DataCache.getPairedDataManager().getTable("Table 1", PairedDataType.STORAGE_OUTFLOW).getCount());
		// Grid 1 still names no file after the rename.
		assertEquals("", hms.model.data.DataCache.getGridManager().getGrid("Grid 1", hms.model.data.ParameterType2.precipitation).getDssFileName());
		hms.model.data.DataItem grid = hms.model.data.DataCache.getGridManager().getGrid("Grid 2", hms.model.data.ParameterType2.precipitation);
		// Grid 2's file, resolved in the renamed folder, exists there.
		assertTrue(grid.getDssFileName(), new File(renamed, grid.getDssFileName()).exists());
		// No output file under the old project name is left in the new folder.
		assertTrue(java.util.Arrays.toString(renamed.list()), !new File(renamed, "Old.out").exists());
	}

	@Test
	public void aMuskingumCungeReachKeepsItsSlope() throws Exception
	{
		ModelManager project = new ProjectManager(false).createProject("Sloped", folder.getRoot().getPath(), "");
		// A reach added to a new basin, cast to SedimentReach.
		hms.model.basin.SedimentReach reach = (hms.model.basin.SedimentReach) project.createBasin("Basin", "", false)
			.addElement("Reach-1", hms.model.optimization.ElementType.REACH);
		hms.model.basin.reach.ReachRouting routing = (hms.model.basin.reach.ReachRouting) reach.getRoutingMethod();
		routing.setShape(hms.model.basin.reach.ChannelShape.TRAPEZOID);
		// The slope is set as text and read back as a number after the basin is reopened.
		routing.getShape().setSlope("0.002");
		assertEquals(0, project.saveBasin());
		project.closeBasin(false, true);
		reach = (hms.model.basin.SedimentReach) project.openBasin("Basin").getElement("Reach-1");
		// The slope read from the saved file equals 0.002 within 1e-9.
		assertEquals(0.002, ((hms.model.basin.reach.ReachRouting) reach.getRoutingMethod()).getShape().getSlope().getDoubleValue(), 1e-9);
	}

	@Test
	public void elementsAddedAndConnectedOnTheMapAreSaved() throws Exception
	{
		ModelManager project = new ProjectManager(false).createProject("Mapped", folder.getRoot().getPath(), "");
		hms.model.basin.BasinModel basin = project.createBasin("Basin", "", false);
		basin.addElement("Upper", hms.model.optimization.ElementType.SUBBASIN);
		basin.addElement("Outlet", hms.model.optimization.ElementType.JUNCTION);
		// Connects Upper to Outlet, as the connect tool on the map does.
		basin.connectElements("Upper", "Outlet", false);
		// The connection counts as a change to the basin, so the save below has something to
		// write.
		assertTrue(project.isBasinModified());
		assertEquals(0, project.saveBasin());
		String text = new String(java.nio.file.Files.readAllBytes(new File(folder.getRoot(), "Basin.basin").toPath()));
		assertTrue(text, text.contains("Downstream: Outlet"));
		// the map's views are written as the elements' extent, not as unset sides
		assertTrue(text, !text.contains("Infinity"));
	}

	/** As the map's Copy Element and Paste Elements do. */
	@Test
	public void aReachIsCopiedAndPasted() throws Exception
	{
		ModelManager project = new ProjectManager(false).createProject("Pasted", folder.getRoot().getPath(), "");
		hms.model.basin.BasinModel basin = project.createBasin("Basin", "", false);
		basin.addElement("Reach-1", hms.model.optimization.ElementType.REACH);
		// loadElements returns 0 once it holds the reach to paste.
		assertEquals(0, project.loadElements(java.util.Arrays.asList(basin.getElement("Reach-1"))));
		// arrangeElements maps each copied name to the name its pasted copy gets. Reach-1 is
		// taken, so the copy becomes Reach-2.
		assertEquals("Reach-2", project.arrangeElements(100, 100).get("Reach-1"));
	}

	/** As renaming it, or pasting a copy beside it, does. */
	@Test
	public void aReservoirTakesItsNewName() throws Exception
	{
		ModelManager project = new ProjectManager(false).createProject("Renamed", folder.getRoot().getPath(), "");
		hms.model.basin.BasinModel basin = project.createBasin("Basin", "", false);
		basin.addElement("Reservoir-1", hms.model.optimization.ElementType.RESERVOIR);
		basin.renameElement("Reservoir-1", "Dam");
		// The reservoir is the only element, so the first element of the ALL list is the renamed
		// reservoir.
		assertEquals("Dam", basin.getElements(hms.model.optimization.ElementType.ALL).get(0).toString());
	}

	/** A pasted element without a second point (all but reaches) gets none. */
	@Test
	public void aPastedSubbasinGetsNoSecondPoint() throws Exception
	{
		ModelManager project = new ProjectManager(false).createProject("Pasted", folder.getRoot().getPath(), "");
		hms.model.basin.BasinModel basin = project.createBasin("Basin", "", false);
		basin.addElement("Upper", hms.model.optimization.ElementType.SUBBASIN);
		assertEquals(0, project.loadElements(java.util.Arrays.asList(basin.getElement("Upper"))));
		// The pasted copy's name comes from the map that arrangeElements returns.
		String name = (String) project.arrangeElements(100, 100).get("Upper");
		// The second point of the pasted subbasin stays exactly 0 in X and Y.
		assertEquals(0.0, basin.getElement(name).getLocation().getFromCanvasX(), 0.0);
		assertEquals(0.0, basin.getElement(name).getLocation().getFromCanvasY(), 0.0);
	}

	@Test
	public void listenersHearOfAMeteorologicModelDeletedOnly() throws Exception
	{
		ModelManager project = new ProjectManager(false).createProject("Events", folder.getRoot().getPath(), "");
		project.newMet("Met", "", false);
		final List<String> removed = new java.util.ArrayList<String>();
		// The listener is never stored. The assert therefore relies on the ModelListener
		// constructor attaching it to the project.
		new ModelListener(project) {
			public void onRuleRemoved(String name) { removed.add(name); }
		};
		// the project tree drops the model's node on this event, not when the data file is set
		project.setDssFileName(new File(folder.getRoot(), "Other.dss").getPath());
		assertEquals(0, project.removePrecipitation("Met", true));
		// Exactly one removal is heard, the one for Met.
		assertEquals("[Met]", removed.toString());
	}

	@Test
	public void everyRunOfTheRunFileIsReadBack() throws Exception
	{
		ModelManager project = new ProjectManager(false).createProject("Read", folder.getRoot().getPath(), "");
		project.createBasin("Basin", "", false);
		project.newMet("Met", "", false);
		project.newControl("Control", "", false);
		assertEquals(0, project.addRun("Run 1", "", "Basin", "Met", "Control"));
		assertEquals(0, project.addRun("Run 2", "", "Basin", "Met", "Control"));
		assertEquals(0, project.runAll());
		// The run file is read back by a new DataStore, separate from the project that wrote it.
		assertEquals(2, new hms.model.optimization.DataStore(project, new File(folder.getRoot(), "Read.run").getPath()).getRuns().size());
	}

	@Test
	public void anOpenedBasinModelIsNotWrittenAgain() throws Exception
	{
		ModelManager project = new ProjectManager(false).createProject("Open", folder.getRoot().getPath(), "");
		// The junction is added with its place, (100, 200), so the opened file carries a position.
		project.createBasin("Basin", "", false).addElement("Outlet", hms.model.optimization.ElementType.JUNCTION, 100, 200, 0, 0);
		assertEquals(0, project.saveBasin());
		project.closeBasin(false, true);
		File file = new File(folder.getRoot(), "Basin.basin");
		// A fixed timestamp, so any write while opening would change it.
		assertTrue(file.setLastModified(1000000000000L));
		// the element's place read from the file is no change to save
		project.openBasin("Basin");
		// The file still has that timestamp, so opening the basin wrote nothing.
		assertEquals(1000000000000L, file.lastModified());
	}

	@Test
	public void aComputedRunIsSelectedAgain() throws Exception
	{
		ModelManager project = new ProjectManager(false).createProject("Again", folder.getRoot().getPath(), "");
		hms.model.basin.Subbasin2 sub = (hms.model.basin.Subbasin2) project.createBasin("Basin", "", false)
			.addElement("Sub-1", hms.model.optimization.ElementType.SUBBASIN);
		// An area of 10 with no loss, no transform and no baseflow.
		sub.setArea("10");
		sub.setLossRate1Method(hms.model.basin.loss.LossMethod2.NONE);
		sub.setTransformMethod(hms.model.basin.transform.TransformMethod.noTransform);
		sub.setBaseflowMethod(hms.model.basin.baseflow.BaseflowMethod.NONE);
		// The next lines name Met, Control and Run 1, so these helpers are relied on to create
		// them.
		hms.model.optimization.DepthAreaAnalysisTest.storm(project, "Met", "10");
		hms.model.optimization.DepthAreaAnalysisTest.addRun(project, new hec.heclib.util.HecTime("01Jan2000", "0000"), new hec.heclib.util.HecTime("02Jan2000", "0000"));
		assertEquals(0, project.addRun("Run 2", "", "Basin", "Met", "Control"));
		assertEquals(0, project.selectRun("Run 1", false));
		// Computes Run 1 before the selection changes below.
		assertEquals(0, project.computeModel(false));
		assertEquals(0, project.selectRun("Run 2", false));
		// its meteorologic results still hold: they are looked up by the subbasins' names
		assertEquals(0, project.selectRun("Run 1", false));
	}

	@Test
	public void aHostCreatesControlSpecificationsWithoutAnError() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		// The project is created and saved, then closed, so the plugin opens it from disk.
		assertEquals(0, manager.createProject("Host", folder.getRoot().getPath(), "").runAll());
		manager.closeProject();
		CwmsPlugin hms = new CwmsPlugin();
		assertEquals(0, hms.openProject("Host", folder.getRoot().getPath()));
		// Errors counted before, so only errors from createControl change the count.
		int errors = ErrorProcessor.numberErrors();
		// Creates a control from 00:00 one day to 00:00 the next with a 60-minute step. It returns
		// 0 on success.
		assertEquals(0, hms.createControl("Forecast", new HecTime("01Jan2000", "0000"), new HecTime("02Jan2000", "0000"), 60));
		// The failure message lists the messages if any error was added.
		assertEquals(ErrorProcessor.messageList().toString(), errors, ErrorProcessor.numberErrors());
		hms.closeProject();
	}
}
