/*
 * Drives the running program's main window through one scenario. A project is created and closed,
 * then removed from the program's lists with its files kept, and the File menu entry bearing its
 * name must open it again. Each step that changes the window runs on the event dispatch thread and
 * is followed by MainWindowJobsTest.settle() before the next step reads the window or the engine.
 */
package hms.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import hms.Hms;
import hms.tasks.DeleteProjectTask;
import hms.util.AppShutdown;

import java.awt.GraphicsEnvironment;
import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The File menu's recent projects, in a program of its own: the recent list starts empty, as after
 * a first start.
 */
public class RecentProjectMenuTest
{
	/**
	 * As a class rule, one temporary folder is created before the class's tests and deleted after
	 * all of them.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aProjectTakenOffTheListOpensAgainFromItsRecentItem() throws Exception
	{
		// A failed assumption marks the test as skipped rather than failed, so machines without a
		// display do not run it.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// Pointing user.home at the temporary folder before the next call starts the program keeps
		// anything it reads from or writes under the home directory inside that folder.
		System.setProperty("user.home", folder.getRoot().getPath());
		MainWindowJobsTest.startAcceptingTerms();
		MainWindowJobsTest.settle();
		final MainFrame frame = Hms.hmsFrame();
		// The project's directory is a subfolder named after the project inside the temporary
		// folder.
		new NewProjectDialog(frame, Hms.hmsEngine()).apply("Dropped", new File(folder.getRoot(), "Dropped").getPath(), "");
		MainWindowJobsTest.settle();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				// invokeAndWait blocks the test thread until the click's listeners have run on the
				// event dispatch thread.
				frame.closeProjectItem2.doClick();
			}
		});
		MainWindowJobsTest.settle();
		// File > Delete... with both boxes unticked: the files stay, the project leaves the lists
		AppShutdown.execute(new DeleteProjectTask(false, false));
		MainWindowJobsTest.settle();
		// Separators and other non-item components are skipped. If several items carry the name,
		// the last one found is kept.
		JMenuItem recent = null;
		for (java.awt.Component c : frame.fileMenu.getMenuComponents())
			if (c instanceof JMenuItem && "Dropped".equals(((JMenuItem) c).getText()))
				recent = (JMenuItem) c;
		assertNotNull(recent);
		// recent is reassigned in the loop, so this final copy is what the anonymous Runnable can
		// capture.
		final JMenuItem item = recent;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				item.doClick();
			}
		});
		MainWindowJobsTest.settle();
		// The engine's current project after the click is the one reopened from the recent item.
		assertEquals("Dropped", Hms.hmsEngine().project().getName());
	}
}
