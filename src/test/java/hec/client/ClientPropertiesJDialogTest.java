/*
 * Checks that deleting a selected entry on the dialog's system properties list clears that JVM
 * system property and drops it from the list. The home folder and preferences root are pointed at
 * a fresh temporary folder and a marker property is set before the application is built. Then, on
 * the event thread, the dialog is created, its properties are loaded, the delete button is joined
 * to deleteProperty, the marker's "key=value" entry is selected and the button is clicked. The
 * checks run only after invokeAndWait has returned.
 */
package hec.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;

import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import rma.awt.event.ReflectMultiListener;

/**
 * The System Properties tab of the application's properties.
 */
public class ClientPropertiesJDialogTest {

	@Test
	public void deleteOnTheSystemPropertiesTabRemovesTheSelectedProperty() throws Exception {
		// The dialog is a Swing window, so the test is skipped rather than failed where there is
		// no display.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		String home = Files.createTempDirectory("clientprops").toString();
		// Both the home folder and the preferences root point at the temporary folder, so anything
		// the application writes lands there and not in the real user's settings.
		System.setProperty("user.home", home);
		System.setProperty("java.util.prefs.userRoot", home);
		// The list shows this marker as "clientPropsTest.colour=red", the exact text selected
		// further down.
		System.setProperty("clientPropsTest.colour", "red");
		new ClientAppTest.App();
		// A one-element array lets the lambda store the dialog and the test thread read it once
		// invokeAndWait returns.
		final ClientPropertiesJDialog[] dialog = new ClientPropertiesJDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			dialog[0] = new ClientPropertiesJDialog(null, false);
			dialog[0].loadSystemProperties();
			// the buttons as they are joined for configure level 4 or more
			ReflectMultiListener listener = new ReflectMultiListener();
			// When the button fires, the listener calls the dialog's deleteProperty method by
			// reflection on the dialog.
			dialog[0].deleteButton.addActionListener(listener.add(dialog[0], dialog[0].deleteButton, "deleteProperty"));
			dialog[0].systemPropertiesList.setSelectedValue("clientPropsTest.colour=red", false);
			// If selecting the entry did not enable the button, doClick would do nothing, so this
			// is checked first.
			assertTrue(dialog[0].deleteButton.isEnabled());
			dialog[0].deleteButton.doClick();
		});
		assertNull(System.getProperty("clientPropsTest.colour"));
		ListModel model = dialog[0].systemPropertiesList.getModel();
		// Every entry is checked against the prefix, so no form of the marker may remain.
		for (int i = 0; i < model.getSize(); i++)
			assertFalse(String.valueOf(model.getElementAt(i)).startsWith("clientPropsTest."));
		dialog[0].dispose();
	}
}
