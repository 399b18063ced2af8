/*
 * Checks that closing the modal editor through its window's close control leaves it marked
 * canceled; the test is skipped on a headless display.
 */
package hec.map;

import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/** The modal editor of a toolbar button's tooltip and icon, and how it was closed. */
public class ToolBarButtonEditorTest
{
	@Test
	public void closingTheEditorWithTheWindowControlCancelsIt() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		ToolBarButtonEditor[] editor = new ToolBarButtonEditor[1];
		SwingUtilities.invokeAndWait(() -> editor[0] = new ToolBarButtonEditor((Frame)null, true));
		// The editor is shown with invokeLater because a modal dialog's setVisible blocks until
		// the dialog closes; the loop then waits until it is on screen.
		SwingUtilities.invokeLater(() -> editor[0].setVisible(true));
		while (!editor[0].isShowing())
			Thread.sleep(50);
		SwingUtilities.invokeAndWait(() -> editor[0].dispatchEvent(new WindowEvent(editor[0], WindowEvent.WINDOW_CLOSING)));
		assertTrue(editor[0].isCanceled());
	}
}
