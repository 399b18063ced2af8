/*
 * Drives the explorer's project tree through a real main window. Each test builds a project with
 * ProjectManager and ModelManager, opens a frame on it with inWindow, and then acts on tree nodes,
 * editor tabs, combo boxes and popup menus on the Swing event thread. It then asserts on the tree,
 * on the tabs of tabs2, or on the model objects. The helpers child and root find nodes by their
 * settings name, while all, boxes and field find components by type or by label caption. Model
 * calls made from the test thread are followed by empty invokeAndWait calls or
 * MainWindowJobsTest.settle, so that work the program queued on the event thread has run before
 * anything is checked.
 */
package hms.gui.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hms.Messages;
import hms.SettingsHolder;
import hms.gui.MainFrame;
import hms.gui.MainWindowJobsTest;
import hms.model.ModelManager;
import hms.model.ProjectManager;
import hms.model.data.DataCache;
import hms.model.data.SeriesCategory;

import java.awt.GraphicsEnvironment;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The project tree of the explorer lists the project's components under their headings.
 */
public class ProjectTreeTest
{
	/**
	 * Gives each test a fresh folder to hold its project, so projects of the same name in
	 * different tests never meet on disk; JUnit removes it after the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The program is started and its terms accepted; each test opens a window of its own project. */
	@BeforeClass
	public static void start() throws Exception
	{
		// An assumption rather than an assertion: without a display the whole class is reported as
		// skipped instead of failed, since every test builds Swing windows.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// Points the home directory at a new empty temporary directory before the program starts,
		// so anything it reads or writes under the home during these tests stays out of the real
		// one.
		System.setProperty("user.home", java.nio.file.Files.createTempDirectory("home").toString());
		// Must follow the user.home change so the program starts with the temporary home already
		// in place.
		MainWindowJobsTest.startAcceptingTerms();
	}

	/**
	 * Searches only the direct children, comparing each node's settings name exactly and returning
	 * the first match, or null when none matches. Every child's user object must be a
	 * SettingsHolder, or the cast throws ClassCastException. Because a miss is null, a chain such
	 * as child(child(root, a), b) throws NullPointerException when an inner heading is missing,
	 * which still fails the test at the right spot.
	 */
	private static ProjectTreeNode child(ProjectTreeNode parent, String name)
	{
		for (int i = 0; i < parent.getChildCount(); i++)
		{
			ProjectTreeNode node = (ProjectTreeNode)parent.getChildAt(i);
			if (((SettingsHolder)node.getUserObject()).getSettings().getName().equals(name))
				return node;
		}
		return null;
	}

	/** The root of the pane's tree. */
	private static ProjectTreeNode root(ModelTreePane pane)
	{
		// Reads the pane's basinTree field directly, which the test can do from the same package,
		// and casts the model's root to the project's node type.
		return (ProjectTreeNode)pane.basinTree.getModel().getRoot();
	}

	/** A check made with a window of the manager's project, closed after it. */
	private interface Job
	{
		/**
		 * Declared to throw Exception so that jobs can call invokeAndWait and model methods
		 * without wrapping checked exceptions.
		 */
		void run(ModelTreePane pane) throws Exception;
	}

	/** Runs the job with a window of the manager's project: shown, or only its tree built. */
	private static void inWindow(ProjectManager manager, boolean shown, Job job) throws Exception
	{
		// One-element arrays let the lambdas run on the event thread hand back the frame and the
		// pane, since lambdas can only capture effectively final locals.
		MainFrame[] frame = new MainFrame[1];
		ModelTreePane[] pane = new ModelTreePane[1];
		// the program builds its window on the event thread
		SwingUtilities.invokeAndWait(() -> {
			// The frame is always made, but for a hidden window the pane is built directly on the
			// manager and frame, so only the tree exists and the frame is never shown.
			frame[0] = new MainFrame(manager);
			if (shown)
				frame[0].showWindowLater();
			else
				pane[0] = new ModelTreePane(manager, frame[0]);
		});
		try
		{
			// For a shown window the pane is fetched from the frame in a second event-thread task,
			// after the frame has been asked to show itself.
			if (shown)
				SwingUtilities.invokeAndWait(() -> pane[0] = frame[0].getBasinTree());
			// The job runs on the test thread, not on the event thread; each job wraps its own
			// Swing calls in invokeAndWait or invokeLater.
			job.run(pane[0]);
		}
		finally
		{
			// Disposed in finally so that a failed assertion or exception in the job still closes
			// the window rather than leaving it open for the tests that follow.
			SwingUtilities.invokeAndWait(() -> frame[0].dispose());
		}
	}

