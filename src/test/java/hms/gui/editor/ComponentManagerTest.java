/*
 * setUp creates a project and then, on the event thread, builds the gage manager and selects the
 * flow type in its type box. Tests call create directly and call refresh before reading the list
 * model. They check the stored gages through the DataCache time-series manager. The rename test
 * drives the real modal dialog from a worker-side polling loop, so it only runs with a display.
 * The grid test checks the numbering that the grid manager's newName offers.
 */
package hms.gui.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.ProjectManager;
import hms.model.data.DataCache;
import hms.model.data.Gage;
import hms.model.data.GageManager;
import hms.model.data.SeriesCategory;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The time-series data manager: a gage created in it, of the data type chosen above its list,
 * lands in the project's gages and gage file; a name already taken is refused.
 */
public class ComponentManagerTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private GageEditor manager;

	@Before
	public void setUp() throws Exception
	{
		Messages.startLoader();
		ModelManager project = new ProjectManager(false).createProject("Castro", folder.getRoot().getPath(), "");
		// The Swing manager is built and its type box set on the event thread, and create later
		// files new gages under the FLOW type chosen here.
		SwingUtilities.invokeAndWait(() -> {
			manager = new GageEditor(project);
			manager.typeBox.setSelectedItem(SeriesCategory.FLOW);
		});
	}

	@Test
	public void aGageCreatedInTheManagerLandsInTheProject() throws Exception
	{
		assertTrue(manager.create("Outlet", "Gage at the outlet"));
		// refresh is called before the list model is read, so the list reflects the gages now
		// stored.
		manager.refresh();
		assertEquals(1, manager.listModel.size());
		assertEquals("Outlet", manager.listModel.get(0));
		GageManager gages = DataCache.getTimeSeriesManager();
		Gage gage = gages.findGage("Outlet", SeriesCategory.FLOW);
		assertNotNull(gage);
		assertEquals("Gage at the outlet", gage.getDescription());
		// The gage is found only under FLOW, the type chosen in setUp, and not under
		// PRECIPITATION.
		assertNull(gages.findGage("Outlet", SeriesCategory.PRECIPITATION));
		// save is required to return 0, after which the gage file on disk must contain the gage's
		// name.
		assertEquals(0, gages.save());
		assertTrue(new String(Files.readAllBytes(Paths.get(gages.getFilePath())), StandardCharsets.UTF_8).contains("Outlet"));
	}

	@Test
	public void aNameAlreadyTakenIsRefused() throws Exception
	{
		assertTrue(manager.create("Outlet", ""));
		// A second create with the same name returns false, and the first gage keeps its empty
		// description, so nothing was overwritten.
		assertFalse(manager.create("Outlet", "again"));
		manager.refresh();
		assertEquals(1, manager.listModel.size());
		assertEquals("", DataCache.getTimeSeriesManager().findGage("Outlet", SeriesCategory.FLOW).getDescription());
	}

	/** A name cleared in the Rename dialog is refused, as the program's other name dialogs refuse it. */
	@Test
	public void anEmptyNameIsRefused() throws Exception
	{
		// Skipped on a headless display, because the Rename dialog must really be shown.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		assertTrue(manager.create("Outlet", ""));
		SwingUtilities.invokeAndWait(() -> {
			manager.refresh();
			manager.list.setSelectedValue("Outlet", false);
		});
		// invokeLater rather than invokeAndWait: the click opens a modal dialog that would block
		// the call until it closed, and the test must stay free to find and answer it.
		SwingUtilities.invokeLater(() -> manager.renameButton.doClick());
		JOptionPane shown = null;
		// Polls every 100 ms, at most 50 times (about 5 seconds), for a showing JDialog, and takes
		// the first component of its content pane as the option pane.
		for (int i = 0; i < 50 && shown == null; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog)
					shown = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
		JOptionPane question = shown;
		// its name cleared, then OK
		SwingUtilities.invokeAndWait(() -> {
			((JTextField) ((JPanel) question.getMessage()).getComponent(1)).setText("");
			// Setting the pane's value to OK closes it as the OK button would, with the text field
			// already emptied.
			question.setValue(JOptionPane.OK_OPTION);
		});
		// Waits for the rename handling queued once the dialog closed.
		SwingUtilities.invokeAndWait(() -> {});
		// The gage is still found under its old name, so the empty name was not applied.
		assertNotNull(DataCache.getTimeSeriesManager().findGage("Outlet", SeriesCategory.FLOW));
	}

	/** The grid data manager's New offers the first free name, as the other managers do. */
	@Test
	public void aNewGridIsOfferedAFreeName() throws Exception
	{
		BasinDialog grids = new BasinDialog(DataCache.getModel());
		// With no grids, the first name offered is Grid 1, and once Grid 1 exists the next free
		// name is Grid 2.
		assertEquals("Grid 1", grids.newName());
		assertTrue(grids.create("Grid 1", ""));
		assertEquals("Grid 2", grids.newName());
	}
}
