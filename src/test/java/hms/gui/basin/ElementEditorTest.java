/*
 * Unit tests for the basin, meteorologic, control and run editor tabs. Each test builds a fresh
 * project in its own temporary folder and a separate basin model, then opens one editor on an
 * element or model. Most tests type into fields or tables the test reaches directly, call apply,
 * applyChanges, save or commit, and read the value back from the model or from a saved file.
 * Others change the model behind an open editor and check that applying keeps those changes. Swing
 * work goes through SwingUtilities.invokeAndWait, and empty tasks let work the editor queued on
 * the event dispatch thread finish first.
 */
package hms.gui.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hms.Messages;
import hms.model.ProjectManager;
import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinModel;
import hms.model.basin.DiversionElement2;
import hms.model.basin.Junction2;
import hms.model.basin.RouteType;
import hms.model.basin.SedimentReach;
import hms.model.basin.Subbasin2;
import hms.model.basin.reach.MuskingumRoute;
import hms.model.basin.transform.ScsTransform2;
import hms.model.basin.transform.TransformMethod;
import hms.model.optimization.ElementType;
import hms.model.optimization.ProjectSettings;

import hms.model.ModelManager;
import hms.model.optimization.Run;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The element editors of the component tabs: a value typed into an editor's field reaches the
 * element when the tab applies its edits.
 */
public class ElementEditorTest
{
	/**
	 * Built in setUp apart from project, so basin element tests do not depend on the project's own
	 * models.
	 */
	private BasinModel basin;
	/**
	 * Supplies the meteorologic, control and run models and the project directory that their saves
	 * write into.
	 */
	private ModelManager project;
	/**
	 * As a per-test rule, each test gets a new empty folder, so files saved by one test are never
	 * read by another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startLoaders() throws Exception
	{
		// Reuses the other editor test's class setup, which starts the message and icon loaders
		// once for this class.
		StorageElementEditorTest.startLoaders();
	}

	@Before
	public void setUp()
	{
		Messages.startLoader();
		// The project lives in the test's temporary folder; this test passes false to the manager
		// and "test" as the third argument.
		project = new ProjectManager(false).createProject("Editors", folder.getRoot().getPath(), "test");
		basin = new BasinModel("Editors", new ProjectSettings());
		basin.setUnitSystem(2);
	}

	@Test
	public void subbasinTransformTabStoresTheLag()
	{
		Subbasin2 subbasin = (Subbasin2) basin.addElement("Sub-1", ElementType.SUBBASIN);
		// The method must be scs before the editor is built, since the assertion casts the
		// transform to ScsTransform2.
		subbasin.setTransformMethod(TransformMethod.scs);
		BasinUnitTarget editor = new BasinUnitTarget(subbasin, basin);
		editor.valueField.setText("2.5");
		// apply returns true when the tab's edits were accepted; later tests also cover the false
		// case.
		assertTrue(editor.apply());
		assertEquals(2.5, ((ScsTransform2) subbasin.getTransform()).getLag().getDoubleValue(), 1e-9);
		editor.dispose();
	}

	@Test
	public void reachRoutingTabStoresMuskingumK()
	{
		SedimentReach reach = (SedimentReach) basin.addElement("Reach-1", ElementType.REACH);
		// Muskingum routing is chosen first so that the cast to MuskingumRoute in the assertion
		// holds.
		reach.setRoutingMethod(RouteType.MUSKINGUM);
		HmuPanel editor = new HmuPanel(reach, basin);
		editor.kField.setText("3");
		assertTrue(editor.apply());
		assertEquals(3.0, ((MuskingumRoute) reach.getRoutingMethod()).getMuskingumK().getDoubleValue(), 1e-9);
		editor.dispose();
	}

	@Test
	public void junctionTabStoresDescriptionAndDownstream()
	{
		Junction2 junction = (Junction2) basin.addElement("Junction-1", ElementType.JUNCTION);
		basin.addElement("Junction-2", ElementType.JUNCTION);
		ElementPanel editor = new ElementPanel(junction, basin);
		editor.descriptionField.setText("Confluence");
		// The combo is driven by the element's name, and the assertion resolves the stored
		// downstream element back to that name.
		editor.downstreamCombo.setSelectedItem("Junction-2");
		assertTrue(editor.apply());
		assertEquals("Confluence", junction.getDescription());
		assertEquals("Junction-2", junction.getDownstreamElement().getName());
		editor.dispose();
	}

	/** A downstream element the basin refuses (it was connected upstream meanwhile) leaves the old one connected. */
	@Test
	public void aRefusedDownstreamLeavesTheOldOneConnected()
	{
		Junction2 junction = (Junction2) basin.addElement("Junction-1", ElementType.JUNCTION);
		basin.addElement("Junction-2", ElementType.JUNCTION);
		basin.addElement("Junction-3", ElementType.JUNCTION);
		// Junction-1 now flows into Junction-2, the connection the refused apply must leave in
		// place.
		basin.connectElements("Junction-1", "Junction-2", false);
		ElementPanel editor = new ElementPanel(junction, basin);
		// drawn on the map while the tab shows: the downstream list still offers Junction-3
		basin.connectElements("Junction-3", "Junction-1", false);
		// Junction-3 already flows into Junction-1, so making it Junction-1's downstream would
		// close a loop. The basin refuses it, and apply returns false.
		editor.downstreamCombo.setSelectedItem("Junction-3");
		assertFalse(editor.apply());
		assertEquals("Junction-2", junction.getDownstreamElement().getName());
		editor.dispose();
	}

