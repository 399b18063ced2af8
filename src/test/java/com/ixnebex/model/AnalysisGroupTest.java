/*
 * Tests that an analysis group survives being saved with its project and read back, that a failed
 * write keeps the group marked modified, and what the Analysis tab of a running browser frame
 * shows when a project opens and closes. Each test builds its project in a JUnit temporary folder
 * through the file helper. The two GUI tests are skipped where there is no display. They share one
 * setup helper: it saves a project holding the group Floods, starts the browser, selects the
 * Analysis tab and only then opens the project, with each Swing step run on the event thread.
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
import com.ixnebex.ui.DefaultAnalysisTab;

import java.awt.GraphicsEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AnalysisGroupTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Gives the file manager's file for a name inside the temporary folder. The same name always
	 * yields the same path, which is how a test reopens its project or places a directory where
	 * the group file should go.
	 */
	private RmaFile file(String name)
	{
		return FileManagerImpl.getFileManager().getFile(new File(tmp.getRoot(), name).getPath());
	}

	@Test
	public void aGroupSavedWithItsProjectIsReadBackWithItsItemsInOrder()
	{
		Project project = new BrowserProject(file("Study.prj"));
		// Takes the project file lock before anything is written, and the saveProject call further
		// down is asserted to succeed under it.
		assertTrue(project.lockFile());
		AnalysisGroup group = (AnalysisGroup)project.createManager(AnalysisGroup.class.getName(), "Floods", "1% events");
		group.setFile(file("Floods.ag"));
		List items = new ArrayList();
		String[] names = {"Upper Basin", "Main Stem", "Gage 7"};
		for (int i = 0; i < names.length; i++)
		{
			AnalysisItem item = new AnalysisItem();
			item.setAnalysisObjectName(names[i]);
			items.add(item);
		}
		// Deselecting index 1 (Main Stem) and then moving Gage 7 up from index 2 gives the order
		// Upper Basin, Gage 7, Main Stem. The reread list must keep both that order and Main
		// Stem's deselection, now at index 2.
		group.setAnalysisItems(items);
		((AnalysisItem)group.getAnalysisItems().get(1)).setSelected(false);
		assertTrue(group.moveItemUp((AnalysisItem)group.getAnalysisItems().get(2)));
		// Writes the group's own file, then registers the group with the project and saves the
		// project file.
		assertTrue(group.saveData());
		project.addManager(group);
		assertTrue(project.saveProject());
		project.closeProject();

		// A fresh project object on the same file, so every assertion below checks what was
		// written to disk rather than the objects built above.
		Project reopened = new BrowserProject(file("Study.prj"));
		AnalysisGroup read = (AnalysisGroup)reopened.getManager("Floods", AnalysisGroup.class);
		assertEquals("1% events", read.getDescription());
		List readItems = read.getAnalysisItems();
		assertEquals(3, readItems.size());
		assertEquals("Upper Basin", readItems.get(0).toString());
		assertEquals("Gage 7", readItems.get(1).toString());
		assertEquals("Main Stem", readItems.get(2).toString());
		assertFalse(((AnalysisItem)readItems.get(2)).isSelected());
		// A group just read from disk must not count as modified.
		assertFalse(read.isModified());
	}

	@Test
	public void aGroupWhoseFileCannotBeWrittenIsNotSaved()
	{
		Project project = new BrowserProject(file("Study.prj"));
		AnalysisGroup group = (AnalysisGroup)project.createManager(AnalysisGroup.class.getName(), "Floods", "1% events");
		group.setFile(file("Floods.ag"));
		// A directory at the group's file path makes writing that file impossible.
		assertTrue(file("Floods.ag").mkdir());
		group.setModified(true);
		assertFalse(group.saveData());
		// A failed save must leave the modified flag set, so the changes still count as unsaved.
		assertTrue(group.isModified());
	}

	@Test
	public void theAnalysisTabShowingWhenAProjectOpensShowsItsFirstGroup() throws Exception
	{
		// Skips the test instead of failing it when there is no display, because it needs real
		// Swing windows.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		final JTabbedPane tabs = studyOpenedWithTheAnalysisTabShowing().getTabbedPane();
		// Reads the selected tab's state on the event dispatch thread, after the project open run
		// by the helper has finished.
		SwingUtilities.invokeAndWait(() -> assertEquals("Floods",
			((DefaultAnalysisTab)tabs.getSelectedComponent()).getSelectedAnalysisGroup().getName()));
	}

	@Test
	public void aClosedProjectLeavesNoGroupInTheAnalysisTab() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		final BrowserFrame frame = studyOpenedWithTheAnalysisTabShowing();
		final JTabbedPane tabs = frame.getTabbedPane();
		// The close action must report success before the tab is inspected.
		SwingUtilities.invokeAndWait(() -> assertTrue(frame.closeProjectAction()));
		// An empty label on the analysis tree's root is taken to mean that no group is shown.
		SwingUtilities.invokeAndWait(() -> assertEquals("", ((DefaultAnalysisTab)tabs.getSelectedComponent())
			.getAnalysisTree().getModel().getRoot().toString()));
	}

	/** A project Study with the group Floods, opened as File > Reopen opens it while the Analysis tab shows. */
	private BrowserFrame studyOpenedWithTheAnalysisTabShowing() throws Exception
	{
		Project project = new BrowserProject(file("Study.prj"));
		assertTrue(project.lockFile());
		AnalysisGroup group = (AnalysisGroup)project.createManager(AnalysisGroup.class.getName(), "Floods", "1% events");
		group.setFile(file("Floods.ag"));
		assertTrue(group.saveData());
		project.addManager(group);
		assertTrue(project.saveProject());
		project.closeProject();
		// Starts the browser through another test class's helper; the frame it returns is what
		// both GUI tests drive.
		final BrowserFrame frame = CloseProjectTest.startBrowser();
		final JTabbedPane tabs = frame.getTabbedPane();
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(tabs.indexOfTab("Analysis")));
		// Opens by path the project that was saved and closed above, so the frame reads it back
		// from disk.
		SwingUtilities.invokeAndWait(() -> frame.projectOpen(file("Study.prj").getPath()));
		return frame;
	}
}
