/*
 * Drives the line style editor on the Swing event thread: it fills the form, selects table rows
 * and clicks File menu items found by their text, then checks the table, the line tab and the
 * saved config file.
 */
package hec.gfx2d;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * The line style editor's File menu.
 */
public class DataTypeEditorTest {

	@Test
	public void addRowsGivesTheSelectedTypeALineThatIsSaved() throws Exception {
		// The editor opens real windows, so without a display the test is skipped rather than
		// failed.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		String home = Files.createTempDirectory("linestyles").toString();
		// user.home points at a fresh temporary folder, so the save lands there, which is where
		// defaultLineStyles.config is read below.
		System.setProperty("user.home", home);
		SwingUtilities.invokeAndWait(() -> {
			DataTypeEditor editor = new DataTypeEditor();
			editor.fillForm();
			int rows = editor.table.getRowCount();
			editor.table.setRowSelectionInterval(0, 0);
			JMenu file = editor.getJMenuBar().getMenu(0);
			for (int i = 0; i < file.getItemCount(); i++) {
				JMenuItem item = file.getItem(i);
				// getItem gives null for separators, hence the check.
				if (item != null && item.getText().equals("Add Row(s)")) item.doClick();
			}
			assertEquals(rows + 1, editor.table.getRowCount());
			// The new row is expected at index 7, with 8 in column 3 and the currently selected
			// type in column 0.
			assertEquals("8", editor.table.getValueAt(7, 3));
			assertEquals(editor.currentDataType, editor.table.getValueAt(7, 0));
			editor.saveDataTypes();
			editor.dispose();
		});
		String saved = new String(Files.readAllBytes(Paths.get(home, "defaultLineStyles.config")));
		// the shipped Precip line and the eight lines the first type now has of its own
		assertEquals(9, saved.split("Line Begin").length - 1);
	}

	@Test
	public void selectingASecondRowFillsTheTabsForIt() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		System.setProperty("user.home", Files.createTempDirectory("linestyles").toString());
		SwingUtilities.invokeAndWait(() -> {
			DataTypeEditor editor = new DataTypeEditor();
			editor.fillForm();
			editor.table.setRowSelectionInterval(0, 0);
			editor.table.setRowSelectionInterval(1, 1);
			assertEquals(editor.table.getValueAt(1, 4), editor.linePanel.getData());
			editor.dispose();
		});
	}
}
