/*
 * One main window and one computed run are shared by every test and are built once in computeRun.
 * The project is created by the same task the program runs and given a basin, a meteorologic model
 * and a run, then saved, reopened and computed through the menu. Each test drives the main window
 * as a user would. It selects elements or tree nodes and clicks menu items that are read from
 * MainFrame's private fields by reflection. It then picks out the frame or window that the click
 * added by comparing with those present before. settle is called after each step, before anything
 * is read. Because the window is shared, tests close the frames they open or restore the settings
 * they change.
 */
package hms.gui.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static hms.gui.MainWindowJobsTest.settle;

import hec.heclib.util.HecTime;

import hms.Hms;
import hms.gui.MainFrame;
import hms.gui.tree.ProjectTreeNode;
import hms.model.ModelManager;
import hms.model.basin.BasinModel;
import hms.model.basin.GagedFlowElement;
import hms.model.optimization.ElementType;
import hms.tasks.OpenProjectTask;
import hms.tasks.ProjectCreateTask;
import hms.util.AppShutdown;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import hec.gfx2d.G2dPanel;

import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Results menu's windows and the project tree for a run computed in the main window: a source
 * of 10 m3/s and one of 5 m3/s join at a junction that drains to a sink, over one day of hourly
 * steps.
 */
public class ElementResultWindowsTest
{
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();
	private static MainFrame frame;

	@BeforeClass
	public static void computeRun() throws Exception
	{
		// A failed assumption in the class setup skips every test, since all of them need the real
		// frame.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// Pointing user.home at the temporary folder puts whatever the program keeps under the
		// home directory inside the folder the rule deletes.
		System.setProperty("user.home", folder.getRoot().getPath());
		hms.gui.MainWindowJobsTest.startAcceptingTerms();
		frame = Hms.hmsFrame();
		// The project is created by executing the create task, not by calling the manager, so the
		// main window sees it open.
		AppShutdown.execute(new ProjectCreateTask("Flows", new File(folder.getRoot(), "Flows").getPath(), "test", 2));
		settle();
		ModelManager project = Hms.hmsEngine().project();
		BasinModel basin = project.createBasin("Basin", "", false);
		basin.setUnitSystem(2);
		((GagedFlowElement) basin.addElement("Source-A", ElementType.SOURCE)).setConstantValueText("10");
		((GagedFlowElement) basin.addElement("Source-B", ElementType.SOURCE)).setConstantValueText("5");
		basin.addElement("Join", ElementType.JUNCTION);
		basin.addElement("Outlet", ElementType.SINK);
		// Both sources feed Join, which drains to Outlet, so both carry 10 + 5 = 15 m3/s, the
		// peaks asserted below.
		basin.connectElements("Source-A", "Join", false);
		basin.connectElements("Source-B", "Join", false);
		basin.connectElements("Join", "Outlet", false);
		project.newMet("Met", "", false);
		hms.model.optimization.DepthAreaAnalysisTest.addRun(project, new HecTime("01Jan2000", "0000"), new HecTime("02Jan2000", "0000"));
		// saved, then opened again as File > Open does, and computed with Compute > Compute Run
		project.runAll();
		// The project is then reopened from the path held by getTitle, and the run is selected;
		// selectRun must return 0.
		project.closeBasin(false, true);
		AppShutdown.execute(new OpenProjectTask(new File(project.getTitle()), new HashMap()));
		settle();
		assertEquals(0, Hms.hmsEngine().project().selectRun("Run 1", true));
		settle();
		// Clicking computeNoneItem computes the selected run, leaving the results that every test
		// reads.
		click("computeNoneItem");
	}