	/** A description typed in the basin model's tab is saved with the basin. */
	@Test
	public void basinTabsDescriptionIsSavedWithTheBasin() throws Exception
	{
		java.io.File file = new java.io.File(folder.getRoot(), "Editors.basin");
		// The basin is saved before the editor opens and again after apply. The assertion reads
		// the file the second save wrote.
		basin.save(file.getPath());
		BasinPanel editor = new BasinPanel(basin);
		editor.descriptionField.setText("Upper valley");
		assertTrue(editor.applyChanges());
		basin.save(file.getPath());
		// The whole file is read with the platform's default charset and searched for the
		// description line.
		assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath())).contains("Description: Upper valley"));
		editor.dispose();
	}

	/** Retention times typed in a reach's Sediment tab are saved with the basin. */
	@Test
	public void sedimentTabsRetentionTimesAreSavedWithTheBasin() throws Exception
	{
		SedimentReach reach = (SedimentReach) basin.addElement("Reach-1", ElementType.REACH);
		// Sediment routing is turned on with a linear reservoir method before the editor opens, so
		// the tab has retention fields to type into.
		reach.setRouteSediment(true);
		reach.getSediment().setRouteMethod(hms.model.basin.sediment.SedimentRouteMethod.LINEAR_RESERVOIR);
		java.io.File file = new java.io.File(folder.getRoot(), "Editors.basin");
		basin.save(file.getPath());
		SedimentPanel editor = new SedimentPanel(reach, basin);
		editor.clayRetention.setText("1.5");
		editor.boulderRetention.setText("9");
		assertTrue(editor.apply());
		basin.save(file.getPath());
		String saved = new String(java.nio.file.Files.readAllBytes(file.toPath()));
		assertTrue(saved.contains("Clay Retention: 1.5"));
		// The saved text must hold the value as typed, so a boulder retention of 9 appears as 9.
		assertTrue(saved.contains("Boulder Retention: 9"));
		editor.dispose();
	}

	/** A description typed in the meteorologic model's tab is saved with the model. */
	@Test
	public void metTabsDescriptionIsSavedWithTheModel() throws Exception
	{
		// newMet returns hms.model.precip.BasinModel, a different class from the
		// hms.model.basin.BasinModel held in the basin field.
		hms.model.precip.BasinModel met = project.newMet("Met", "", true);
		MetDataPanel editor = new MetDataPanel(met);
		assertTrue(editor.applyChanges());
		// Each save must return 0. The first save, made before anything is typed, gives the model
		// a file to rewrite.
		assertEquals(0, project.saveMet());
		editor.descriptionField.setText("Storm of record");
		assertTrue(editor.applyChanges());
		assertEquals(0, project.saveMet());
		// The meteorologic model's file is its name plus .met in the project directory.
		java.io.File file = new java.io.File(project.getDirectory(), "Met.met");
		assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath())).contains("Description: Storm of record"));
		editor.dispose();
	}

	/** A control's tab applied with nothing typed, as choosing another node does, leaves the control unchanged. */
	@Test
	public void controlTabAppliedUntypedLeavesTheControlUnchanged()
	{
		hms.model.optimization.ControlModel control = project.newControl("Control", "", true);
		control.setStartTime(new hec.heclib.util.HecTime("01Jan2000", "0000"));
		control.setEndTime(new hec.heclib.util.HecTime("02Jan2000", "0000"));
		// Saving first leaves the control unchanged, so any change flag seen afterwards comes from
		// the tab's apply.
		assertEquals(0, project.saveControl());
		assertTrue(new SceneTabHandler(control).applyChanges());
		assertFalse(control.isChanged());
	}

	/** A meteorologic model's tab applied with nothing typed, with no snowmelt method, leaves the model unchanged. */
	@Test
	public void metTabAppliedUntypedLeavesTheModelUnchanged()
	{
		hms.model.precip.BasinModel met = project.newMet("Met", "", true);
		// Saving first clears the modified flag, so the assertion sees only what the editor's
		// applyChanges does.
		assertEquals(0, project.saveMet());
		MetDataPanel editor = new MetDataPanel(met);
		assertTrue(editor.applyChanges());
		assertFalse(met.isModified());
		editor.dispose();
	}

	/** The specified hyetograph tab applied with nothing typed, its subbasin with no gage, leaves the model unchanged. */
	@Test
	public void hyetographTabAppliedUntypedLeavesTheModelUnchanged()
	{
		hms.model.precip.BasinModel met = project.newMet("Met", "", true);
		met.addSubbasin("Sub-1");
		// Adding the subbasin marks the model modified. The flag is cleared here, so the assertion
		// tests only the tab.
		met.setModified(false);
		BasinTabHandler editor = new BasinTabHandler(met);
		assertTrue(editor.applyChanges());
		assertFalse(met.isModified());
		editor.dispose();
	}

	/** A connection made on the map and an area set in the table editor stay when the open editor applies. */
	@Test
	public void anOpenSubbasinTabKeepsValuesChangedElsewhere()
	{
		Subbasin2 subbasin = (Subbasin2) basin.addElement("Sub-1", ElementType.SUBBASIN);
		basin.addElement("Junction-1", ElementType.JUNCTION);
		// The editor is built before the connection, area and loss method change, so its fields
		// hold the old values that apply must not write back.
		ReservoirEditorPanel editor = new ReservoirEditorPanel(subbasin, basin);
		basin.connectElements("Sub-1", "Junction-1", false);
		subbasin.setArea("12.5");
		// as Parameters > Subbasin Methods > Change Loss Method... does
		subbasin.setLossRate1Method(hms.model.basin.loss.LossMethod2.SCS);
		assertTrue(editor.apply());
		assertEquals("Junction-1", subbasin.getDownstreamElement().getName());
		assertEquals(12.5, subbasin.getArea().getDoubleValue(), 1e-9);
		// The loss method set behind the editor survives the apply unchanged.
		assertEquals(hms.model.basin.loss.LossMethod2.SCS, subbasin.getLossRateMethod());
		editor.dispose();
	}

	@Test
	public void theTabOfADeletedElementIsReleased()
	{
		Subbasin2 subbasin = (Subbasin2) basin.addElement("Sub-1", ElementType.SUBBASIN);
		ReservoirEditorPanel editor = new ReservoirEditorPanel(subbasin, basin);
		// as Delete Element or Cut Element on the map does; the element's values are gone
		basin.removeElement("Sub-1");
		// Removing the element from the basin alone sets the editor's disposed flag; the test
		// makes no dispose call.
		assertTrue(editor.disposed);
	}

	@Test
	public void anOpenReachTabKeepsARoutingMethodChangedFromTheMenu()
	{
		SedimentReach reach = (SedimentReach) basin.addElement("Reach-1", ElementType.REACH);
		ReachOutputView editor = new ReachOutputView(reach, basin);
		// Changed behind the open editor, as the test name says, from the menu; apply must not
		// restore the tab's earlier method.
		reach.setRoutingMethod(RouteType.LAG);
		assertTrue(editor.apply());
		assertEquals(RouteType.LAG, reach.getRoutingMethodType());
		editor.dispose();
	}

	/** The Routing tab's refresh after the connection, still queued, must not give the reach its method back. */
	@Test
	public void aRoutingMethodChosenAfterTheDownstreamIsKept() throws Exception
	{
		SedimentReach reach = (SedimentReach) basin.addElement("Reach-1", ElementType.REACH);
		basin.addElement("Junction-1", ElementType.JUNCTION);
		reach.setRoutingMethod(RouteType.MUSKINGUM_CUNGE);
		// drawn apart from the junction: the connection moves its end there, which refreshes the Routing tab
		reach.getCanvasElement().setCanvasLocation(100.0, 100.0);
		// This tab is built first and left open, so the connection made below can queue its
		// refresh.
		BasinElementPanel3 routing = new BasinElementPanel3(reach, basin);
		ReachOutputView editor = new ReachOutputView(reach, basin);
		// Both choices are made in one task on the event dispatch thread, so the Routing tab's
		// refresh queued by the connection runs only after the new method is set.
		SwingUtilities.invokeAndWait(() -> {
			editor.downstreamCombo.setSelectedItem("Junction-1");
			editor.routeCombo.setSelectedItem(RouteType.KINEMATIC_WAVE.getName());
		});
		// The event dispatch thread runs tasks in the order they were queued. An empty task posted
		// with invokeAndWait returns only after everything queued before it has run.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("Junction-1", reach.getDownstreamElement().getName());
		assertEquals(RouteType.KINEMATIC_WAVE, reach.getRoutingMethodType());
		routing.dispose();
		editor.dispose();
	}

	@Test
	public void theLossTabStoresTheImperviousPercent()
	{
		Subbasin2 subbasin = (Subbasin2) basin.addElement("Sub-1", ElementType.SUBBASIN);
		subbasin.setLossRate1Method(hms.model.basin.loss.LossMethod2.INITIAL_CONSTANT);
		// The second argument is passed as 1, matching the slot the loss method was set in through
		// setLossRate1Method.
		LicLossPanel editor = new LicLossPanel(subbasin, 1, basin);
		// the status line shows only messages, so no unlabeled field is offered for typing
		assertTrue(!editor.statusField.isVisible());
		// The third entry of fields is the one the assertion reads back as the percent impervious.
		editor.fields[2].setText("15");
		assertTrue(editor.apply());
		assertEquals(15.0, ((hms.model.basin.loss.InitialConstantLoss2) subbasin.getLossRate1()).getPercentImpervious(), 1e-9);
		editor.dispose();
	}

	@Test
	public void theDeficitLossTabStoresTheImperviousPercentAndTheRecoveryFactor()
	{
		Subbasin2 subbasin = (Subbasin2) basin.addElement("Sub-1", ElementType.SUBBASIN);
		hms.model.basin.loss.DeficitConstantLoss2 loss = (hms.model.basin.loss.DeficitConstantLoss2) subbasin.setLossRate1Method(hms.model.basin.loss.LossMethod2.DEFICIT_CONSTANT);
		// Starting the recovery factor at 1.0 shows that the 0.8 read back came from the typed
		// field.
		loss.setRecoveryFactor(new hec.heclib.util.HecDouble(1.0));
		LdcPanel editor = new LdcPanel(subbasin, 1, basin);
		// Going by the assertions, fields[3] ends in the loss's getState() and fields[4] in
		// getRecoveryFactor().
		editor.fields[3].setText("15");
		editor.fields[4].setText("0.8");
		assertTrue(editor.apply());
		assertEquals(15.0, loss.getState().getDoubleValue(), 1e-9);
		assertEquals(0.8, loss.getRecoveryFactor().getDoubleValue(), 1e-9);
		editor.dispose();
	}

	@Test
	public void diversionTabStoresTargetAndMethod()
	{
		DiversionElement2 diversion = (DiversionElement2) basin.addElement("Diversion-1", ElementType.DIVERSION);
		basin.addElement("Junction-1", ElementType.JUNCTION);
		DiversionNodeView editor = new DiversionNodeView(diversion, basin);
		editor.divertToCombo.setSelectedItem("Junction-1");
		// The method is chosen by its display text from Messages, and the assertion expects that
		// text to map to BasinChangeEvent.PUMP.
		editor.methodCombo.setSelectedItem(Messages.getMessage("DPU_Name"));
		assertTrue(editor.apply());
		assertEquals("Junction-1", diversion.getDiversionTarget().getName());
		assertEquals(BasinChangeEvent.PUMP, diversion.getMethodType());
		editor.dispose();
	}

	@Test
	public void runTabShowsItsRunOnceARefresh() throws Exception
	{
		// A one-element array serves as a counter the anonymous subclass can change, since
		// captured locals must be effectively final.
		final int[] shown = {0};
		// Overriding later counts each update the tab schedules, while super.later still queues it
		// as usual.
		final PipeTabHandler editor = new PipeTabHandler(new Run("Run 1"), project) {
			@Override
			void later(Runnable update)
			{
				shown[0]++;
				super.later(update);
			}
		};
		// reading the run's default description notifies its listeners, the tab among them
		SwingUtilities.invokeAndWait(editor::refresh);
		// Three empty tasks let any chain of updates, each queuing the next, run up to three
		// levels deep before counting.
		for (int i = 0; i < 3; i++)
			SwingUtilities.invokeAndWait(() -> { });
		// Only one update may result from the refresh together with the notification sent when the
		// description is read.
		assertEquals(1, shown[0]);
		editor.dispose();
	}

	/** A description typed in the run tab outlives a read of the run's default description, and is applied. */
	@Test
	public void runTabKeepsADescriptionTypedWhileTheDefaultIsRead() throws Exception
	{
		Run run = new Run("Run 1");
		final PipeTabHandler editor = new PipeTabHandler(run, project);
		// The typing happens on the event dispatch thread, while the read of the description below
		// runs on the test thread.
		SwingUtilities.invokeAndWait(() -> editor.descriptionField.setText("typed"));
		run.getDescription();
		for (int i = 0; i < 3; i++)
			SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(editor::apply);
		// The typed text, not the run's default description, is what apply stored on the run.
		assertEquals("typed", run.getDescription());
		editor.dispose();
	}

	/** A run whose control specifications are gone, looked at in its tab and applied, still names them. */
	@Test
	public void runTabLeavesAModelThatIsGoneAsTheRunNamesIt() throws Exception
	{
		project.newControl("Control", "", true);
		Run run = new Run("Run 1");
		// The run names a control that is not among the project's models. Only Control exists.
		run.setControl("Deleted", false);
		final PipeTabHandler editor = new PipeTabHandler(run, project);
		SwingUtilities.invokeAndWait(editor::apply);
		// Applying from the tab leaves the run naming the missing control rather than switching it
		// to Control.
		assertEquals("Deleted", run.getControl());
		editor.dispose();
	}

	/**
	 * Models renamed or made while a run's tab shows: the tab shows its own renamed, though the run
	 * has a description of its own, keeps a model chosen and then renamed under its new name, shows
	 * its own again for one chosen and then deleted, and a list opened offers the models as named now.
	 */
	@Test
	public void runTabOffersTheModelsMadeOrRenamedWhileItShows() throws Exception
	{
		project.createBasin("Basin", "", true);
		project.newMet("Met", "", true);
		project.newMet("Met 2", "", true);
		project.newControl("Control", "", true);
		// Run 1 uses Basin, Met and Control and has its own description, as the javadoc requires.
		project.addRun("Run 1", "its own", "Basin", "Met", "Control");
		final PipeTabHandler editor = new PipeTabHandler(project.getDataStore().getRun("Run 1"), project);
		// rename acts on the project's control. After one empty task the open tab shows the new
		// name.
		assertEquals(0, project.rename("Control 2"));
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("Control 2", editor.controlCombo.getSelectedItem());
		assertEquals(0, project.renameBasin("Basin 2"));
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("Basin 2", editor.basinCombo.getSelectedItem());
		// A rename reflected in the combo does not count as an edit.
		assertFalse(editor.basinCombo.isModified());
		// Choosing Met 2 is an edit in the tab only. The run keeps Met, as the later assertion
		// checks.
		SwingUtilities.invokeAndWait(() -> editor.metCombo.setSelectedItem("Met 2"));
		// Opening Met 2 makes it the model that renameMet renames next.
		project.openMetModel("Met 2");
		assertEquals(0, project.renameMet("Met 3"));
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("Met 3", editor.metCombo.getSelectedItem());
		assertEquals("Met", project.getDataStore().getRun("Run 1").getMet());
		project.newMet("Met 4", "", false);
		// Opening the popup refills the list, giving Met, Met 3 and Met 4, which is three items.
		SwingUtilities.invokeAndWait(() -> editor.metCombo.firePopupMenuWillBecomeVisible());
		assertEquals(3, editor.metCombo.getItemCount());
		// models chosen and then deleted give way to the run's own
		project.createBasin("Basin 3", "", false);
		project.newControl("Control 3", "", false);
		// Each popup is opened before its selection so that the newly made Basin 3 and Control 3
		// are in the lists.
		SwingUtilities.invokeAndWait(() -> {
			editor.basinCombo.firePopupMenuWillBecomeVisible();
			editor.basinCombo.setSelectedItem("Basin 3");
			editor.controlCombo.firePopupMenuWillBecomeVisible();
			editor.controlCombo.setSelectedItem("Control 3");
		});
		assertEquals("Basin 3|Met 3|Control 3", editor.basinCombo.getSelectedItem() + "|" + editor.metCombo.getSelectedItem() + "|" + editor.controlCombo.getSelectedItem());
		// The three removal results are summed, so the test expects their total to be 0.
		assertEquals(0, project.removeBasin("Basin 3", true) + project.removePrecipitation("Met 3", true) + project.removeControl("Control 3", true));
		SwingUtilities.invokeAndWait(() -> { });
		// Each combo falls back to the run's own model under its current name: Basin 2 and Control
		// 2 after their renames, and Met, which was never renamed.
		assertEquals("Basin 2|Met|Control 2", editor.basinCombo.getSelectedItem() + "|" + editor.metCombo.getSelectedItem() + "|" + editor.controlCombo.getSelectedItem());
		// Falling back after a deletion clears the modified state as well.
		assertFalse(editor.basinCombo.isModified() || editor.metCombo.isModified() || editor.controlCombo.isModified());
		editor.dispose();
	}

	@Test
	public void frequencyStormDepthTableFollowsTheDurationChosen() throws Exception
	{
		hms.model.precip.BasinModel met = project.newMet("Met", "", true);
		met.setPrecipitationMethod(hms.model.precip.StormType.frequencyBased);
		final GateTabHandler editor = new GateTabHandler(met);
		// The duration is chosen on the event dispatch thread, and the empty task after it lets
		// the table rebuild queued by that choice run before the rows are counted.
		SwingUtilities.invokeAndWait(() -> editor.durationBox.setSelectedItem(GateTabHandler.spanLabel(1440)));
		SwingUtilities.invokeAndWait(() -> { });
		// one depth for each standard duration up to the storm's: 5 and 15 minutes, 1, 2, 3, 6 and 12 hours, 1 day
		assertEquals(8, editor.depthTable.getRowCount());
		editor.dispose();
	}

	@Test
	public void gageWeightsTabListsTheGagesChosenInTheSelectionTab() throws Exception
	{
		// The gage goes into the time-series manager reached through the static DataCache, not
		// into this test's project.
		hms.model.data.DataCache.getTimeSeriesManager().addGage("G1", "", hms.model.data.SeriesCategory.PRECIPITATION);
		hms.model.precip.BasinModel met = project.newMet("Met", "", true);
		met.setPrecipitationMethod(hms.model.precip.StormType.weightedGages);
		met.addSubbasin("Sub-1");
		final DataTarget selection = new DataTarget(met, "Sub-1");
		// Both tabs are open on the same subbasin, so the weights tab must pick up what the
		// selection tab applies.
		final ModelTabHandlerA weights = new ModelTabHandlerA(met, "Sub-1");
		SwingUtilities.invokeAndWait(() -> {
			// Column 1 of row 0 is set to the yes text from Messages, which marks G1 as chosen.
			// apply runs in the same task.
			selection.table.setValueAt(Messages.getMessage("Gages_Yes"), 0, 1);
			selection.apply();
		});
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(1, weights.table.getRowCount());
		assertEquals("G1", weights.table.getValueAt(0, 0));
		selection.dispose();
		weights.dispose();
	}

	@Test
	public void monthlyEvapotranspirationTabStoresEachMonthInItsOwnPlace()
	{
		hms.model.precip.BasinModel met = project.newMet("Met", "", true);
		met.setEtMethod(hms.model.precip.ElementKind.monthly);
		hms.model.precip.Subbasin subbasin = met.addSubbasin("Sub-1");
		MonthlyEtPanel editor = new MonthlyEtPanel(met, subbasin);
		for (int row = 0; row < 12; row++) {
			// The January row is found by its label rather than assumed to be row 0. Its rate is
			// read back as getRate(1).
			if (editor.table.getValueAt(row, 0).equals(Messages.getMessage("MonthlyET_Jan_L")))
				editor.table.setValueAt("31", row, 1);
		}
		assertTrue(editor.apply());
		assertEquals(31.0, ((hms.model.precip.MonthlyEvapotranspiration) subbasin.getEtElement()).getRate(1).value(), 1e-9);
		editor.dispose();
	}

	/** Another gage included in the inverse-distance gages tab leaves the daily gages daily. */
	@Test
	public void includingAGageKeepsTheOthersDaily()
	{
		hms.model.data.DataCache.getTimeSeriesManager().addGage("Daily", "", hms.model.data.SeriesCategory.PRECIPITATION);
		hms.model.data.DataCache.getTimeSeriesManager().addGage("Hourly", "", hms.model.data.SeriesCategory.PRECIPITATION);
		hms.model.precip.BasinModel met = project.newMet("Met", "", true);
		met.setPrecipitationMethod(hms.model.precip.StormType.inverseDistanceSquared);
		// Daily is already a member as non-recording, so the assertion shows the edit for Hourly
		// did not change it.
		met.getElementGroup().addElement("Daily", hms.model.data.RecordingMode.NON_RECORDING);
		InverseGagePanel editor = new InverseGagePanel(met);
		for (int row = 0; row < editor.table.getRowCount(); row++)
			if ("Hourly".equals(editor.table.getValueAt(row, 0)))
				editor.table.setValueAt(Messages.getMessage("Inverse_Gage_Yes"), row, 1);
		// as the include column's editor tells the tab when an edit ends
		editor.editingStopped(null);
		assertTrue(editor.save());
		// Only the newly included Hourly becomes recording.
		assertEquals(hms.model.data.RecordingMode.NON_RECORDING, met.getElementGroup().findElement("Daily").getType());
		assertEquals(hms.model.data.RecordingMode.RECORDING, met.getElementGroup().findElement("Hourly").getType());
		editor.dispose();
	}

	@Test
	public void inverseDistanceNodesTabDrawsItsCells()
	{
		hms.model.precip.BasinModel met = project.newMet("Met", "", true);
		met.setPrecipitationMethod(hms.model.precip.StormType.inverseDistanceSquared);
		met.addSubbasin("Sub-1");
		SubbasinTablePanel editor = new SubbasinTablePanel(met, "Sub-1");
		// One row is added, then each column's renderer is called for row 0. The test passes if no
		// renderer throws.
		editor.table.addRow();
		for (int col = 0; col < editor.table.getColumnCount(); col++) {
			javax.swing.table.TableCellRenderer cells = editor.table.getColumnModel().getColumn(col).getCellRenderer();
			// Columns without their own renderer use the table's default and are skipped.
			if (cells != null)
				cells.getTableCellRendererComponent(editor.table, "Node 1", false, false, 0, col);
		}
		editor.dispose();
	}

	@Test
	public void inverseDistanceLongitudeTabStoresTheLongitude()
	{
		hms.model.precip.BasinModel met = project.newMet("Met", "", true);
		met.setPrecipitationMethod(hms.model.precip.StormType.inverseDistanceSquared);
		hms.model.precip.ElementGroup nodes = (hms.model.precip.ElementGroup) met.addSubbasin("Sub-1").getPrecipElement();
		hms.model.precip.GroupMember node = nodes.createElement("N1");
		// The latitude is set to 40 degrees 15 minutes 0 seconds, which is 40.25 degrees.
		node.getAngle().setDmsText("40", "15", "0");
		InverseNodePanel editor = new InverseNodePanel(met, "Sub-1");
		editor.nodeTable.setValueAt("100", 0, 1);
		editor.nodeTable.setValueAt("30", 0, 2);
		// Degrees 100, minutes 30 and seconds 0 give a longitude of 100 + 30/60 = 100.5.
		editor.nodeTable.setValueAt("0", 0, 3);
		assertTrue(editor.commit());
		assertEquals(100.5, node.getLongitude().getDegrees(), 1e-9);
		// The latitude must survive a commit that wrote only the longitude.
		assertEquals(40.25, node.getAngle().getDegrees(), 1e-9);
		editor.dispose();
	}

	@Test
	public void inverseDistanceLatitudeTabListsANodeAddedInTheNodesTab() throws Exception
	{
		hms.model.precip.BasinModel met = project.newMet("Met", "", true);
		met.setPrecipitationMethod(hms.model.precip.StormType.inverseDistanceSquared);
		hms.model.precip.ElementGroup nodes = (hms.model.precip.ElementGroup) met.addSubbasin("Sub-1").getPrecipElement();
		// The editor exists before the node is created, so the node reaches its table only through
		// a queued refresh, flushed by the two empty tasks.
		final SubbasinNodeEditor editor = new SubbasinNodeEditor(met, "Sub-1");
		nodes.createElement("N1");
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(1, editor.table.getRowCount());
		editor.dispose();
	}
}
