/*
 * UI tests of renaming a stream alignment manager in an open project and undoing the rename. Each
 * test starts the browser through the shared helper, opens a project in a temporary folder and
 * saves the manager's data under one file, so the file exists on disk before the rename.
 * Constructing RenameManagerCmd already performs the rename, and constructing UndoCommand undoes
 * it; the checks after each step read the manager, the project's proxy for it, and the files on
 * disk.
 */
package com.ixnebex.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.BrowserProject;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.model.StreamAlignmentContainer;

import java.awt.GraphicsEnvironment;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RenameManagerUndoTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The path of a file with this name in the test's temporary folder.
	 */
	private String path(String name)
	{
		return new File(tmp.getRoot(), name).getPath();
	}

	@Test
	public void aRenamedManagerGetsItsNameDescriptionAndFileBackOnUndo() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		final StreamAlignmentContainer[] sa = new StreamAlignmentContainer[1];
		final Project[] project = new Project[1];
		final BrowserFrame frame = com.ixnebex.client.CloseProjectTest.startBrowser();
		// Creating the project, the manager and the rename all happen in one event-thread task.
		SwingUtilities.invokeAndWait(() -> {
			project[0] = new BrowserProject(FileManagerImpl.getFileManager().getFile(path("Study.prj")));
			frame.setProject(project[0]);
			sa[0] = (StreamAlignmentContainer)project[0].createManager(StreamAlignmentContainer.class.getName(),
				"Main Stem", "surveyed");
			sa[0].setFile(FileManagerImpl.getFileManager().getFile(path("Main_Stem.sa")));
			sa[0].saveData();
			project[0].addManager(sa[0]);
			new RenameManagerCmd(sa[0], "North Fork", "resurveyed", path("North_Fork.sa"));
		});
		assertEquals("North Fork", sa[0].getName());
		assertEquals("North Fork", project[0].getManagerProxy(sa[0]).getName());
		assertEquals(path("North_Fork.sa"), sa[0].getFile().getAbsolutePath());
		// The rename moves the data file to the new name, so the old file is gone.
		assertFalse(new File(path("Main_Stem.sa")).exists());

		SwingUtilities.invokeAndWait(() -> new UndoCommand());
		assertEquals("Main Stem", sa[0].getName());
		assertEquals("surveyed", sa[0].getDescription());
		RmaFile file = sa[0].getFile();
		assertEquals(path("Main_Stem.sa"), file.getAbsolutePath());
		assertEquals("Main Stem", project[0].getManagerProxy(sa[0]).getName());
		// After undo the proxy and the manager refer to the same restored file.
		assertEquals(file, project[0].getManagerProxy(sa[0]).getFile());
		// The undone manager is left marked as modified.
		assertTrue(sa[0].isModified());
	}

	@Test
	public void aRenamedManagerKeepsItsDataFileOnDiskThroughRenameAndUndo() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		final StreamAlignmentContainer[] sa = new StreamAlignmentContainer[1];
		final BrowserFrame frame = com.ixnebex.client.CloseProjectTest.startBrowser();
		// The setup is the same as in the test above, but the first rename keeps the file name.
		SwingUtilities.invokeAndWait(() -> {
			Project project = new BrowserProject(FileManagerImpl.getFileManager().getFile(path("Study.prj")));
			frame.setProject(project);
			sa[0] = (StreamAlignmentContainer)project.createManager(StreamAlignmentContainer.class.getName(),
				"Main Stem", "surveyed");
			sa[0].setFile(FileManagerImpl.getFileManager().getFile(path("Main_Stem.sa")));
			sa[0].saveData();
			project.addManager(sa[0]);
			// only the description changes, so the file path stays the same
			new RenameManagerCmd(sa[0], "Main Stem", "resurveyed", path("Main_Stem.sa"));
		});
		assertTrue(new File(path("Main_Stem.sa")).exists());

		// A second rename, which changes the file name, is the one the undo below takes back.
		SwingUtilities.invokeAndWait(() -> new RenameManagerCmd(sa[0], "North Fork", "resurveyed", path("North_Fork.sa")));
		assertTrue(new File(path("North_Fork.sa")).exists());
		SwingUtilities.invokeAndWait(() -> new UndoCommand());
		assertEquals(path("Main_Stem.sa"), sa[0].getFile().getAbsolutePath());
		// Undo brings the data file back at the old path on disk.
		assertTrue(new File(path("Main_Stem.sa")).exists());
	}
}
