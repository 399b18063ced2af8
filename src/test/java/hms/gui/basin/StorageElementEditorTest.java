/*
 * Unit tests for the reservoir, spillway, source and sink editor tabs, and for closing a
 * temperature-index tab. A fresh metric basin is built for each test. Most tests type into a
 * field, apply, and read the value back from the element. Others lay out a tab, count spillway
 * removals while queued refreshes run, or only check that a tab opens and closes without an
 * exception.
 */
package hms.gui.basin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hms.Messages;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.ReservoirRouting;
import hms.model.basin.RouteType;
import hms.model.basin.RoutingReach;
import hms.model.basin.Sink;
import hms.model.optimization.ElementType;

import java.lang.reflect.Constructor;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The editors of the reservoir, source and sink tabs: a value typed into an editor's field
 * reaches the element when the tab applies its edits.
 */
public class StorageElementEditorTest
{
	/**
	 * Replaced in setUp before every test, so elements added by one test never reach another.
	 */
	private BasinModel basin;
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** What hms.Hms starts before any window: the message and icon loaders. */
	@BeforeClass
	public static void startLoaders() throws Exception
	{
		Messages.startLoader();
		// The loader class is reached by reflection, and setAccessible allows its no-argument
		// constructor to be called even if it is not public.
		Constructor<?> icons = Class.forName("hms.IconResourceLoader").getDeclaredConstructor();
		icons.setAccessible(true);
		((Runnable) icons.newInstance()).run();
	}

	@Before
	public void setUp()
	{
		// Built in the per-test temporary folder with "Storage" passed as both names.
		basin = hms.model.basin.BasinRoutingTest.metricBasin(folder, "Storage", "Storage");
	}

	@Test
	public void reservoirTabStoresTheMaximumRelease()
	{
		RoutingReach reach = (RoutingReach) basin.addElement("Reservoir-1", ElementType.RESERVOIR);
		// Specified routing makes the component a ReservoirRouting, which the assertion casts to.
		reach.selectComponent(RouteType.SPECIFIED);
		ReservoirElementPanel editor = new ReservoirElementPanel(reach, basin);
		editor.maxReleaseField.setText("50");
		assertTrue(editor.apply());
		assertEquals(50.0, ((ReservoirRouting) reach.getComponent()).getMaxDischarge().getDoubleValue(), 1e-9);
		editor.dispose();
	}

	@Test
	public void aSpillwayCountTypedInTheReservoirTabStays() throws Exception
	{
		RoutingReach reach = (RoutingReach) basin.addElement("Reservoir-1", ElementType.RESERVOIR);
		hms.model.basin.RoutingElement structures = (hms.model.basin.RoutingElement) reach.selectComponent(RouteType.STRUCTURES);
		ReservoirElementPanel editor = new ReservoirElementPanel(reach, basin);
		// The count is set on the event dispatch thread, where the editor's listeners queue their
		// refreshes.
		javax.swing.SwingUtilities.invokeAndWait(() -> editor.spillwayCountSpinner.setValue(2));
		// the editor's queued count refreshes make no more spillways come and go
		int[] changes = {0};
		// The listener is attached after the count is set, so it counts only removals made by the
		// queued refreshes.
		new hms.model.basin.RoutingElementListener(structures) {
			@Override
			public void hydraulicElementRemoved(hms.model.basin.hydraulics.HydraulicElement hydraulic)
			{
				changes[0]++;
			}
		};
		// Four empty tasks let chains of queued refreshes, each queuing the next, run to
		// completion before counting.
		for (int i = 0; i < 4; i++)
			javax.swing.SwingUtilities.invokeAndWait(() -> { });
		assertEquals(0, changes[0]);
		assertEquals(2, structures.getSpillwayCount());
		editor.dispose();
	}

