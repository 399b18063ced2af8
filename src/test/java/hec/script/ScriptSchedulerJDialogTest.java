/*
 * Shows a ScriptSchedulerJDialog, gives focus to its schedule field, sends it key events and
 * checks the label that follows. Typing '0' leaves an incomplete start, so the label asks for
 * ddMMMyyyy,HHmm. Deleting that character empties the field, and the label then says the job runs
 * now. The test is skipped without a display.
 */
package hec.script;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/** The schedule a job would run on follows the start typed into the form. */
public class ScriptSchedulerJDialogTest
{
	/**
	 * Sends pressed, typed and released events like a real keystroke; KEY_TYPED carries the
	 * character with VK_UNDEFINED, as KeyEvent requires. invokeAndWait runs this on the event
	 * thread and returns only after the field and label have been updated.
	 */
	private static void type(final ScriptSchedulerJDialog dialog, final int code, final char c) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			long now = System.currentTimeMillis();
			dialog.scheduleText.dispatchEvent(new KeyEvent(dialog.scheduleText, KeyEvent.KEY_PRESSED, now, 0, code, c));
			dialog.scheduleText.dispatchEvent(new KeyEvent(dialog.scheduleText, KeyEvent.KEY_TYPED, now, 0, KeyEvent.VK_UNDEFINED, c));
			dialog.scheduleText.dispatchEvent(new KeyEvent(dialog.scheduleText, KeyEvent.KEY_RELEASED, now, 0, code, c));
		});
	}

	/**
	 * The 20 s timeout stops the test if the dialog never responds.
	 */
	@Test(timeout = 20000)
	public void theFirstCharacterTypedAndTheLastOneDeletedChangeTheScheduleShown() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		final ScriptSchedulerJDialog dialog = new ScriptSchedulerJDialog(null, false);
		SwingUtilities.invokeAndWait(() -> {
			dialog.fillForm();
			dialog.setVisible(true);
			dialog.scheduleText.requestFocus();
		});
		// requestFocus is asynchronous, so this waits up to 50 × 100 ms = 5 s for the field to own
		// focus and then carries on either way.
		for (int i = 0; i < 50 && KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() != dialog.scheduleText; i++)
			Thread.sleep(100);
		type(dialog, KeyEvent.VK_0, '0');
		assertEquals("0", dialog.scheduleText.getText());
		assertEquals("The start must be given as ddMMMyyyy,HHmm", dialog.scheduleLabel.getText());
		type(dialog, KeyEvent.VK_BACK_SPACE, '\b');
		assertEquals("", dialog.scheduleText.getText());
		assertEquals("Runs now", dialog.scheduleLabel.getText());
		SwingUtilities.invokeAndWait(dialog::dispose);
	}
}
