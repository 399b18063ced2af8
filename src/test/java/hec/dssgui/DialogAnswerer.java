package hec.dssgui;

import static com.ixnebex.ui.MapTabTest.find;

import hec.io.RmiFileDialog;

import java.awt.Window;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Test helper: answers the modal dialogs the program shows, as a user would. An option pane gets
 * its first option (Yes, OK, the first button) and the input text; a Save As dialog is confirmed;
 * a new parts dialog gets the parts set in newParts; a remote file dialog is cancelled. The messages
 * shown (and the folder a remote file dialog starts in) are kept.
 */
class DialogAnswerer extends Thread
{
	final List<String> messages = new ArrayList<String>();
	String input = "";
	final Map<Integer, String> newParts = new TreeMap<Integer, String>();

	DialogAnswerer()
	{
		setDaemon(true);
		start();
	}

	@Override
	public void run()
	{
		while (true) {
			try {
				Thread.sleep(100);
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run()
					{
						answer();
					}
				});
			}
			catch (Exception e) {
			}
		}
	}

	/**
	 * The dialogs showing at the last pass. A dialog is answered from the pass after the one that
	 * first sees it: by then its showing has ended (an option pane resets its value when it is
	 * shown, and a modal dialog hidden before its show waits leaves that show waiting).
	 */
	private Set<Window> seen = new HashSet<Window>();

	void answer()
	{
		Set<Window> showing = new HashSet<Window>();
		for (Window w : Window.getWindows()) {
			if (!(w instanceof JDialog) || !w.isShowing() || !((JDialog) w).isModal())
				continue;
			showing.add(w);
			if (!seen.contains(w))
				continue;
			if (w instanceof AbstractSaveAsDialog) {
				((AbstractSaveAsDialog) w).OKButton_ActionPerformed(null);
				continue;
			}
			if (w instanceof NewPartsDialog) {
				NewPartsDialog d = (NewPartsDialog) w;
				for (Map.Entry<Integer, String> e : newParts.entrySet())
					d._partFields[e.getKey()].setText(e.getValue());
				d._okButton.doClick();
				continue;
			}
			if (w instanceof RmiFileDialog) {
				// the folder it starts in is kept; the dialog is cancelled
				synchronized (messages) {
					messages.add(find(w, JTextField.class).getText());
				}
				((RmiFileDialog) w).cancelAction();
				continue;
			}
			JOptionPane pane = find(w, JOptionPane.class);
			if (pane == null)
				continue;
			synchronized (messages) {
				messages.add(String.valueOf(pane.getMessage()));
			}
			if (pane.getWantsInput())
				pane.setInputValue(input);
			Object[] options = pane.getOptions();
			pane.setValue(options != null && options.length > 0 ? options[0] : Integer.valueOf(0));
		}
		seen = showing;
	}

	/** The last message shown, or "". */
	String last()
	{
		synchronized (messages) {
			return messages.isEmpty() ? "" : messages.get(messages.size() - 1);
		}
	}
}
