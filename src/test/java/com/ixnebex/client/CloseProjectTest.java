package com.ixnebex.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.model.Project;

import java.awt.GraphicsEnvironment;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CloseProjectTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void listenersHearOfTheCloseWhileTheProjectIsStillCurrentAndItsLockIsGivenUp() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		final Project[] current = new Project[1];
		Project.addStaticProjectListener(new ProjectListener() {
			public void projectOpened(ProjectEvent e) {}
			public void projectLoaded(ProjectEvent e) {}
			public void projectSaved(ProjectEvent e) {}
			public void childProjectOpened(ProjectEvent e) {}
			public void projectClosed(ProjectEvent e) { current[0] = Project.getCurrentProject(); }
		});
		final BrowserFrame[] frame = new BrowserFrame[1];
		final Project project = new BrowserProject(
			FileManagerImpl.getFileManager().getFile(new File(tmp.getRoot(), "Study.prj").getPath()));
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new BrowserFrame(new Browser(null));
			frame[0].setProject(project);
		});
		assertTrue(project.getLockFile().exists());

		SwingUtilities.invokeAndWait(() -> assertTrue(frame[0].closeProjectAction()));
		assertSame(project, current[0]);
		assertTrue(Project.getCurrentProject().isNoProject());
		assertFalse(project.getLockFile().exists());
	}
}
