/*
 * Tests the project file lock between two users and the write lock on the layer configuration of a
 * browser map. Both users run in one JVM: the tests switch the user.name system property between
 * them. Each test restores the original user.name in a finally block, so later tests run as the
 * real user again. The first test uses only the model; the second needs a display and is skipped
 * on headless machines.
 */
package com.ixnebex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserProject;
import com.ixnebex.client.CloseProjectTest;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;

import hec.client.HecLayerSelectorTreePanel;
import hec.map.MapPanel;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProjectLockTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aSecondUserOpensTheLockedProjectReadOnlyUntilTheFirstClosesIt() throws Exception
	{
		// Kept so it can be restored later; it is also the owner the second user must see on the
		// lock.
		String user = System.getProperty("user.name");
		RmaFile file = FileManagerImpl.getFileManager().getFile(new File(tmp.getRoot(), "Study.prj").getPath());
		Project first = new BrowserProject(file);
		first.setName("River Study");
		assertTrue(first.lockFile());
		assertTrue(first.saveProject());
		try
		{
			// From here on, the project code sees a second user, who reads the same file while the
			// first user still holds the lock.
			System.setProperty("user.name", "second");
			Project second = new BrowserProject(file);
			assertEquals("River Study", second.getName());
			assertFalse(second.lockFile());
			assertTrue(second.isReadOnly());
			// A read-only project refuses to save.
			assertFalse(second.saveProject());
			assertEquals(user, second.getLock().getOwner());

			// The first project is closed as its own user; the name is then switched back to
			// second before that user retries the lock.
			System.setProperty("user.name", user);
			first.closeProject();
			System.setProperty("user.name", "second");
			assertTrue(second.lockFile());
			assertFalse(second.isReadOnly());
			second.closeProject();
			// Closing the project that held the lock removes the lock file.
			assertFalse(second.getLockFile().exists());
		}
		finally
		{
			System.setProperty("user.name", user);
		}
	}

	@Test
	public void anotherUsersLayerEditingIsRefusedWhileTheLayersAreWriteLocked() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		String user = System.getProperty("user.name");
		final BrowserFrame frame = CloseProjectTest.startBrowser();
		// Sets the browser's current project, so that Project.getCurrentProject gives both panels
		// the same project.
		SwingUtilities.invokeAndWait(() -> frame.setProject(new BrowserProject(
			FileManagerImpl.getFileManager().getFile(new File(tmp.getRoot(), "Study.prj").getPath()))));
		HecLayerSelectorTreePanel[] layers = new HecLayerSelectorTreePanel[2];
		try
		{
			for (int i = 0; i < 2; i++)
			{
				// Panel 0 is built as the real user and panel 1 as second, on the same frame and
				// project.
				System.setProperty("user.name", i == 0 ? user : "second");
				final int n = i;
				SwingUtilities.invokeAndWait(() -> layers[n] = new HecLayerSelectorTreePanel(frame,
					Project.getCurrentProject(), frame, false, new MapPanel()));
				assertTrue(layers[i].canOpen());
				for (Component bar : layers[i].getComponents())
				{
					// Finds the Allow Layer Editing item in each menu bar of the panel. The click
					// is queued with invokeLater, so this thread is not blocked if the click opens
					// a modal dialog.
					for (int m = 0; bar instanceof JMenuBar && m < ((JMenuBar)bar).getMenuCount(); m++)
					{
						for (Component item : ((JMenuBar)bar).getMenu(m).getMenuComponents())
						{
							if (item instanceof JMenuItem && ((JMenuItem)item).getText().equals("Allow Layer Editing"))
								SwingUtilities.invokeLater(((JMenuItem)item)::doClick);
						}
					}
				}
				// The empty invokeAndWait returns only after the events queued before it,
				// including the click, have been run.
				SwingUtilities.invokeAndWait(() -> {});
			}
			// The second user's click is expected to bring up a refusal dialog. It is closed,
			// together with the frame, before the lock states are checked.
			final Window refused = CloseProjectTest.waitFor(JDialog.class);
			SwingUtilities.invokeAndWait(() -> { refused.dispose(); frame.dispose(); });
			// Only the first user's panel holds the configuration lock.
			assertTrue(layers[0].isConfigurationLocked());
			assertFalse(layers[1].isConfigurationLocked());
		}
		finally
		{
			System.setProperty("user.name", user);
		}
	}
}