	/** Clicks one of the main window's menu items, as the user does. */
	private static void click(String item) throws Exception
	{
		// The menu item is read from MainFrame's private field by reflection, and the assert,
		// labelled with the field's name, fails if the item is disabled, as a user could not click
		// it.
		java.lang.reflect.Field field = MainFrame.class.getDeclaredField(item);
		field.setAccessible(true);
		final AbstractButton button = (AbstractButton) field.get(frame);
		assertTrue(item, button.isEnabled());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				button.doClick();
			}
		});
		settle();
	}

	/** Selects the element and clicks the Results menu item; returns the window opened for it. */
	private static JInternalFrame open(String element, String item) throws Exception
	{
		ArrayList selected = new ArrayList();
		// An empty element name selects nothing, which the global-summary items use; since
		// indexOf("") is 0, any new visible frame then matches the title test.
		if (element.length() > 0)
			selected.add(element);
		frame.setSelectedItems(selected, 0);
		settle();
		// The frames present before the click are recorded so the new one can be told apart, and
		// the last matching new frame wins.
		List before = Arrays.asList(frame.getDesktopPane().getDesktop().getAllFrames());
		click(item);
		JInternalFrame found = null;
		for (JInternalFrame f : frame.getDesktopPane().getDesktop().getAllFrames())
			if (!before.contains(f) && f.isVisible() && f.getTitle().indexOf(element) >= 0)
				found = f;
		assertNotNull(element + " " + item, found);
		return found;
	}

	/** Selects a node of a project tree, as a click does. */
	private static void select(final JTree tree, final ProjectTreeNode node) throws Exception
	{
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				// Setting the selection path fires the tree's selection listeners as a mouse click
				// would.
				tree.setSelectionPath(new TreePath(node.getPath()));
			}
		});
		settle();
	}

	@Test
	public void theElementGraphOpensForTheSink() throws Exception
	{
		assertTrue(open("Outlet", "graphItem") instanceof SummaryResultsPanel);
	}

	@Test
	public void theElementSummaryTablesShowTheJunctionAndSinkPeaks() throws Exception
	{
		JunctionSummaryFrame window = (JunctionSummaryFrame) open("Join", "runSumTableItem");
		// peak0 is the junction's peak label: 10 + 5 = 15.00 in M3/S.
		assertEquals("15.00 (M3/S)", window.panel.findLabel(window.panel, "peak0").getText());
		SinkSummaryFrame sink = (SinkSummaryFrame) open("Outlet", "runSumTableItem");
		// No label name is checked for the sink, so all of its label texts are gathered and
		// searched for the peak, and the list is printed if the search fails.
		assertTrue(texts(sink.panel, new ArrayList<String>()).toString(),
			texts(sink.panel, new ArrayList<String>()).contains("15.0 (M3/S)"));
	}

	/**
	 * Walks the component tree depth first, adding each JLabel's trimmed text and recursing into
	 * any other container; JLabel is itself a Container, so it is tested first to keep labels from
	 * being descended into.
	 */
	private static List<String> texts(java.awt.Container c, List<String> found)
	{
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof javax.swing.JLabel)
				found.add(((javax.swing.JLabel) child).getText().trim());
			else if (child instanceof java.awt.Container)
				texts((java.awt.Container) child, found);
		}
		return found;
	}

	@Test
	public void theTimeSeriesTableOpensForTheJunction() throws Exception
	{
		assertTrue(open("Join", "tsTableItem") instanceof ResultsTableFrame);
	}

	@Test
	public void aGraphInAWindowOfItsOwnIsNotOpenedTwice() throws Exception
	{
		List<java.awt.Window> before = Arrays.asList(java.awt.Window.getWindows());
		// With results set to float, the graph opens in a window of its own; the finally block
		// resets the setting so later tests get internal frames again.
		Hms.hmsEngine().programSettings().setResultsFloat(true);
		List<java.awt.Window> graphs = new ArrayList<java.awt.Window>();
		try {
			ArrayList selected = new ArrayList();
			selected.add("Outlet");
			frame.setSelectedItems(selected, 0);
			settle();
			// The second click must bring back the graph window that is already open rather than
			// open another, leaving exactly one new GraphFrame.
			click("graphItem");
			click("graphItem");
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w instanceof hms.gui.GraphFrame && !before.contains(w))
					graphs.add(w);
			assertEquals(1, graphs.size());
		}
		finally {
			Hms.hmsEngine().programSettings().setResultsFloat(false);
			// Closes the result frames and disposes the windows this test opened, so none stay
			// into later tests.
			SwingUtilities.invokeAndWait(() -> frame.closeResultFrames(ModelManager.MODE_NONE, ""));
			for (java.awt.Window w : graphs)
				SwingUtilities.invokeAndWait(w::dispose);
		}
	}

	@Test
	public void aTimeSeriesTableInAWindowOfItsOwnKnowsItShowsTheRunsResults() throws Exception
	{
		List rows = new ArrayList();
		rows.add(new DataDisplayInfo(1, "Run 1", "Outlet", "Outflow"));
		// The table is built for a single row, Run 1's Outlet outflow, and queryPanel must answer
		// true for basin mode and that run's name.
		final hms.gui.TimeSeriesTableFrame2 table = hms.gui.MapToolFactory.createListEditTool(rows, null, true);
		settle();
		try {
			assertTrue(table.queryPanel(ModelManager.MODE_BASIN, "Run 1"));
		}
		finally {
			// Discarded on the event thread whether or not the assert passed.
			SwingUtilities.invokeAndWait(table::discard);
		}
	}

	@Test
	public void theGlobalSummaryListsEachElementWithItsPeak() throws Exception
	{
		ElementSummaryPanel panel = ((SummaryTableFrame) open("", "globalTableItem")).summaryTable;
		// one row per element, by name, with its peak flow and time
		assertEquals(4, panel.table.getRowCount());
		// The rows come in name order, Join, Outlet, Source-A and Source-B, so Outlet is row 1 and
		// Source-B row 3.
		assertEquals("Outlet", panel.table.getValueAt(1, 0));
		assertEquals("15.0", panel.table.getValueAt(1, 2));
		// The inflows are constant, so the peak is already reached at the first step and its time
		// is the run's start.
		assertEquals("01Jan2000, 00:00", panel.table.getValueAt(1, 3));
		assertEquals("Source-B", panel.table.getValueAt(3, 0));
		assertEquals("5.0", panel.table.getValueAt(3, 2));
	}

	@Test
	public void theSummaryTablesExportItemAsksForTheExportOptions() throws Exception
	{
		final SummaryTableFrame summary = (SummaryTableFrame) open("", "globalTableItem");
		final ElementSummaryPanel panel = summary.summaryTable;
		// the Export... item of the table's popup menu
		SwingUtilities.invokeLater(() -> panel.table.actionPerformed(new java.awt.event.ActionEvent(panel.table, 0, "export")));
		hms.gui.table.TableExportDialog dialog = null;
		// The export dialog is modal, so the action was posted with invokeLater and the test polls
		// up to 50 times at 100 ms for the dialog to show.
		for (int i = 0; i < 50 && dialog == null; i++) {
			Thread.sleep(100);
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w instanceof hms.gui.table.TableExportDialog && w.isShowing())
					dialog = (hms.gui.table.TableExportDialog) w;
		}
		assertNotNull(dialog);
		// Cancel is found in the dialog's button panel, and after it the dialog must be hidden and
		// not confirmed.
		final AbstractButton cancel = com.ixnebex.ui.MapTabTest.find(dialog, rma.awt.ButtonCmdPanel.class).getButton("Cancel");
		SwingUtilities.invokeAndWait(cancel::doClick);
		assertTrue(!dialog.isShowing() && !dialog.isConfirmed());
		SwingUtilities.invokeAndWait(summary::doDefaultCloseAction);
	}

	@Test
	public void aMinimisedGlobalSummaryComesBackFromTheResultsMenu() throws Exception
	{
		click("globalTableItem");
		final JInternalFrame summary = frame.getDesktopPane().getDesktop().getSelectedFrame();
		// Minimises the summary frame on the event thread, ignoring a veto.
		SwingUtilities.invokeAndWait(() -> { try { summary.setIcon(true); } catch (java.beans.PropertyVetoException e) { } });
		// Clicking the item again must restore the minimised frame rather than leave it iconified.
		click("globalTableItem");
		assertTrue(summary instanceof SummaryTableFrame && !summary.isIcon());
		SwingUtilities.invokeAndWait(summary::doDefaultCloseAction);
	}

	@Test
	public void theResultsTabListsTheComputedRunWithItsElements() throws Exception
	{
		JTree tree = frame.getBasinTree().getTree(2);
		ProjectTreeNode root = (ProjectTreeNode) tree.getModel().getRoot();
		// one runs folder holding the one run, whatever the models opened and computed since
		assertEquals(1, root.getChildCount());
		// The root's first child is the runs folder, and its first child is the run.
		ProjectTreeNode run = (ProjectTreeNode) root.getChildAt(0).getChildAt(0);
		assertEquals(1, root.getChildAt(0).getChildCount());
		select(tree, run);
		assertTrue(run.isAvailable());
		// the global summary and the four elements
		assertEquals(5, run.getChildCount());
		// an element lists its graph, summary and series; its graph opens from the tree
		assertEquals("Join", run.getChildAt(1).toString());
		select(tree, (ProjectTreeNode) run.getChildAt(1));
		// An element's first child is its graph, and selecting that node must add a TableFrame2 to
		// the desktop.
		ProjectTreeNode graph = (ProjectTreeNode) run.getChildAt(1).getChildAt(0);
		List before = Arrays.asList(frame.getDesktopPane().getDesktop().getAllFrames());
		select(tree, graph);
		JInternalFrame opened = null;
		for (JInternalFrame f : frame.getDesktopPane().getDesktop().getAllFrames())
			if (!before.contains(f))
				opened = f;
		assertTrue(opened instanceof TableFrame2);
	}

	@Test
	public void aMinimisedElementWindowComesBackFromTheResultsTab() throws Exception
	{
		JTree tree = frame.getBasinTree().getTree(2);
		ProjectTreeNode run = (ProjectTreeNode) ((ProjectTreeNode) tree.getModel().getRoot()).getChildAt(0).getChildAt(0);
		select(tree, run);
		// Child 0 of the run is the global summary and the elements follow by name, so child 2 is
		// Outlet.
		ProjectTreeNode outlet = (ProjectTreeNode) run.getChildAt(2);
		select(tree, outlet);
		// the graph, the summary table and the time-series table
		for (int i = 0; i < 3; i++) {
			select(tree, (ProjectTreeNode) outlet.getChildAt(i));
			final JInternalFrame window = frame.getDesktopPane().getDesktop().getSelectedFrame();
			SwingUtilities.invokeAndWait(() -> { try { window.setIcon(true); } catch (java.beans.PropertyVetoException e) { } });
			// The frame count is taken while the window is minimised, so reselecting the node must
			// restore that same window and select it rather than add a frame.
			int count = frame.getDesktopPane().getDesktop().getAllFrames().length;
			select(tree, outlet);
			select(tree, (ProjectTreeNode) outlet.getChildAt(i));
			assertEquals(outlet.getChildAt(i) + " " + window.getTitle(), count, frame.getDesktopPane().getDesktop().getAllFrames().length);
			assertTrue(outlet.getChildAt(i) + " " + window.getTitle(), !window.isIcon() && window.isSelected());
			SwingUtilities.invokeAndWait(window::doDefaultCloseAction);
		}
	}

	@Test
	public void theProjectTabListsTheReopenedModelsAndTheBasinsElements() throws Exception
	{
		// Tab 0 is the project tab; its root holds three folders, the first holding the basin and
		// the second the Met model.
		JTree tree = frame.getBasinTree().getTree(0);
		ProjectTreeNode root = (ProjectTreeNode) tree.getModel().getRoot();
		assertEquals(3, root.getChildCount());
		assertEquals("Met", root.getChildAt(1).getChildAt(0).toString());
		ProjectTreeNode basin = (ProjectTreeNode) root.getChildAt(0).getChildAt(0);
		select(tree, basin);
		// The basin node lists its four elements once selected.
		assertEquals(4, basin.getChildCount());
	}

	@Test
	public void theResultsTabListsTheRunsElementsWhenItsComputeEnds() throws Exception
	{
		// Computes again, after which the run's node must already list the summary and four
		// elements without being selected first.
		click("computeNoneItem");
		ProjectTreeNode runs = (ProjectTreeNode) ((ProjectTreeNode) frame.getBasinTree().getTree(2).getModel().getRoot()).getChildAt(0);
		ProjectTreeNode run = (ProjectTreeNode) runs.getChildAt(0);
		// listed without the run being clicked: the global summary and the four elements
		assertTrue(run.isAvailable());
		assertEquals(5, run.getChildCount());
	}

	@Test
	public void theGraphsTimeLabelsHaveRoomPastBothEndsOfThePlot() throws Exception
	{
		JInternalFrame opened = open("Source-A", "graphItem");
		// the graph is put into its window by a task of its own, as a user sees it appear
		G2dPanel graph = null;
		// The graph is polled for, at most 100 settles, because it is added to the window by a
		// task of its own after the window appears.
		for (int i = 0; i < 100 && (graph = com.ixnebex.ui.MapTabTest.find(opened, G2dPanel.class)) == null; i++)
			settle();
		Rectangle plot = graph.getViewports()[0].getBounds();
		Rectangle tics = graph.getAxisTics(0).getBounds();
		// The tics must start left of the plot and end right of it, so the first and last time
		// labels have room past both ends.
		assertTrue(tics + " " + plot, tics.x < plot.x && tics.x + tics.width > plot.x + plot.width);
	}
}
