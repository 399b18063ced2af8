/*
 * UI tests of closing the project in a browser window and starting the browser; each needs a
 * display and is skipped when headless. The static helpers below start the browser as a user
 * would, by accepting its terms of use and closing the start screen, and they find windows by
 * polling the open window list. Other tests in the project call startBrowser too. Work on Swing
 * components is done on the event thread, with invokeLater used where the action shows a dialog
 * that the test thread must then find and answer.
 */
package com.ixnebex.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.model.Project;
import com.ixnebex.ui.StartupScreen;
import com.ixnebex.util.TcuInfo;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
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
			// Records which project is current at the moment the close event arrives.
			public void projectClosed(ProjectEvent e) { current[0] = Project.getCurrentProject(); }
		});
		final BrowserFrame[] frame = new BrowserFrame[1];
		final Project project = new BrowserProject(
			FileManagerImpl.getFileManager().getFile(new File(tmp.getRoot(), "Study.prj").getPath()));
		frame[0] = startBrowser();
		SwingUtilities.invokeAndWait(() -> frame[0].setProject(project));
		assertTrue(project.getLockFile().exists());

		SwingUtilities.invokeAndWait(() -> assertTrue(frame[0].closeProjectAction()));
		assertSame(project, current[0]);
		assertTrue(Project.getCurrentProject().isNoProject());
		assertFalse(project.getLockFile().exists());
	}

	@Test
	public void aProjectWhoseSaveFailsOnCloseStaysOpen() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		final BrowserFrame frame = startBrowser();
		File file = new File(tmp.getRoot(), "Study.prj");
		final Project project = new BrowserProject(FileManagerImpl.getFileManager().getFile(file.getPath()));
		// Replacing the project file by a directory of the same name makes saving it fail.
		SwingUtilities.invokeAndWait(() -> { frame.setVisible(true); frame.setProject(project); });
		file.delete();
		assertTrue(file.mkdir());
		project.setModified(true);

		final boolean[] closed = {true};
		// invokeLater, not invokeAndWait, because closeProjectAction waits for the save question
		// on the event thread and the test thread must stay free to answer it; the result is
		// written into closed.
		SwingUtilities.invokeLater(() -> closed[0] = frame.closeProjectAction());
		// the user answers Yes to saving the changes
		JOptionPane question = null;
		// Polls the windows up to 200 times, 100 ms apart, for a showing dialog whose first
		// component is a JOptionPane.
		for (int i = 0; question == null && i < 200; i++, Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog)w).getContentPane().getComponent(0) instanceof JOptionPane)
					question = (JOptionPane)((JDialog)w).getContentPane().getComponent(0);
		final JOptionPane ask = question;
		SwingUtilities.invokeAndWait(() -> ask.setValue(JOptionPane.YES_OPTION));
		// An empty task queued behind closeProjectAction returns only after it has finished, so
		// closed now holds its result.
		SwingUtilities.invokeAndWait(() -> {});
		assertFalse(closed[0]);
		assertSame(project, Project.getCurrentProject());
		assertTrue(project.getLockFile().exists());
		// Clears the changes so the last close asks nothing and the test ends with the project
		// closed.
		project.setModified(false);
		SwingUtilities.invokeAndWait(() -> assertTrue(frame.closeProjectAction()));
	}

	@Test
	public void aNewProjectClosesTheOpenOneFirstAndGivesUpItsLock() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		final BrowserFrame frame = startBrowser();
		final Project open = new BrowserProject(
			FileManagerImpl.getFileManager().getFile(new File(tmp.getRoot(), "Open.prj").getPath()));
		SwingUtilities.invokeAndWait(() -> frame.setProject(open));
		assertTrue(open.getLockFile().exists());

		// Run later so the test thread can wait for the new object dialog while the action goes
		// on.
		SwingUtilities.invokeLater(() -> frame.newProjectAction(tmp.getRoot().getPath()));
		Window dialog = waitFor(NewObjectDialog.class);
		assertTrue(Project.getCurrentProject().isNoProject());
		assertFalse(open.getLockFile().exists());
		SwingUtilities.invokeAndWait(() -> { dialog.dispose(); frame.dispose(); });
	}

	@Test
	public void aBrowserWithoutTermsOfUseShowsNoFrame() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		Browser.setBrowserFrame(null);
		// The start runs with JVM exit turned off, and the finally block turns it back on.
		Browser.setCanExitJVM(false);
		try
		{
			Thread start = new BrowserStartThread(new Browser(null), "start");
			start.start();
			// Waits at most 20 seconds for the start to finish.
			start.join(20000);
			assertNull(Browser.getBrowserFrame());
		}
		finally
		{
			Browser.setCanExitJVM(true);
		}
	}

	/**
	 * Whether startBrowser has already accepted the terms in this run.
	 */
	private static boolean started;

	/**
	 * The browser started behind its terms of use, as a user starts it; a start screen shows once a
	 * run, so a later call in the same run opens another window of the started browser.
	 */
	public static BrowserFrame startBrowser() throws Exception
	{
		// Once started, only another frame of the browser is built, on the event thread.
		if (started) {
			final BrowserFrame[] frame = new BrowserFrame[1];
			SwingUtilities.invokeAndWait(() -> frame[0] = new BrowserFrame(new Browser(null)));
			return frame[0];
		}
		started = true;
		return startAcceptingTerms(new Browser(null) {
			// The terms are sixty lines of text, so there is something to scroll to the end of.
			public TcuInfo getTcuInfo(int version) { return new TcuInfo("text/plain", "Terms of use.\n".repeat(60)); }
		});
	}

	/** Starts the browser as a user does: its terms are read to the end and accepted; the start screen is closed. */
	public static BrowserFrame startAcceptingTerms(Browser browser) throws Exception
	{
		browser.start();
		final TcuStartDialog terms = (TcuStartDialog)waitFor(TcuStartDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			// All steps run in one event-thread task: scroll to the end, agree, then confirm.
			JScrollBar bar = terms.scrollPane.getVerticalScrollBar();
			bar.setValue(bar.getMaximum());
			terms.agreeButton.doClick();
			terms.okButton.doClick();
		});
		Window start = waitFor(StartupScreen.class);
		SwingUtilities.invokeAndWait(start::dispose);
		return Browser.getBrowserFrame();
	}

	/** The showing window of the class (waits up to 20 s). */
	public static Window waitFor(Class c) throws InterruptedException
	{
		// Polls up to 600 times, 100 ms apart, and fails the test with the class name if no such
		// window is showing.
		for (int i = 0; i < 600; i++)
		{
			for (Window w : Window.getWindows())
			{
				if (c.isInstance(w) && w.isShowing())
					return w;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no " + c.getName() + " shown");
	}
}