	@Test
	public void theTreeListsTheProjectsComponents() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		// The project's name, Tree, is what the root node must show below.
		ModelManager project = manager.createProject("Tree", folder.getRoot().getPath(), "");
		project.createBasin("Basin 1", "", false);
		project.newMet("Met 1", "", false);
		project.newControl("Control 1", "", false);
		// a paired-data table without values, as the Paired Data Manager's New leaves it
		DataCache.getPairedDataManager().addPairedData("Table 1", "", hms.model.data.PairedDataType.ELEVATION_STORAGE);
		// A hidden window is enough, because only the tree's nodes are read.
		inWindow(manager, false, pane -> {
			ProjectTreeNode root = root(pane);
			// The root node stands for the project itself and carries its settings.
			assertEquals("Tree", ((SettingsHolder)root.getUserObject()).getSettings().getName());
			// Each component sits under a heading whose text comes from Messages, so the lookups
			// follow the message bundle rather than fixed words.
			assertNotNull(child(child(root, Messages.getMessage("PE1_Basin")), "Basin 1"));
			assertNotNull(child(child(root, Messages.getMessage("PE1_Met")), "Met 1"));
			assertNotNull(child(child(root, Messages.getMessage("PE1_Control")), "Control 1"));
			// Paired-data tables sit one level deeper, under a heading for their type
			// (elevation-storage here), and the table without values must still get its node.
			assertNotNull(child(child(child(root, Messages.getMessage("PE1_PD")), Messages.getMessage("PE1_ElevStor")), "Table 1"));
		});
	}

	@Test
	public void anElementAddedToTheOpenBasinShowsInTheTree() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = manager.createProject("Elements", folder.getRoot().getPath(), "");
		project.createBasin("Basin 1", "", false);
		// The window is shown because the basin is loaded through the pane, as the tree's
		// selection would load it.
		inWindow(manager, true, pane -> {
			// as selecting the basin model's node does
			SwingUtilities.invokeAndWait(() -> pane.loadReachBasin("Basin 1"));
			// The element is added on the test thread through the model, not through the GUI, so
			// the tree must learn of it by itself.
			project.getBasinModel().addElement("Reach-1", hms.model.optimization.ElementType.REACH);
			// An empty event-thread task runs only after everything queued before it, so the
			// tree's update from the add is in place before the lookup.
			SwingUtilities.invokeAndWait(() -> {});
			// The new reach must appear as a child of the basin model's node.
			assertNotNull(child(child(child(root(pane), Messages.getMessage("PE1_Basin")), "Basin 1"), "Reach-1"));
		});
	}

	@Test
	public void aRenamedElementKeepsItsBasinsNodeFilled() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = manager.createProject("Renamed", folder.getRoot().getPath(), "");
		project.createBasin("Basin 1", "", false);
		inWindow(manager, true, pane -> {
			SwingUtilities.invokeAndWait(() -> pane.loadReachBasin("Basin 1"));
			project.getBasinModel().addElement("Reach-1", hms.model.optimization.ElementType.REACH);
			// as renaming the element's node in place does
			hms.tasks.ComputeResultTask rename = new hms.tasks.ComputeResultTask("Reach-1", "Upper");
			// The task is given the project and the basin whose element it renames; call runs it
			// on the test thread and must return 0.
			rename.setModel(project);
			rename.setBasinName("Basin 1");
			assertEquals(0, rename.call().intValue());
			// Two empty tasks, so that event-thread work queued by earlier event-thread work after
			// the rename has also run.
			SwingUtilities.invokeAndWait(() -> {});
			SwingUtilities.invokeAndWait(() -> {});
			// The basin's node must still list its element, now under the new name Upper rather
			// than being left empty.
			assertNotNull(child(child(child(root(pane), Messages.getMessage("PE1_Basin")), "Basin 1"), "Upper"));
		});
	}

	@Test
	public void anElementRenamedInTheTreeToATakenNameKeepsItsName() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = manager.createProject("Taken", folder.getRoot().getPath(), "");
		project.createBasin("Basin 1", "", false);
		inWindow(manager, true, pane -> {
			SwingUtilities.invokeAndWait(() -> pane.loadReachBasin("Basin 1"));
			project.getBasinModel().addElement("Reach-1", hms.model.optimization.ElementType.REACH);
			// A second reach whose name is already taken, to be typed over the first.
			project.getBasinModel().addElement("Reach-2", hms.model.optimization.ElementType.REACH);
			SwingUtilities.invokeAndWait(() -> {});
			// The node is kept so its user object can be read after the refused edit.
			ProjectTreeNode reach = child(child(child(root(pane), Messages.getMessage("PE1_Basin")), "Basin 1"), "Reach-1");
			// the other element's name typed over the node's name in place
			SwingUtilities.invokeAndWait(() -> {
				pane.basinTree.startEditingAtPath(new javax.swing.tree.TreePath(reach.getPath()));
				// The find helper of MapTabTest locates the tree's in-place editor, a
				// LimitedTextField, so the name can be typed into it as a user would.
				com.ixnebex.ui.MapTabTest.find(pane.basinTree, LimitedTextField.class).setText("Reach-2");
				// stopEditing commits the typed text as Enter would, which asks the program to
				// rename Reach-1 to a name that is in use.
				pane.basinTree.stopEditing();
			});
			// Waits for the work the edit started before checking the node and model.
			MainWindowJobsTest.settle();
			// Both the node's settings and the model must keep the old name: the element is still
			// found under Reach-1.
			assertEquals("Reach-1", ((SettingsHolder)reach.getUserObject()).getSettings().getName());
			assertNotNull(project.getBasinModel().getElement("Reach-1"));
		});
	}

	@Test
	public void aBasinModelRenamedInTheTreeToATakenNameKeepsItsName() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = manager.createProject("TakenBasin", folder.getRoot().getPath(), "");
		project.createBasin("Basin 1", "", false);
		project.createBasin("Basin 2", "", false);
		inWindow(manager, true, pane -> {
			// Basin model nodes are listed under their heading without loading the basin, so no
			// loadReachBasin is needed before editing this node.
			ProjectTreeNode basin = child(child(root(pane), Messages.getMessage("PE1_Basin")), "Basin 1");
			SwingUtilities.invokeAndWait(() -> {
				pane.basinTree.startEditingAtPath(new javax.swing.tree.TreePath(basin.getPath()));
				// Basin 2 already exists, so the new name is taken.
				com.ixnebex.ui.MapTabTest.find(pane.basinTree, LimitedTextField.class).setText("Basin 2");
				pane.basinTree.stopEditing();
			});
			MainWindowJobsTest.settle();
			// The node keeps Basin 1 after the refused rename.
			assertEquals("Basin 1", ((SettingsHolder)basin.getUserObject()).getSettings().getName());
		});
	}

	@Test
	public void aDiversionsEditorIsLeftForAnotherNode() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = manager.createProject("Diverted", folder.getRoot().getPath(), "");
		project.createBasin("Basin 1", "", false);
		inWindow(manager, true, pane -> {
			SwingUtilities.invokeAndWait(() -> pane.loadReachBasin("Basin 1"));
			// A diversion element, whose node is the one whose editor is opened and then left.
			project.getBasinModel().addElement("Diversion-1", hms.model.optimization.ElementType.DIVERSION);
			SwingUtilities.invokeAndWait(() -> {});
			ProjectTreeNode node = child(child(child(root(pane), Messages.getMessage("PE1_Basin")), "Basin 1"), "Diversion-1");
			// as selecting its node and then another one does
			SwingUtilities.invokeAndWait(() -> {
				// showDiversion must report true for opening the diversion's editor; resetAll then
				// leaves it as choosing another node would, and the test passes if neither throws
				// on the event thread.
				assertTrue(pane.showDiversion(node));
				pane.resetAll();
			});
		});
	}

	@Test
	public void aBasinModelsTabClosedOffTheEventThreadLeavesTheEditorsWorking() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = manager.createProject("Closed", folder.getRoot().getPath(), "");
		project.createBasin("Basin 1", "", false);
		inWindow(manager, true, pane -> {
			// Handling the basin model's node opens its editor tabs in tabs2.
			SwingUtilities.invokeAndWait(() -> pane.handleModelNode(child(child(root(pane), Messages.getMessage("PE1_Basin")), "Basin 1")));
			// as File > Rename and Delete close it, on the model thread
			project.closeBasin(false, true);
			// Waits for the close's event-thread work; tabs2 must then be empty and the pane not
			// loading, so editors can open again.
			SwingUtilities.invokeAndWait(() -> {});
			assertEquals(0, pane.tabs2.getTabCount());
			assertFalse(pane.isLoading());
		});
	}

	@Test
	public void aControlsTabClosedOffTheEventThreadLeavesTheEditorsWorking() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = manager.createProject("Reselected", folder.getRoot().getPath(), "");
		project.createBasin("Basin", "", false);
		project.newMet("Met", "", false);
		project.newControl("Control", "", false);
		// Two runs share one control, so selecting either of them involves the same control.
		project.addRun("Run 1", "", "Basin", "Met", "Control");
		project.addRun("Run 2", "", "Basin", "Met", "Control");
		inWindow(manager, true, pane -> {
			// the control's node chosen and its question answered Yes
			SwingUtilities.invokeLater(() -> pane.handleModelNode(child(child(root(pane), Messages.getMessage("PE1_Control")), "Control")));
			// Buttons of any dialog that shows; the list is filled by polling, because the
			// question comes from the invokeLater task while this thread keeps running.
			java.util.List<javax.swing.JButton> buttons = new java.util.ArrayList<javax.swing.JButton>();
			// Polls every 100 ms, up to 50 tries or about five seconds, and stops as soon as a
			// showing JDialog yields any button; Thread.sleep sits in the update clause, so it
			// runs after each try.
			for (int i = 0; i < 50 && buttons.isEmpty(); i++, Thread.sleep(100))
				for (java.awt.Window w : java.awt.Window.getWindows())
					if (w.isShowing() && w instanceof javax.swing.JDialog)
						all(w, javax.swing.JButton.class, buttons);
			// The first button found is clicked on the event thread.
			SwingUtilities.invokeAndWait(() -> buttons.get(0).doClick());
			// Waits for the click's effect, after which one tab, the control's editor, is open.
			SwingUtilities.invokeAndWait(() -> {});
			assertEquals(1, pane.tabs2.getTabCount());
			// Compute > Select Run > Run 1, of the same control, on the model thread
			assertEquals(0, project.selectRun("Run 1", true));
			// Selecting a run, even of the same control, must close the editor's tab and leave the
			// pane not loading.
			SwingUtilities.invokeAndWait(() -> {});
			assertEquals(0, pane.tabs2.getTabCount());
			assertFalse(pane.isLoading());
		});
	}

	/** Compute tab, no editor open: the run selected (as Compute > Select Run and a compute's end do) opens its tabs unasked. */
	@Test
	public void aRunSelectedWithNoEditorOpenShowsItsTabsUnasked() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = manager.createProject("Unasked run", folder.getRoot().getPath(), "");
		project.createBasin("Basin", "", false);
		project.newMet("Met", "", false);
		project.newControl("Control", "", false);
		project.addRun("Run 1", "", "Basin", "Met", "Control");
		inWindow(manager, true, pane -> {
			// Index 1 of the top tabbed pane is the compute tab named in the comment above the
			// method.
			SwingUtilities.invokeAndWait(() -> ((javax.swing.JTabbedPane)pane.getTopComponent()).setSelectedIndex(1));
			// openNode is called from the test thread, not through invokeAndWait, so its tabs
			// appear asynchronously and are polled for below.
			pane.openNode("Run 1");
			// Up to 50 waits of 100 ms, about five seconds, until tabs2 has any tab.
			for (int i = 0; i < 50 && pane.tabs2.getTabCount() == 0; i++)
				Thread.sleep(100);
			// The run opens four tabs without any question being answered.
			assertEquals(4, pane.tabs2.getTabCount());
		});
	}

	/** Compute tab: a run of another control chosen while the open control has an edit; Yes to both questions saves the edit. */
	@Test
	public void aRunOfAnotherControlChosenAsksToSaveTheEditedControl() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = manager.createProject("Asked", folder.getRoot().getPath(), "");
		project.createBasin("Basin", "", false);
		project.newMet("Met", "", false);
		project.newControl("Control 2", "", false);
		project.addRun("Run 2", "", "Basin", "Met", "Control 2");
		// Control, made last, is given a description here, which is the edit that must reach its
		// file; the run uses Control 2.
		project.newControl("Control", "", false).setDescription("asked");
		inWindow(manager, true, pane -> {
			// The first child of the run tree's root is the heading of runs; its first child is
			// Run 2, the only run.
			ProjectTreeNode runs = (ProjectTreeNode)((ProjectTreeNode)pane.runTree.getModel().getRoot()).getFirstChild();
			// invokeLater rather than invokeAndWait: handling the node shows modal questions, and
			// waiting for the task would block this thread before it could answer them.
			SwingUtilities.invokeLater(() -> pane.handleRunNode((ProjectTreeNode)runs.getFirstChild()));
			// the questions to open the run and to save the control
			assertTrue(MainWindowJobsTest.answer("Yes"));
			// The second Yes answers the question about saving the edited control.
			assertTrue(MainWindowJobsTest.answer("Yes"));
			// Lets the save and the run's opening finish before the window closes.
			MainWindowJobsTest.settle();
		});
		// Read after the window has closed: the control's file in the project directory must hold
		// the description, which proves the edit was written to disk.
		String saved = new String(java.nio.file.Files.readAllBytes(new java.io.File(project.getDirectory(), "Control.control").toPath()));
		assertTrue(saved, saved.contains("Description: asked"));
	}

	@Test
	public void aSubbasinsLossNodeChosenShowsItsLossTab() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		// The added element is cast to Subbasin2 so its loss method can be set.
		ModelManager project = manager.createProject("Lossy", folder.getRoot().getPath(), "");
		((hms.model.basin.Subbasin2) project.createBasin("Basin 1", "", false).addElement("Sub-1", hms.model.optimization.ElementType.SUBBASIN))
			.setLossRate1Method(hms.model.basin.loss.LossMethod2.INITIAL_CONSTANT);
		inWindow(manager, true, pane -> {
			ProjectTreeNode basin = child(child(root(pane), Messages.getMessage("PE1_Basin")), "Basin 1");
			// Opening the basin model's node gives the subbasin its method nodes, of which the
			// loss method is the first.
			SwingUtilities.invokeAndWait(() -> pane.handleModelNode(basin));
			// the subbasin's loss method node (its first) clicked
			javax.swing.tree.TreePath loss = new javax.swing.tree.TreePath(((ProjectTreeNode)child(basin, "Sub-1").getFirstChild()).getPath());
			// Selection goes through the tree, so the tree's selection listener, not a direct
			// call, opens the tab.
			SwingUtilities.invokeAndWait(() -> pane.basinTree.setSelectionPath(loss));
			MainWindowJobsTest.settle();
			// The selection must stay on the loss node while its tab is shown.
			assertEquals(loss, pane.basinTree.getSelectionPath());
			// The selected tab of tabs2 must be the subbasin's loss tab.
			assertEquals(Messages.getMessage("ElementSubbasin_Loss_Tab"), pane.tabs2.getTitleAt(pane.tabs2.getSelectedIndex()));
		});
	}

	@Test
	public void aSubbasinsErosionNodeChosenShowsItsErosionTab() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = manager.createProject("Eroded", folder.getRoot().getPath(), "");
		hms.model.basin.BasinModel model = project.createBasin("Basin 1", "", false);
		// Sediment computation is turned on for the basin model, so the subbasin's erosion method
		// applies.
		model.setSedimentComputed(true);
		((hms.model.basin.Subbasin2) model.addElement("Sub-1", hms.model.optimization.ElementType.SUBBASIN))
			.setErosionMethod(hms.model.basin.sediment.SedimentMethod2.MUSLE);
		inWindow(manager, true, pane -> {
			ProjectTreeNode basin = child(child(root(pane), Messages.getMessage("PE1_Basin")), "Basin 1");
			SwingUtilities.invokeAndWait(() -> pane.handleModelNode(basin));
			// The erosion node is found under Sub-1 by the method's message text and handled
			// directly.
			SwingUtilities.invokeAndWait(() -> pane.handleModelNode(child(child(basin, "Sub-1"), Messages.getMessage("EMU_Name"))));
			// The selected tab must be the erosion tab.
			assertEquals(Messages.getMessage("ElementSubbasin_Erosion_Tab"), pane.tabs2.getTitleAt(pane.tabs2.getSelectedIndex()));
		});
	}

	@Test
	public void aKinematicWaveSubbasinShowsTheLossOfEachPlane() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = manager.createProject("Planes", folder.getRoot().getPath(), "");
		hms.model.basin.Subbasin2 sub = (hms.model.basin.Subbasin2) project.createBasin("Basin 1", "", false).addElement("Sub-1", hms.model.optimization.ElementType.SUBBASIN);
		// Green and Ampt loss with kinematic wave transform: the subbasin is expected to show a
		// second loss tab, one for each plane.
		sub.setLossRate1Method(hms.model.basin.loss.LossMethod2.GREEN_AND_AMPT);
		sub.setTransformMethod(hms.model.basin.transform.TransformMethod.kinematicWave);
		inWindow(manager, true, pane -> {
			// the basin model's node and then the subbasin's are chosen
			ProjectTreeNode basin = child(child(root(pane), Messages.getMessage("PE1_Basin")), "Basin 1");
			SwingUtilities.invokeAndWait(() -> pane.handleModelNode(basin));
			SwingUtilities.invokeAndWait(() -> pane.handleModelNode(child(basin, "Sub-1")));
			// Greater than 0: the second loss tab exists and is not the first tab.
			assertTrue(pane.tabs2.indexOfTab(Messages.getMessage("ElementSubbasin_Loss_Tab2")) > 0);
		});
	}

	@Test
	public void aSpillwaysNodeStaysChosenWhenItsMethodChanges() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = manager.createProject("Spillways", folder.getRoot().getPath(), "");
		hms.model.basin.RoutingReach reach = (hms.model.basin.RoutingReach) project.createBasin("Basin 1", "", false).addElement("Reservoir-1", hms.model.optimization.ElementType.RESERVOIR);
		// The structures routing component of the reservoir is cast to RoutingElement so spillways
		// can be added to it.
		hms.model.basin.RoutingElement structures = (hms.model.basin.RoutingElement) reach.selectComponent(hms.model.basin.RouteType.STRUCTURES);
		// A broad-crested spillway numbered 1, which getSpillway(1) reads back below.
		structures.addSpillway(hms.model.basin.hydraulics.HydraulicType.BROAD_CRESTED_SPILLWAY, 1);
		inWindow(manager, true, pane -> {
			ProjectTreeNode basin = child(child(root(pane), Messages.getMessage("PE1_Basin")), "Basin 1");
			SwingUtilities.invokeAndWait(() -> pane.handleModelNode(basin));
			MainWindowJobsTest.settle();
			// Looked up after settle, once the reservoir's children exist, under its spillways
			// heading.
			ProjectTreeNode spillways = child(child(basin, "Reservoir-1"), Messages.getMessage("ElementReservoir_Spillways"));
			// the spillway's node is clicked, then another method chosen in its tab
			SwingUtilities.invokeAndWait(() -> pane.basinTree.setSelectionPath(new javax.swing.tree.TreePath(((ProjectTreeNode)spillways.getFirstChild()).getPath())));
			SwingUtilities.invokeAndWait(() -> {});
			// The first combo box of the spillway's tab is its method; ROS_Name is the text for
			// the ogee method, as the assertion on the type shows.
			SwingUtilities.invokeAndWait(() -> boxes(pane).get(0).setSelectedItem(Messages.getMessage("ROS_Name")));
			// Four empty tasks let the event-thread work that follows the change of method finish.
			for (int i = 0; i < 4; i++)
				SwingUtilities.invokeAndWait(() -> {});
			// The spillway numbered 1 now has the ogee type.
			assertEquals(hms.model.basin.hydraulics.HydraulicType.OGEE_SPILLWAY, structures.getSpillway(1).getType());
			// The selection still ends at the spillway's node, whose text is the spillway caption
			// followed by a space and its number 1.
			assertEquals(Messages.getMessage("ElementReservoir_Spillway") + " 1", String.valueOf(pane.basinTree.getSelectionPath().getLastPathComponent()));
		});
	}

	@Test
	public void aDamSeepagesTabShowsAndMakesWayWhenItsReservoirIsChosenAgain() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = manager.createProject("Seepage", folder.getRoot().getPath(), "");
		hms.model.basin.RoutingReach reach = (hms.model.basin.RoutingReach) project.createBasin("Basin 1", "", false).addElement("Reservoir-1", hms.model.optimization.ElementType.RESERVOIR);
		((hms.model.basin.RoutingElement) reach.selectComponent(hms.model.basin.RouteType.STRUCTURES)).addDamSeepage(hms.model.basin.hydraulics.HydraulicType.DAM_SEEPAGE);
		inWindow(manager, true, pane -> {
			ProjectTreeNode basin = child(child(root(pane), Messages.getMessage("PE1_Basin")), "Basin 1");
			SwingUtilities.invokeAndWait(() -> pane.handleModelNode(basin));
			ProjectTreeNode reservoir = child(basin, "Reservoir-1");
			// The seepage tab's title, used to find it by index.
			String seepage = Messages.getMessage("ElementReservoir_DamSeepage_Tab");
			// its seepage's node shows the seepage's tab; the reservoir's, chosen again, shows its own alone
			SwingUtilities.invokeAndWait(() -> pane.basinTree.setSelectionPath(new javax.swing.tree.TreePath(child(reservoir, Messages.getMessage("ElementReservoir_DamSeepage")).getPath())));
			SwingUtilities.invokeAndWait(() -> {});
			// The seepage tab exists and is not the first.
			assertTrue(pane.tabs2.indexOfTab(seepage) > 0);
			SwingUtilities.invokeAndWait(() -> pane.basinTree.setSelectionPath(new javax.swing.tree.TreePath(reservoir.getPath())));
			SwingUtilities.invokeAndWait(() -> {});
			// Choosing the reservoir again drops the seepage tab, leaving the reservoir's own two
			// tabs.
			assertEquals(-1, pane.tabs2.indexOfTab(seepage));
			assertEquals(2, pane.tabs2.getTabCount());
		});
	}

	/** The combo boxes of the component editor's selected tab, in their order. */
	private static java.util.List<javax.swing.JComboBox> boxes(ModelTreePane pane)
	{
		// Searches the selected tab's component tree depth-first, so index 0 is the first box laid
		// out; tests rely on that order, such as 0 for downstream and 1 for the routing method.
		return all((java.awt.Container)pane.tabs2.getSelectedComponent(), javax.swing.JComboBox.class, new java.util.ArrayList<javax.swing.JComboBox>());
	}

	@Test
	public void aReachsRoutingMethodChosenInItsTabStaysWhenAnotherElementIsChosen() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = manager.createProject("Routing", folder.getRoot().getPath(), "");
		hms.model.basin.BasinModel model = project.createBasin("Basin 1", "", false);
		hms.model.basin.SedimentReach reach = (hms.model.basin.SedimentReach) model.addElement("Reach-1", hms.model.optimization.ElementType.REACH);
		// Muskingum-Cunge at first, so choosing Lag in the tab is a real change.
		reach.setRoutingMethod(hms.model.basin.RouteType.MUSKINGUM_CUNGE);
		// A second element whose node is chosen to leave the reach.
		model.addElement("Junction-1", hms.model.optimization.ElementType.JUNCTION);
		inWindow(manager, true, pane -> {
			ProjectTreeNode basin = child(child(root(pane), Messages.getMessage("PE1_Basin")), "Basin 1");
			SwingUtilities.invokeAndWait(() -> pane.handleModelNode(basin));
			MainWindowJobsTest.settle();
			SwingUtilities.invokeAndWait(() -> pane.handleModelNode(child(basin, "Reach-1")));
			// Lag chosen as the reach's routing method (downstream, routing, loss/gain), then the junction's node
			SwingUtilities.invokeAndWait(() -> boxes(pane).get(1).setSelectedItem(hms.model.basin.RouteType.LAG.getName()));
			// Waits for the choice's event-thread work before the junction is chosen.
			SwingUtilities.invokeAndWait(() -> {});
			SwingUtilities.invokeAndWait(() -> pane.handleModelNode(child(basin, "Junction-1")));
			// Leaving the reach for the junction must keep the change, not put Muskingum-Cunge
			// back.
			assertEquals(hms.model.basin.RouteType.LAG, reach.getRoutingMethodType());
		});
	}

	@Test
	public void aReachsLagTabReplacedAsItsDownstreamChangesIsNotShownAgain() throws Exception
	{
		// The same scenario with Lag as the starting method.
		routingTabReplacedAsTheDownstreamChanges(hms.model.basin.RouteType.LAG);
	}

	@Test
	public void aReachsKinematicWaveTabReplacedAsItsDownstreamChangesIsNotShownAgain() throws Exception
	{
		// The same scenario with kinematic wave as the starting method.
		routingTabReplacedAsTheDownstreamChanges(hms.model.basin.RouteType.KINEMATIC_WAVE);
	}

	/**
	 * Fails only if an uncaught exception reaches the event thread's handler while the downstream
	 * and then the method change; the two variants differ only in the method the reach starts
	 * with.
	 */
	private void routingTabReplacedAsTheDownstreamChanges(hms.model.basin.RouteType method) throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		// The project is made inline, since only the basin model is needed.
		hms.model.basin.BasinModel model = manager.createProject("Replaced", folder.getRoot().getPath(), "").createBasin("Basin 1", "", false);
		((hms.model.basin.SedimentReach) model.addElement("Reach-1", hms.model.optimization.ElementType.REACH, 100, 100, 50, 50)).setRoutingMethod(method);
		model.addElement("Junction-1", hms.model.optimization.ElementType.JUNCTION, 300, 200, 0, 0);
		// Holds anything thrown on the event thread, which would otherwise be printed and not fail
		// the test.
		Throwable[] thrown = new Throwable[1];
		inWindow(manager, true, pane -> {
			ProjectTreeNode basin = child(child(root(pane), Messages.getMessage("PE1_Basin")), "Basin 1");
			// Selection through the tree, then settle, so the basin's editors are open before the
			// reach is chosen.
			SwingUtilities.invokeAndWait(() -> pane.basinTree.setSelectionPath(new javax.swing.tree.TreePath(basin.getPath())));
			MainWindowJobsTest.settle();
			// The reach's node is selected and settled the same way, so its tab is the selected
			// one in tabs2.
			SwingUtilities.invokeAndWait(() -> pane.basinTree.setSelectionPath(new javax.swing.tree.TreePath(child(basin, "Reach-1").getPath())));
			MainWindowJobsTest.settle();
			// Junction-1 chosen as the downstream, then Modified Puls as the routing method
			SwingUtilities.invokeAndWait(() -> {
				// The handler is set on the event thread itself, so exceptions from events it
				// dispatches after this task are captured; it stays until it is reset below.
				Thread.currentThread().setUncaughtExceptionHandler((t, e) -> thrown[0] = e);
				// Box 0 of the reach's tab is its downstream and box 1 its routing method.
				boxes(pane).get(0).setSelectedItem("Junction-1");
				boxes(pane).get(1).setSelectedItem(hms.model.basin.RouteType.MODIFIED_PULS.getName());
			});
			// Lets the work started by both choices run while the handler is still set.
			MainWindowJobsTest.settle();
			// The handler is removed on the same thread, since the event thread outlives this
			// window and later tests must not feed it.
			SwingUtilities.invokeAndWait(() -> Thread.currentThread().setUncaughtExceptionHandler(null));
		});
		// Checked after the window closes, so an exception during the close would also have been
		// captured.
		assertNull(thrown[0]);
	}

	@Test
	public void anElementChosenInTheTreeIsSelectedOnTheMap() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = manager.createProject("Chosen", folder.getRoot().getPath(), "");
		hms.model.basin.BasinModel model = project.createBasin("Basin 1", "", false);
		// Kept so the map's selection can be compared with this very element.
		hms.model.basin.BasinElement2 upper = model.addElement("Upper", hms.model.optimization.ElementType.SUBBASIN);
		model.addElement("Outlet", hms.model.optimization.ElementType.JUNCTION);
		inWindow(manager, true, pane -> {
			ProjectTreeNode basin = child(child(root(pane), Messages.getMessage("PE1_Basin")), "Basin 1");
			// the basin's node opens its map, then the subbasin's node is chosen
			SwingUtilities.invokeAndWait(() -> pane.basinTree.setSelectionPath(new javax.swing.tree.TreePath(basin.getPath())));
			MainWindowJobsTest.settle();
			SwingUtilities.invokeAndWait(() -> pane.basinTree.setSelectionPath(new javax.swing.tree.TreePath(child(basin, "Upper").getPath())));
			MainWindowJobsTest.settle();
			// The frame reports Upper as its only selected item.
			assertEquals(java.util.Arrays.asList("Upper"), pane.frame.getSelectedItems());
			// The basin glyph of the map panel holds the selection; exactly one entry is expected.
			java.util.Vector selected = pane.frame.getDesktopPane().getMapPanel().getBasinGlyph().getSelectionVector();
			assertEquals(1, selected.size());
			// Compared by identity with ==, so the selected object must be the element itself, not
			// a copy.
			assertTrue(((hec.map.MapGlyph.Selection)selected.get(0)).object == upper);
		});
	}

	@Test
	public void aReachsChannelLossShownWithNothingTypedLeavesItsRunsResultsCurrent() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = manager.createProject("Shown", folder.getRoot().getPath(), "");
		hms.model.basin.BasinModel model = project.createBasin("Basin", "", false);
		((hms.model.basin.GagedFlowElement) model.addElement("Source-A", hms.model.optimization.ElementType.SOURCE)).setConstantValueText("10");
		// The reach receives flow from the source through the connection made below.
		hms.model.basin.SedimentReach reach = (hms.model.basin.SedimentReach) model.addElement("Reach-1", hms.model.optimization.ElementType.REACH);
		// STRADDLE_STAGGER routing returns a LagStraddleRoute, whose lag and duration are set as
		// text.
		hms.model.basin.reach.LagStraddleRoute route = (hms.model.basin.reach.LagStraddleRoute) reach.setRoutingMethod(hms.model.basin.RouteType.STRADDLE_STAGGER);
		route.setLag("60");
		route.setStraddleDuration("60");
		// A constant channel loss, so the reach's Loss/Gain tab has values to show.
		hms.model.basin.channelloss.ConstantChannelLoss loss = (hms.model.basin.channelloss.ConstantChannelLoss) reach.setChannelLossMethod(hms.model.basin.channel.ChannelLossType.CONSTANT);
		// Flow rate and fraction are parsed from text, as the tab would hold them.
		loss.parseFlowRate("1");
		loss.parseFraction("0.1");
		// Connects the source downstream to the reach.
		model.connectElements("Source-A", "Reach-1", false);
		project.newMet("Met", "", false);
		// Adds Run 1 over one day through another test's helper, with the met model made above.
		hms.model.optimization.DepthAreaAnalysisTest.addRun(project, new hec.heclib.util.HecTime("01Jan2000", "0000"), new hec.heclib.util.HecTime("02Jan2000", "0000"));
		// The error list is the failure message, so a failed compute shows its reason.
		assertEquals(hms.ErrorProcessor.messageList().toString(), 0, project.computeModel(false));
		inWindow(manager, true, pane -> {
			ProjectTreeNode basin = child(child(root(pane), Messages.getMessage("PE1_Basin")), "Basin");
			SwingUtilities.invokeAndWait(() -> pane.handleModelNode(basin));
			MainWindowJobsTest.settle();
			// the reach's node chosen, nothing typed in its Loss/Gain tab, then the basin's again
			SwingUtilities.invokeAndWait(() -> pane.handleModelNode(child(basin, "Reach-1")));
			// Leaving the reach for the basin model applies the reach's tabs, although nothing was
			// typed in them.
			SwingUtilities.invokeAndWait(() -> pane.handleModelNode(basin));
			// The run's results must still count as available: a look that types nothing must not
			// put them out of date.
			assertTrue(project.getDataStore().getElementSet("Run 1").isAvailable());
		});
	}

	@Test
	public void theChannelTabShowsTheRowsOfTheShapeChosen() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = manager.createProject("Shapes", folder.getRoot().getPath(), "");
		hms.model.basin.SedimentReach reach = (hms.model.basin.SedimentReach) project.createBasin("Basin 1", "", false).addElement("Reach-1", hms.model.optimization.ElementType.REACH);
		// Muskingum-Cunge routing, whose tab holds the channel shape.
		reach.setRoutingMethod(hms.model.basin.RouteType.MUSKINGUM_CUNGE);
		inWindow(manager, true, pane -> {
			ProjectTreeNode basin = child(child(root(pane), Messages.getMessage("PE1_Basin")), "Basin 1");
			SwingUtilities.invokeAndWait(() -> pane.handleModelNode(basin));
			MainWindowJobsTest.settle();
			// the reach's routing node opens its Muskingum-Cunge tab, a trapezoid; a circle is chosen
			SwingUtilities.invokeAndWait(() -> pane.handleModelNode((ProjectTreeNode)child(basin, "Reach-1").getFirstChild()));
			// Box 0 of the Muskingum-Cunge tab is the channel shape.
			SwingUtilities.invokeAndWait(() -> boxes(pane).get(0).setSelectedItem(Messages.getMessage("HMC_Circle_L")));
			// Every label of the selected tab, in layout order.
			java.util.List<javax.swing.JLabel> labels = all((java.awt.Container)pane.tabs2.getSelectedComponent(), javax.swing.JLabel.class, new java.util.ArrayList<javax.swing.JLabel>());
			// Only visible labels count, so rows kept but hidden do not: a diameter row must show
			// and no bottom-width row.
			assertTrue(labels.stream().anyMatch(l -> l.isVisible() && l.getText().startsWith(Messages.getMessage("HMC_Diameter_L"))));
			assertTrue(labels.stream().noneMatch(l -> l.isVisible() && l.getText().startsWith(Messages.getMessage("HMC_Bwidth_L"))));
		});
	}

	@Test
	public void aDiversionsDivertTabFollowsTheMethodChosen() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = manager.createProject("Divert", folder.getRoot().getPath(), "");
		// A diversion with no divert method yet.
		project.createBasin("Basin 1", "", false).addElement("Diversion-1", hms.model.optimization.ElementType.DIVERSION);
		inWindow(manager, true, pane -> {
			ProjectTreeNode basin = child(child(root(pane), Messages.getMessage("PE1_Basin")), "Basin 1");
			SwingUtilities.invokeAndWait(() -> pane.handleModelNode(basin));
			MainWindowJobsTest.settle();
			SwingUtilities.invokeAndWait(() -> pane.handleModelNode(child(basin, "Diversion-1")));
			// the divert method (downstream, divert to, method) chosen in the diversion's tab
			SwingUtilities.invokeAndWait(() -> boxes(pane).get(2).setSelectedItem(Messages.getMessage("DLW_Name")));
			// Three empty tasks let the tab's change follow the choice.
			for (int i = 0; i < 3; i++)
				SwingUtilities.invokeAndWait(() -> {});
			// The divert tab exists and is not the first.
			assertTrue(pane.tabs2.indexOfTab(Messages.getMessage("ElementDiversion_Divert_Tab")) > 0);
		});
	}

	@Test
	public void aBasinModelOpensUnaskedWhenNoneIsOpen() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = manager.createProject("Unasked", folder.getRoot().getPath(), "");
		project.createBasin("Basin 1", "", false);
		// Closing the basin leaves no basin model open, which is the case under test.
		project.closeBasin(false, true);
		inWindow(manager, true, pane -> {
			// Holds what loadReachBasin returns, read from the test thread.
			Object[] opened = new Object[1];
			// as selecting the basin model's node does
			SwingUtilities.invokeLater(() -> opened[0] = pane.loadReachBasin("Basin 1"));
			// Up to 50 waits of 100 ms for a non-null result.
			for (int i = 0; i < 50 && opened[0] == null; i++)
				Thread.sleep(100);
			// a prompt shown instead is closed, which declines the change
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w instanceof javax.swing.JDialog && w.isShowing())
					w.dispose();
			// Non-null means the basin model opened; a null result after the wait fails the test.
			assertNotNull(opened[0]);
		});
	}

	@Test
	public void aMeteorologicModelsEditorsCloseWhenItsRunSwitchesToAnother() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = manager.createProject("Switched", folder.getRoot().getPath(), "");
		project.createBasin("Basin", "", false).addElement("Sub-1", hms.model.optimization.ElementType.SUBBASIN);
		project.newMet("Met B", "", false);
		// Writes the open met model, Met B, before Met A is made.
		project.saveMet();
		hms.model.precip.BasinModel met = project.newMet("Met A", "", false);
		met.setPrecipitationMethod(hms.model.precip.StormType.weightedGages);
		// Links Met A to Basin, whose tree then lists Sub-1 under it.
		met.updateBasinModelReference("Basin", true);
		// Met A is saved too, so both models exist before the run names them.
		project.saveMet();
		project.newControl("Control", "", false);
		// Run 1 starts with Met A.
		project.addRun("Run 1", "", "Basin", "Met A", "Control");
		inWindow(manager, true, pane -> {
			ProjectTreeNode node = child(child(root(pane), Messages.getMessage("PE1_Met")), "Met A");
			// the subbasin's gage weights are open when the run is switched to the other model
			SwingUtilities.invokeAndWait(() -> pane.handleModelNode(node));
			// The first child of Sub-1 is its gage weights node.
			SwingUtilities.invokeAndWait(() -> pane.handleModelNode((ProjectTreeNode)child(node, "Sub-1").getFirstChild()));
			// The met model's editor and the weights tab.
			assertEquals(2, pane.tabs2.getTabCount());
			// The run now names Met B, while Met A stays the open model with its tabs.
			project.getDataStore().getRun("Run 1").setPrecip("Met B", false);
			// as Compute Run does: the open tabs refreshed, then the run's model opened
			SwingUtilities.invokeAndWait(() -> pane.refreshTabs2());
			// Then the model is saved and Met B opened from the test thread, as the comment above
			// says Compute Run does.
			project.saveMet();
			project.openMetModel("Met B");
			// Waits for the event-thread work that opening Met B queued.
			SwingUtilities.invokeAndWait(() -> {});
			// Met B is now the open data set and none of Met A's tabs remain.
			assertEquals("Met B", project.getDataSet().getName());
			assertEquals(0, pane.tabs2.getTabCount());
		});
	}

	/** A project whose meteorologic model, open, has temperature index snowmelt for Sub-1. */
	private static ModelManager snowProject(ProjectManager manager, String name, java.io.File folder)
	{
		// Every project made here has one basin, Basin, with one subbasin, Sub-1.
		ModelManager project = manager.createProject(name, folder.getPath(), "");
		project.createBasin("Basin", "", false).addElement("Sub-1", hms.model.optimization.ElementType.SUBBASIN);
		hms.model.precip.BasinModel met = project.newMet("Met 1", "", false);
		// Temperature index snowmelt; tests read Sub-1's snowmelt element as an
		// ElevationBandSnowModel.
		met.setSnowmeltMethod(hms.model.precip.SnowmeltMethod.tempIndex);
		// Links the met model to Basin, so the tree lists Sub-1 under it.
		met.updateBasinModelReference("Basin", true);
		// A temperature gage named T1 that the snowmelt tab can choose.
		DataCache.getTimeSeriesManager().addGage("T1", "", SeriesCategory.TEMPERATURE);
		return project;
	}

	/** The met model's node, its children loaded as selecting it does. */
	private static ProjectTreeNode metNode(ModelTreePane pane) throws Exception
	{
		// Found under the meteorologic heading by the name snowProject gives the model.
		ProjectTreeNode node = child(child(root(pane), Messages.getMessage("PE1_Met")), "Met 1");
		// Handled on the event thread before returning, so callers find the method node and Sub-1
		// under it.
		SwingUtilities.invokeAndWait(() -> pane.handleModelNode(node));
		return node;
	}

	@Test
	public void aBandAddedFromASubbasinsSnowmeltNodeShowsUnderItAndTheTabKeepsItsEdits() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = snowProject(manager, "Bands", folder.getRoot());
		inWindow(manager, true, pane -> {
			ProjectTreeNode met = metNode(pane);
			// the method's node has no menu; the subbasin's snowmelt node offers the band
			ProjectTreeNode method = child(met, Messages.getMessage("TempIndex_Name"));
			// The method's node is selected first, as a user would see it.
			SwingUtilities.invokeAndWait(() -> pane.basinTree.setSelectionPath(new javax.swing.tree.TreePath(method.getPath())));
			// createPopupMenu returns null for the method's node: it has no menu.
			assertNull(pane.listener.createPopupMenu(method, 0));
			// Sub-1's own snowmelt node, also named by the method's text.
			ProjectTreeNode snow = child(child(met, "Sub-1"), Messages.getMessage("TempIndex_Name"));
			// Selecting it opens the subbasin's snowmelt tab in rdiiView.
			SwingUtilities.invokeAndWait(() -> pane.basinTree.setSelectionPath(new javax.swing.tree.TreePath(snow.getPath())));
			SwingUtilities.invokeAndWait(() -> {
				// the index precipitation typed in the subbasin's tab, then the menu item clicked
				field((java.awt.Container) pane.rdiiView, Messages.getMessage("TempIndex_IndexPrecip_L")).setText("3");
				// The menu is built and its Add Band item clicked in the same event-thread task as
				// the typing, so the typed value has not yet been applied when the band is added.
				for (java.awt.Component c : pane.listener.createPopupMenu(snow, 0).getComponents())
					if (Messages.getMessage("PE1_Popup_MetSnow_AddBand").equals(((javax.swing.JMenuItem) c).getText()))
						((javax.swing.JMenuItem) c).doClick();
			});
			// Two settles, so work queued by the first settled work also runs.
			MainWindowJobsTest.settle();
			MainWindowJobsTest.settle();
			// The new band is listed under the subbasin's snowmelt node.
			assertNotNull(child(snow, "Band 1"));
			// Choosing the met model's node applies the subbasin's tab; the typed 3 must then be
			// held by the element.
			SwingUtilities.invokeAndWait(() -> pane.handleModelNode(met));
			assertEquals(3.0, ((hms.model.precip.ElevationBandSnowModel) project.getDataSet().getSubbasin("Sub-1").getSnowmeltElement())
				.getIndexPrecipitation().getDoubleValue(), 1e-9);
		});
	}

	@Test
	public void aBandRemovedByItsMenuLeavesTheTree() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		// No delete warning, so the Remove Band click removes the band at once.
		manager.programSettings().setWarnDelete(false);
		ModelManager project = snowProject(manager, "Removed", folder.getRoot());
		inWindow(manager, true, pane -> {
			ProjectTreeNode snow = child(child(metNode(pane), "Sub-1"), Messages.getMessage("TempIndex_Name"));
			((hms.model.precip.ElevationBandSnowModel) project.getDataSet().getSubbasin("Sub-1").getSnowmeltElement()).addBand("Band 1");
			// Lets the tree list the band added from the test thread.
			MainWindowJobsTest.settle();
			ProjectTreeNode band = child(snow, "Band 1");
			SwingUtilities.invokeAndWait(() -> {
				// The band's node is selected before its menu is built, as a right-click would do.
				pane.basinTree.setSelectionPath(new javax.swing.tree.TreePath(band.getPath()));
				// The menu of the band's node, with its Remove Band item clicked.
				for (java.awt.Component c : pane.listener.createPopupMenu(band, 0).getComponents())
					if (Messages.getMessage("PE1_Popup_MetBand_RemoveBand").equals(((javax.swing.JMenuItem) c).getText()))
						((javax.swing.JMenuItem) c).doClick();
			});
			MainWindowJobsTest.settle();
			MainWindowJobsTest.settle();
			// The band's node is gone from the snowmelt node.
			assertNull(child(snow, "Band 1"));
		});
	}

	@Test
	public void theTemperatureIndexTabGivesTheSnowLimitAndGroundMeltAsRatesADay() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		snowProject(manager, "Rates", folder.getRoot());
		inWindow(manager, true, pane -> {
			ProjectTreeNode method = child(metNode(pane), Messages.getMessage("TempIndex_Name"));
			SwingUtilities.invokeAndWait(() -> pane.basinTree.setSelectionPath(new javax.swing.tree.TreePath(method.getPath())));
			MainWindowJobsTest.settle();
			// the snow pack compares the snow limit with the rain's rate and melts the ground melt each day
			java.util.List<String> captions = new java.util.ArrayList<>();
			// Every label of the method's tab in dwfView, in layout order.
			for (javax.swing.JLabel label : all(pane.dwfView, javax.swing.JLabel.class, new java.util.ArrayList<>()))
				captions.add(label.getText());
			// The caption is followed by the unit in parentheses, MM/DAY, and must match exactly.
			assertTrue(captions.toString(), captions.contains(Messages.getMessage("TempIndex_SnowLimit_L") + " (MM/DAY)"));
			// The ground melt caption carries the same rate unit.
			assertTrue(captions.toString(), captions.contains(Messages.getMessage("TempIndex_GroundMelt_L") + " (MM/DAY)"));
		});
	}

	@Test
	public void aPrecipitationGridChosenInItsTabIsKeptWhenAnotherNodeIsChosen() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = manager.createProject("Gridded", folder.getRoot().getPath(), "");
		project.createBasin("Basin", "", false);
		// G1 must exist as a precipitation grid before the met model's tab can choose it.
		DataCache.getGridManager().addGrid("G1", "", hms.model.data.ParameterType2.precipitation);
		hms.model.precip.BasinModel met = project.newMet("Met 1", "", false);
		// Gridded precipitation, whose node is the met model's first child.
		met.setPrecipitationMethod(hms.model.precip.StormType.griddedPrecipitation);
		inWindow(manager, true, pane -> {
			ProjectTreeNode node = metNode(pane);
			// its Gridded Precipitation node, G1 chosen in its tab, then the model's node
			SwingUtilities.invokeAndWait(() -> pane.handleModelNode((ProjectTreeNode)node.getFirstChild()));
			// Box 0 of the gridded precipitation tab lists the grids.
			SwingUtilities.invokeAndWait(() -> boxes(pane).get(0).setSelectedItem("G1"));
			// Leaving for the model's node applies the tab.
			SwingUtilities.invokeAndWait(() -> pane.handleModelNode(node));
			// The method keeps G1 after the tab is left.
			assertEquals("G1", ((hms.model.precip.M3GridMethod)met.getPrecipMethod()).getDataName());
		});
	}

	@Test
	public void aSubbasinsSnowmeltTabSetsItsTemperatureGageAndLapseRate() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = snowProject(manager, "Lapse", folder.getRoot());
		inWindow(manager, true, pane -> {
			ProjectTreeNode met = metNode(pane);
			SwingUtilities.invokeAndWait(() -> {
				// All steps share one event-thread task, so nothing is applied in between.
				pane.handleModelNode(child(child(met, "Sub-1"), Messages.getMessage("TempIndex_Name")));
				// The first combo box anywhere in tabs2 is the temperature gage, set to T1.
				all(pane.tabs2, javax.swing.JComboBox.class, new java.util.ArrayList<javax.swing.JComboBox>()).get(0).setSelectedItem("T1");
				// The lapse rate field is found by its caption in rdiiView.
				field((java.awt.Container) pane.rdiiView, Messages.getMessage("TempIndex_LapseRate_L")).setText("-3");
				// Leaving for the met model's node applies the tab before the task ends.
				pane.handleModelNode(met);
			});
			hms.model.precip.ElevationBandSnowModel snow = (hms.model.precip.ElevationBandSnowModel) project.getDataSet().getSubbasin("Sub-1").getSnowmeltElement();
			// The element holds T1 and a lapse rate of -3.
			assertEquals("T1", snow.getDataSetName());
			assertEquals(-3.0, snow.getParameter().getDoubleValue(), 1e-9);
		});
	}

	@Test
	public void anEditOfTheSnowmeltMethodAfterASaveIsSavedAgain() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = snowProject(manager, "Resaved", folder.getRoot());
		// Saved before the window opens, so the model starts unmodified.
		project.saveMet();
		inWindow(manager, true, pane -> {
			ProjectTreeNode met = metNode(pane);
			SwingUtilities.invokeAndWait(() -> {
				pane.handleModelNode(child(met, Messages.getMessage("TempIndex_Name")));
				// The base temperature is typed into the method's tab in dwfView.
				field(pane.dwfView, Messages.getMessage("TempIndex_BaseTemp_L")).setText("31");
				pane.handleModelNode(met);
			});
			// After a save, an edit must mark the model modified again.
			assertTrue(project.getDataSet().isModified());
		});
	}

	@Test
	public void aLookAtTheSnowmeltMethodAfterASaveLeavesItUnchanged() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = snowProject(manager, "Looked", folder.getRoot());
		inWindow(manager, true, pane -> {
			ProjectTreeNode met = metNode(pane);
			// the model saved, the method's node shown and another chosen, twice: the first look
			// gives the new method its ground melt method, the second changes nothing
			for (int i = 0; i < 2; i++) {
				// Each pass saves first, so only what the look itself changed would remain.
				project.saveMet();
				SwingUtilities.invokeAndWait(() -> {
					pane.handleModelNode(child(met, Messages.getMessage("TempIndex_Name")));
					pane.handleModelNode(met);
				});
			}
			// After the second save and look, nothing remains modified.
			assertFalse(project.getDataSet().isModified());
		});
	}

	/** The met model's editor shown and its tabs removed to the last, as a saved met model's are: the pane goes on, applying no tab that is gone. */
	@Test
	public void theTabsOfAnEditorRemovedToTheLastLeaveThePaneWorking() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		snowProject(manager, "Emptied", folder.getRoot());
		inWindow(manager, true, pane -> {
			// Opens the met model's editor through its node.
			metNode(pane);
			SwingUtilities.invokeAndWait(() -> {
				// Removes tabs one at a time from the front until none remain; the test passes if
				// the pane throws nothing meanwhile.
				while (pane.tabs2.getTabCount() > 0)
					pane.tabs2.removeTabAt(0);
			});
		});
	}

	/** Saved tables looked at, one with values and one with none, keep their time, by which the results of the runs that read them are judged. */
	@Test
	public void aLookAtAPairedDataTableAfterASaveLeavesItUnchanged() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = snowProject(manager, "Tabled", folder.getRoot());
		// AM1 is given values; AM2 below is left with none.
		hms.model.data.PairedDataTable table = DataCache.getPairedDataManager().addPairedData("AM1", "", hms.model.data.PairedDataType.ATI_MELT_RATE);
		// Two pairs: 0 with 0.1 and 100 with 0.2.
		table.setValues(new hec.heclib.util.HecDoubleArray(new double[] {0, 100}), new hec.heclib.util.HecDoubleArray(new double[] {0.1, 0.2}));
		hms.model.data.PairedDataTable empty = DataCache.getPairedDataManager().addPairedData("AM2", "", hms.model.data.PairedDataType.ATI_MELT_RATE);
		// runAll returns 0 before the window opens, so both tables start unmodified.
		assertEquals(0, project.runAll());
		inWindow(manager, true, pane -> {
			// The ATI melt-rate tables sit under their own heading below the paired-data heading.
			ProjectTreeNode tables = child(child(root(pane), Messages.getMessage("PE1_PD")), Messages.getMessage("PE1_AtiMelt"));
			SwingUtilities.invokeAndWait(() -> {
				// Both tables are looked at and then left for the basin heading in one task.
				pane.handleModelNode(child(tables, "AM1"));
				pane.handleModelNode(child(tables, "AM2"));
				pane.handleModelNode(child(root(pane), Messages.getMessage("PE1_Basin")));
			});
			// Neither table may be marked modified by a look alone.
			assertFalse(table.isModified() || empty.isModified());
		});
	}

	/** The text field in the row of the label that starts with the caption, in the panel or a panel within it. */
	public static javax.swing.JTextField field(java.awt.Container panel, String caption)
	{
		// Depth-first over the panel's components: a JLabel whose text starts with the caption,
		// followed immediately in the same container by a JTextField, yields that field; otherwise
		// each component is searched in turn and the first match wins. Returns null when nothing
		// matches, and a label with null text would throw in startsWith.
		java.awt.Component[] c = panel.getComponents();
		for (int i = 0; i < c.length; i++) {
			// Checking i against c.length - 1 keeps c[i + 1] in range for the last component.
			if (i < c.length - 1 && c[i] instanceof javax.swing.JLabel && ((javax.swing.JLabel)c[i]).getText().startsWith(caption)
				&& c[i + 1] instanceof javax.swing.JTextField)
				return (javax.swing.JTextField)c[i + 1];
			// Every Swing component is a Container, so this also recurses into labels and fields,
			// which return null when they hold no match.
			javax.swing.JTextField f = c[i] instanceof java.awt.Container ? field((java.awt.Container)c[i], caption) : null;
			if (f != null)
				return f;
		}
		return null;
	}

	@Test
	public void aGagesEditorKeepsItsEditsAndItsTimeWindowListsItsTimes() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		manager.createProject("Edits", folder.getRoot().getPath(), "");
		hms.model.data.Gage gage = DataCache.getTimeSeriesManager().addGage("Gage 1", "", SeriesCategory.PRECIPITATION);
		inWindow(manager, true, pane -> {
			ProjectTreeNode node = child(child(child(root(pane), Messages.getMessage("PE1_TS")), Messages.getMessage("PE1_Precip")), "Gage 1");
			// the gage's node is shown, its fields typed in, and another node chosen
			SwingUtilities.invokeAndWait(() -> pane.handleModelNode(node));
			// Typed from the test thread, outside invokeAndWait, before another node is chosen.
			field(pane.profileView, "Description").setText("rain");
			field(pane.profileView, "Latitude Degrees").setText("38");
			field(pane.profileView, "Latitude Minutes").setText("30");
			// Choosing the gage's first child applies the gage tab: 38 degrees and 30 minutes give
			// 38 + 30/60 = 38.5.
			SwingUtilities.invokeAndWait(() -> pane.handleModelNode((ProjectTreeNode)node.getFirstChild()));
			assertEquals("rain", gage.getDescription());
			assertEquals(38.5, gage.getLatitude().getDegrees(), 1e-9);
			// the window of a gage without values lists its times, to be filled in
			javax.swing.JTable table = (javax.swing.JTable)((javax.swing.JScrollPane)pane.dataSetModel.getComponent(0)).getViewport().getView();
			// The window of the gage without values lists 97 times.
			assertEquals(97, table.getRowCount());
		});
	}

	/** Its first value is kept, so editing starts in the first cell that can be edited. */
	@Test
	public void aFlowGagesTimeWindowStartsEditingItsFirstValue() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		manager.createProject("Flows", folder.getRoot().getPath(), "");
		DataCache.getTimeSeriesManager().addGage("Gage 1", "", SeriesCategory.FLOW);
		inWindow(manager, true, pane -> {
			ProjectTreeNode node = child(child(child(root(pane), Messages.getMessage("PE1_TS")), Messages.getMessage("PE1_Discharge")), "Gage 1");
			// The gage's first child is its time window.
			SwingUtilities.invokeAndWait(() -> pane.handleModelNode((ProjectTreeNode)node.getFirstChild()));
			// Two empty tasks let the table start editing.
			SwingUtilities.invokeAndWait(() -> {});
			SwingUtilities.invokeAndWait(() -> {});
			javax.swing.JTable table = (javax.swing.JTable)((javax.swing.JScrollPane)pane.dataSetModel.getComponent(0)).getViewport().getView();
			// Editing has started in column 1, the first cell that can be edited, per the method's
			// comment.
			assertEquals(1, table.getEditingColumn());
		});
	}

	/** A time window's node shows its new times: after its gage's interval, and its end in its own editor, changed. */
	@Test
	public void aTimeWindowsNodeFollowsItsNewTimes() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		manager.createProject("Windows", folder.getRoot().getPath(), "");
		hms.model.data.Gage gage = DataCache.getTimeSeriesManager().addGage("Gage 1", "", SeriesCategory.PRECIPITATION);
		inWindow(manager, true, pane -> {
			ProjectTreeNode node = child(child(child(root(pane), Messages.getMessage("PE1_TS")), Messages.getMessage("PE1_Precip")), "Gage 1");
			// as the gage editor's Time Interval set to 1 Hour does: its 97 values now end 96 hours on
			gage.setInterval(60, true);
			// Waits for the tree to follow the interval change.
			SwingUtilities.invokeAndWait(() -> {});
			// A window's node text is its start and end times, and here the end follows the new
			// interval.
			ProjectTreeNode window = child(node, "01Jan2000, 00:00 - 05Jan2000, 01:00");
			assertNotNull(window);
			// the window's node chosen, its End Time typed, and its gage's node chosen
			SwingUtilities.invokeAndWait(() -> pane.handleModelNode(window));
			// A new end time is typed into the window's editor in flowView.
			field(pane.flowView, "End Time").setText("12:00");
			// Choosing the gage's node applies the window's editor.
			SwingUtilities.invokeAndWait(() -> pane.handleModelNode(node));
			// Waits for the tree's update before the node with the new end is looked up.
			SwingUtilities.invokeAndWait(() -> {});
			// The window's node now shows the typed end time.
			assertNotNull(child(node, "01Jan2000, 00:00 - 05Jan2000, 12:00"));
		});
	}

	/** Delete Time Window of the node's menu, as a right-click gives it, drops the window and its node, and closes its tabs, whose apply would add it back. */
	@Test
	public void aTimeWindowDeletedByItsMenuLeavesTheGageAndTheTree() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		// No delete warning, so the menu item deletes at once.
		manager.programSettings().setWarnDelete(false);
		manager.createProject("Deleted", folder.getRoot().getPath(), "");
		hms.model.data.Gage gage = DataCache.getTimeSeriesManager().addGage("Gage 1", "", SeriesCategory.PRECIPITATION);
		// The first of two windows, ending six hours after its start.
		gage.setTimeWindow(new hec.heclib.util.HecTime("01Jan2000", "0000"), new hec.heclib.util.HecTime("01Jan2000", "0600"));
		// The second window, ending three hours after its start, is the one deleted below.
		gage.setTimeWindow(new hec.heclib.util.HecTime("01Jan2000", "0000"), new hec.heclib.util.HecTime("01Jan2000", "0300"));
		inWindow(manager, true, pane -> {
			ProjectTreeNode node = child(child(child(root(pane), Messages.getMessage("PE1_TS")), Messages.getMessage("PE1_Precip")), "Gage 1");
			ProjectTreeNode window = child(node, "01Jan2000, 00:00 - 01Jan2000, 03:00");
			// The window's node is selected, opening its tabs.
			SwingUtilities.invokeAndWait(() -> pane.basinTree.setSelectionPath(new javax.swing.tree.TreePath(window.getPath())));
			MainWindowJobsTest.settle();
			SwingUtilities.invokeAndWait(() -> {
				// The node's menu, with its Delete Time Window item clicked.
				for (java.awt.Component c : pane.listener.createPopupMenu(window, 0).getComponents())
					if (Messages.getMessage("PE1_Popup_Gage_DeleteWindow").equals(((javax.swing.JMenuItem) c).getText()))
						((javax.swing.JMenuItem) c).doClick();
			});
			MainWindowJobsTest.settle();
			MainWindowJobsTest.settle();
			// One window is left, the six-hour one, and the node of the deleted one is gone.
			assertEquals(1, gage.getTimeWindows().size());
			assertNull(child(node, "01Jan2000, 00:00 - 01Jan2000, 03:00"));
			// the open tabs applied, as File > Save does
			SwingUtilities.invokeAndWait(() -> pane.validateAllTabs());
			// Still one window: the closed tabs did not add the deleted window back.
			assertEquals(1, gage.getTimeWindows().size());
		});
	}

	/** Its gage's interval changed in the gage's tab, then the window's node chosen at once. */
	@Test
	public void aTimeWindowChosenRightAfterItsGagesIntervalChangedOpens() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		manager.createProject("Interval", folder.getRoot().getPath(), "");
		DataCache.getTimeSeriesManager().addGage("Gage 1", "", SeriesCategory.PRECIPITATION);
		inWindow(manager, true, pane -> {
			ProjectTreeNode node = child(child(child(root(pane), Messages.getMessage("PE1_TS")), Messages.getMessage("PE1_Precip")), "Gage 1");
			// Opens the gage's tab.
			SwingUtilities.invokeAndWait(() -> pane.handleModelNode(node));
			// The interval box is found as the one showing 15 Minutes; index 10 is chosen in it.
			SwingUtilities.invokeAndWait(() -> boxes(pane).stream().filter(b -> "15 Minutes".equals(String.valueOf(b.getSelectedItem()))).findFirst().get().setSelectedIndex(10));
			// The window's node is chosen at once, before the interval's effects have run.
			SwingUtilities.invokeAndWait(() -> pane.basinTree.setSelectionPath(new javax.swing.tree.TreePath(((ProjectTreeNode)node.getFirstChild()).getPath())));
			// Four empty tasks let the queued work run.
			for (int i = 0; i < 4; i++)
				SwingUtilities.invokeAndWait(() -> {});
			// The window's editor shows the new end time, and the selected node's text shows the
			// same end.
			assertEquals("01:00", field(pane.flowView, "End Time").getText());
			assertEquals("01Jan2000, 00:00 - 05Jan2000, 01:00", String.valueOf(pane.basinTree.getSelectionPath().getLastPathComponent()));
		});
	}

	/** Its results saved with it are listed in the Results tab, as after a compute, and can be shown. */
	@Test
	public void aReopenedProjectsRunListsItsResults() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = manager.createProject("Reopened", folder.getRoot().getPath(), "");
		((hms.model.basin.GagedFlowElement)project.createBasin("Basin", "", false).addElement("Source-A", hms.model.optimization.ElementType.SOURCE)).setConstantValueText("10");
		project.newMet("Met", "", false);
		hms.model.optimization.DepthAreaAnalysisTest.addRun(project, new hec.heclib.util.HecTime("01Jan2000", "0000"), new hec.heclib.util.HecTime("02Jan2000", "0000"));
		// Computes Run 1 before the project is saved.
		assertEquals(0, project.computeModel(false));
		// File > Save, then the project closed and opened again
		assertEquals(0, project.runAll());
		// The project is closed, then opened again from the path held in its title.
		manager.closeProject();
		manager.openProject(new java.io.File(project.getTitle()), new java.util.HashMap());
		// A hidden window is enough, because only run tree nodes are read.
		inWindow(manager, false, pane -> {
			// The run's node must list a summary table and its elements.
			ProjectTreeNode run = pane.findRunsNode("Run 1");
			assertNotNull(child(run, Messages.getMessage("PE3_RunSummary_Table")));
			// The source's results must count as available.
			assertTrue(child(run, "Source-A").isAvailable());
		});
	}

	@Test
	public void aGridAddedInTheGridDataManagerShowsInTheTree() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		manager.createProject("Grids", folder.getRoot().getPath(), "");
		inWindow(manager, false, pane -> {
			// The grid is added after the window exists, so the tree must follow it.
			DataCache.getGridManager().addGrid("Grid A", "", hms.model.data.ParameterType2.precipitation);
			// Waits for the tree's update.
			SwingUtilities.invokeAndWait(() -> {});
			// The grid sits under the precipitation grid heading.
			assertNotNull(child(child(child(root(pane), Messages.getMessage("PE1_GRID")), Messages.getMessage("PE1_Grid_Precip")), "Grid A"));
		});
	}

	@Test
	public void aDepthAreaAnalysisAddedAfterAFrequencyAnalysisShowsInTheTree() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = manager.createProject("Analysed", folder.getRoot().getPath(), "");
		inWindow(manager, false, pane -> {
			// as Compute > Create Analysis... does, a frequency analysis (not listed) first
			project.getPairedDataStore().addAnalysis("Frequency 1", hms.model.optimization.ElementKind.FREQUENCY_CURVE);
			// Waits for the tree's update after the frequency analysis.
			SwingUtilities.invokeAndWait(() -> {});
			// The depth-area analysis is added second.
			project.getPairedDataStore().addAnalysis("Analysis 1", hms.model.optimization.ElementKind.DEPTH_AREA);
			SwingUtilities.invokeAndWait(() -> {});
			// It must still be found after the frequency analysis.
			assertNotNull(pane.findDepthAreaNode("Analysis 1"));
		});
	}

	@Test
	public void aDeletedProjectLeavesTheTree() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		manager.createProject("Deleted", folder.getRoot().getPath(), "");
		inWindow(manager, false, pane -> {
			// Deletes the open project from the test thread.
			manager.deleteProject(true, true);
			// Waits for the deletion's event-thread work; the tree must then be left with no model
			// at all, not an empty one.
			SwingUtilities.invokeAndWait(() -> {});
			// the tree shows no project
			assertNull(pane.basinTree.getModel());
		});
	}

	@Test
	public void aRenamedProjectShowsItsNewName() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		manager.createProject("Old", folder.getRoot().getPath(), "");
		inWindow(manager, false, pane -> {
			// Renamed into a new folder under the rule's temporary folder.
			manager.renameProject("New", new java.io.File(folder.getRoot(), "New").getPath(), "");
			// Two empty tasks, so work queued by the first has also run.
			SwingUtilities.invokeAndWait(() -> {});
			SwingUtilities.invokeAndWait(() -> {});
			// The root node shows the new name, and the pane keeps exactly three top tabs.
			assertEquals("New", ((SettingsHolder)root(pane).getUserObject()).getSettings().getName());
			// the project, compute and results tabs, once
			assertEquals(3, pane.tabs.getTabCount());
		});
	}

	@Test
	public void aPairedDataTablesTabsMakeWayForTheNextNode() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		manager.createProject("Tables", folder.getRoot().getPath(), "");
		DataCache.getPairedDataManager().addPairedData("Table 1", "", hms.model.data.PairedDataType.ELEVATION_STORAGE);
		inWindow(manager, false, pane -> {
			ProjectTreeNode root = root(pane);
			ProjectTreeNode table = child(child(child(root, Messages.getMessage("PE1_PD")), Messages.getMessage("PE1_ElevStor")), "Table 1");
			// A table's node opens three tabs.
			SwingUtilities.invokeAndWait(() -> pane.handleModelNode(table));
			assertEquals(3, pane.tabs2.getTabCount());
			// The root's node leaves just one tab.
			SwingUtilities.invokeAndWait(() -> pane.handleModelNode(root));
			assertEquals(1, pane.tabs2.getTabCount());
		});
	}

	@Test
	public void aGageAddedToTheOpenProjectShowsInTheTree() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		manager.createProject("Gages", folder.getRoot().getPath(), "");
		inWindow(manager, false, pane -> {
			// as the Time-Series Data Manager's New does
			DataCache.getTimeSeriesManager().addGage("Gage 1", "", SeriesCategory.PRECIPITATION);
			// Waits for the tree to follow the new gage.
			SwingUtilities.invokeAndWait(() -> {});
			assertNotNull(child(child(child(root(pane), Messages.getMessage("PE1_TS")), Messages.getMessage("PE1_Precip")), "Gage 1"));
		});
	}

	/** The components of the class under c, in their order. */
	public static <T> java.util.List<T> all(java.awt.Container c, Class<T> type, java.util.List<T> found)
	{
		// Depth-first in layout order; a match is added but not searched within, so a match nested
		// inside another match is not collected. The list passed in is filled and returned, which
		// also fixes the element type for callers.
		for (java.awt.Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			else if (child instanceof java.awt.Container)
				all((java.awt.Container) child, type, found);
		}
		return found;
	}

	/** Trial 1 at Outlet of Run 1, the run of the basin "Basin", a meteorologic model and a control. */
	private static void addTrialAtOutlet(ModelManager project)
	{
		project.newMet("Met", "", false);
		project.newControl("Control", "", false);
		// Run 1 uses the basin Basin, which callers must have made first.
		project.addRun("Run 1", "", "Basin", "Met", "Control");
		// The trial is located at the element named Outlet, which callers must have added to the
		// basin.
		project.getDataFiles().addTrial("Trial 1", "Run 1", "Outlet");
	}

	@Test
	public void aTrialsParameterAddedFromTheTreeIsListedChosenAndKept() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = manager.createProject("Trials", folder.getRoot().getPath(), "");
		hms.model.basin.BasinModel basin = project.createBasin("Basin", "", false);
		hms.model.basin.Subbasin2 sub = (hms.model.basin.Subbasin2) basin.addElement("Sub-1", hms.model.optimization.ElementType.SUBBASIN);
		((hms.model.basin.transform.ClarkTransform) sub.setTransformMethod(hms.model.basin.transform.TransformMethod.clark)).setStorageCoefficient("5");
		// Outlet receives Sub-1's flow through the connection below.
		basin.addElement("Outlet", hms.model.optimization.ElementType.JUNCTION);
		basin.connectElements("Sub-1", "Outlet", false);
		addTrialAtOutlet(project);
		inWindow(manager, false, pane -> {
			// The trial's node is found by name in the pane.
			ProjectTreeNode trial = pane.findOptTrialNode("Trial 1");
			// Opens the trial's editor.
			SwingUtilities.invokeAndWait(() -> pane.handleRunNode(trial));
			// the tree's Add Parameter
			assertEquals(0, new hms.tasks.ProcessTask("Trial 1").call().intValue());
			// Two empty tasks, so work queued by the first has also run.
			SwingUtilities.invokeAndWait(() -> {});
			SwingUtilities.invokeAndWait(() -> {});
			// The trial lists an objective function node and a parameter node named by the
			// parameter caption and 1.
			assertNotNull(child(trial, Messages.getMessage("PE2_ObjFun")));
			ProjectTreeNode parameter = child(trial, Messages.getMessage("PE2_Param") + " 1");
			assertNotNull(parameter);
			// The trial's table lists one parameter row.
			assertEquals(1, all(pane.tabs2, javax.swing.JTable.class, new java.util.ArrayList<javax.swing.JTable>()).get(0).getRowCount());
			// its element and parameter chosen: the parameter's value shows; another is typed
			SwingUtilities.invokeAndWait(() -> {
				// Opens the parameter's tab.
				pane.handleRunNode(parameter);
				java.util.List<javax.swing.JComboBox> boxes = all(pane.tabs2, javax.swing.JComboBox.class, new java.util.ArrayList<javax.swing.JComboBox>());
				// Box 0 is the element and box 1 the parameter.
				boxes.get(0).setSelectedItem("Sub-1");
				boxes.get(1).setSelectedItem("Clark Storage Coefficient");
				// The parameter choice must stay as chosen.
				assertEquals("Clark Storage Coefficient", boxes.get(1).getSelectedItem());
			});
			SwingUtilities.invokeAndWait(() -> {
				// the initial value, minimum and maximum are the last fields
				java.util.List<javax.swing.JTextField> fields = all(pane.tabs2, javax.swing.JTextField.class, new java.util.ArrayList<javax.swing.JTextField>());
				// fields.size() - 3 is the initial value, given the field order in the comment
				// above; it shows 5, the storage coefficient set on Sub-1.
				javax.swing.JTextField initial = fields.get(fields.size() - 3);
				assertEquals("5", initial.getText());
				initial.setText("3");
				// Leaving for the trial applies the parameter's tab.
				pane.handleRunNode(trial);
			});
			SwingUtilities.invokeAndWait(() -> {});
			javax.swing.JTable table = all(pane.tabs2, javax.swing.JTable.class, new java.util.ArrayList<javax.swing.JTable>()).get(0);
			// Row 0 shows the parameter in column 1 and the typed 3 in column 2.
			assertEquals("Clark Storage Coefficient", table.getValueAt(0, 1));
			assertEquals("3", table.getValueAt(0, 2));
		});
	}

	/** A computed trial's result pages stay open after its editor, a description typed, is applied as a switch of tabs does. */
	@Test
	public void aComputedTrialsResultPagesStayOpenAfterItsEditorIsApplied() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = manager.createProject("Looked", folder.getRoot().getPath(), "");
		hms.model.basin.BasinModel basin = project.createBasin("Basin", "", false);
		// Builds Sub-1 and the storm through another test's helpers.
		hms.model.optimization.DepthAreaAnalysisTest.subbasin(basin, "Sub-1", "50", "180");
		hms.model.optimization.DepthAreaAnalysisTest.storm(project, "Met", "50");
		hec.heclib.util.HecTime start = new hec.heclib.util.HecTime("01Jan2000", "0000"), end = new hec.heclib.util.HecTime("03Jan2000", "0000");
		hms.model.optimization.DepthAreaAnalysisTest.addRun(project, start, end);
		// Run 1 is selected and computed, so Sub-1 has computed flow.
		assertEquals(0, project.selectRun("Run 1", false));
		assertEquals(0, project.computeModel(false));
		// The computed flow becomes Sub-1's observed flow between start and end.
		hms.model.optimization.OptimizationTrialTest.observeComputedFlow(basin.getElement("Sub-1"), start, end);
		hms.model.optimization.ModelContext trial = project.getDataFiles().addTrial("Trial 1", "Run 1", "Sub-1");
		// An SCS transform parameter of Sub-1 with the value 60.
		trial.getLocation(true).addParameter("Sub-1", hms.model.optimization.ParameterSelection.SCS_TRANSFORM.getName(), false)
			.setValue(new hec.heclib.util.HecDouble(60.0));
		// optimize must return 0, so the trial has result pages.
		assertEquals(0, trial.optimize());
		inWindow(manager, false, pane -> {
			// The trial's results node.
			ProjectTreeNode results = pane.findOptTrialChild("Trial 1");
			// Selected in thirdTree so its result pages are open.
			SwingUtilities.invokeAndWait(() -> pane.thirdTree.setSelectionPath(new javax.swing.tree.TreePath(results.getPath())));
			SwingUtilities.invokeAndWait(() -> {
				// The trial's editor is opened, its description typed, and top tab 2 chosen, which
				// applies the editor.
				pane.handleRunNode(pane.findOptTrialNode("Trial 1"));
				field(pane.tabs2, "Description").setText("typed");
				pane.tabs.setSelectedIndex(2);
			});
			// Two empty tasks let the apply finish.
			SwingUtilities.invokeAndWait(() -> {});
			SwingUtilities.invokeAndWait(() -> {});
			// The trial holds the typed description, and its first result page still counts as
			// available.
			assertEquals("typed", trial.getDescription());
			assertTrue(((ProjectTreeNode)results.getChildAt(0)).isAvailable());
		});
	}

	@Test
	public void aTrialsObjectiveFunctionTabMakesWayForTheTrial() throws Exception
	{
		ProjectManager manager = new ProjectManager(false);
		ModelManager project = manager.createProject("Objective", folder.getRoot().getPath(), "");
		project.createBasin("Basin", "", false).addElement("Outlet", hms.model.optimization.ElementType.JUNCTION);
		addTrialAtOutlet(project);
		// runAll returns 0, so nothing is left pending when the window opens.
		assertEquals(0, project.runAll());
		inWindow(manager, false, pane -> {
			ProjectTreeNode trial = pane.findOptTrialNode("Trial 1");
			SwingUtilities.invokeAndWait(() -> pane.handleRunNode(trial));
			ProjectTreeNode objective = child(trial, Messages.getMessage("PE2_ObjFun"));
			// its objective function's node, then the trial's again: only looked at, it leaves nothing to save
			SwingUtilities.invokeAndWait(() -> pane.handleRunNode(objective));
			// Its objective function adds a tab, making two.
			assertEquals(2, pane.tabs2.getTabCount());
			SwingUtilities.invokeAndWait(() -> pane.handleRunNode(trial));
			// Back on the trial, one tab remains.
			assertEquals(1, pane.tabs2.getTabCount());
			// Only a look, so the project has nothing pending to save.
			assertFalse(project.hasPendingChanges());
		});
	}

	@Test
	public void anElementAddedToANewOrCopiedBasinShowsInTheTree() throws Exception
	{
		// the program's own window and project, as File > New leaves them
		ModelManager project = hms.Hms.hmsEngine().createProject("NewBasin", folder.getRoot().getPath(), "");
		// Uses the program's own engine and frame instead of inWindow, so nothing here disposes
		// them.
		SwingUtilities.invokeAndWait(() -> {});
		// as the Basin Model Manager's New does
		SwingUtilities.invokeAndWait(() -> new hms.gui.editor.InputDialog(project) {{ create("Basin 1", ""); dispose(); }});
		// Two empty tasks, so work queued by the first has also run.
		SwingUtilities.invokeAndWait(() -> {});
		SwingUtilities.invokeAndWait(() -> {});
		// The new basin is the open basin model.
		project.getBasinModel().addElement("Reach-1", hms.model.optimization.ElementType.REACH);
		SwingUtilities.invokeAndWait(() -> {});
		// The program frame's tree is read directly.
		ProjectTreeNode root = (ProjectTreeNode)hms.Hms.hmsFrame().getBasinTree().basinTree.getModel().getRoot();
		// The reach shows under the new basin's node.
		assertNotNull(child(child(child(root, Messages.getMessage("PE1_Basin")), "Basin 1"), "Reach-1"));
		// and as its Copy does, the saved basin being copied
		project.saveBasin();
		// An InputDialog subclass whose initializer calls copy and disposes itself, so no dialog
		// stays shown.
		SwingUtilities.invokeAndWait(() -> new hms.gui.editor.InputDialog(project) {{ copy("Basin 1", "Basin 2", ""); dispose(); }});
		SwingUtilities.invokeAndWait(() -> {});
		SwingUtilities.invokeAndWait(() -> {});
		// The copy is now the open basin model.
		project.getBasinModel().addElement("Reach-2", hms.model.optimization.ElementType.REACH);
		SwingUtilities.invokeAndWait(() -> {});
		// The reach added to the copy shows under Basin 2.
		assertNotNull(child(child(child(root, Messages.getMessage("PE1_Basin")), "Basin 2"), "Reach-2"));
	}
}