	@Test
	public void aSpillwayTabShowsEachValueBesideItsCaption()
	{
		RoutingReach reach = (RoutingReach) basin.addElement("Reservoir-1", ElementType.RESERVOIR);
		((hms.model.basin.RoutingElement) reach.selectComponent(RouteType.STRUCTURES)).addSpillway(hms.model.basin.hydraulics.HydraulicType.BROAD_CRESTED_SPILLWAY, 1);
		SpillwayPanel editor = new SpillwayPanel(basin, reach, 1);
		editor.setSize(400, 600);
		// Sizing and laying out the panel gives its components real bounds to compare.
		editor.doLayout();
		java.awt.Rectangle caption = editor.rbsCrestLabel.getBounds();
		java.awt.Rectangle field = editor.rbsCrestField.getBounds();
		// The caption must sit to the left of the field, with their vertical centers less than one
		// field height apart.
		assertTrue(caption.x < field.x && Math.abs(caption.getCenterY() - field.getCenterY()) < field.height);
		editor.dispose();
	}

	@Test
	public void theTabOfAReservoirRoutedByNoneOpens()
	{
		RoutingReach reach = (RoutingReach) basin.addElement("Reservoir-1", ElementType.RESERVOIR);
		reach.selectComponent(RouteType.NONE);
		// The test passes if building and disposing the tab throws nothing.
		new ReservoirElementPanel(reach, basin).dispose();
	}

	/** Another spillway method chosen gets the gates of the new spillway, not those shown before. */
	@Test
	public void aSpillwayMethodChosenKeepsTheGatesOfTheNewSpillway() throws Exception
	{
		RoutingReach reach = (RoutingReach) basin.addElement("Reservoir-1", ElementType.RESERVOIR);
		hms.model.basin.RoutingElement structures = (hms.model.basin.RoutingElement) reach.selectComponent(RouteType.STRUCTURES);
		hms.model.basin.hydraulics.Spillway crest = (hms.model.basin.hydraulics.Spillway) structures.addSpillway(hms.model.basin.hydraulics.HydraulicType.BROAD_CRESTED_SPILLWAY, 1);
		crest.setGate(hms.model.basin.hydraulics.GateMethod.SLUICE, 1);
		// Gates 1 and 2 belong to the broad-crested spillway that the method change replaces.
		crest.setGate(hms.model.basin.hydraulics.GateMethod.SLUICE, 2);
		SpillwayPanel editor = new SpillwayPanel(basin, reach, 1);
		// The method is picked by its display text. The assertion expects an ogee spillway at
		// index 1 with no gates after apply.
		javax.swing.SwingUtilities.invokeAndWait(() -> editor.spillwayMethodBox.setSelectedItem(Messages.getMessage("ROS_Name")));
		javax.swing.SwingUtilities.invokeAndWait(() -> { });
		javax.swing.SwingUtilities.invokeAndWait(editor::apply);
		assertEquals(0, ((hms.model.basin.hydraulics.Spillway) structures.getHydraulicElement(hms.model.basin.hydraulics.HydraulicType.OGEE_SPILLWAY, 1)).getGateCount());
		editor.dispose();
	}

	@Test
	public void sourceTabStoresTheArea()
	{
		BasinElement2 source = basin.addElement("Source-1", ElementType.SOURCE);
		ElementSourceEditor editor = new ElementSourceEditor(source, basin);
		editor.areaField.setText("12.5");
		assertTrue(editor.apply());
		assertEquals(12.5, source.getArea().getDoubleValue(), 1e-9);
		editor.dispose();
	}

	@Test
	public void sinkTabStoresTheDescription()
	{
		Sink sink = (Sink) basin.addElement("Sink-1", ElementType.SINK);
		SinkPanel editor = new SinkPanel(sink, basin);
		editor.descriptionField.setText("Outlet of the watershed");
		assertTrue(editor.apply());
		assertEquals("Outlet of the watershed", sink.getDescription());
		editor.dispose();
	}

	@Test
	public void temperatureIndexTabLetsGoOfItsModelWhenClosed()
	{
		// The meteorologic model comes from the model held by the static DataCache, not from a
		// project built by this test.
		hms.model.precip.BasinModel met = hms.model.data.DataCache.getModel().newMet("Met", "", true);
		met.setSnowmeltMethod(hms.model.precip.SnowmeltMethod.tempIndex);
		// closing the tab stopped its paired-data watcher, which stopped itself again without end
		new TempIndexPanel2(met).dispose();
	}
}
