package hec.client;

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
 * The client's line style editor's File menu.
 */
public class DataTypeEditorTest {

	@Test
	public void deleteRowsThenSaveWritesTheTypeWithoutThatLine() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		String home = Files.createTempDirectory("linestyles").toString();
		System.setProperty("user.home", home);
		SwingUtilities.invokeAndWait(() -> {
			DataTypeEditor editor = new DataTypeEditor();
			editor.fillForm();
			int rows = editor.table.getRowCount();
			editor.table.setRowSelectionInterval(0, 0);
			JMenu file = editor.getJMenuBar().getMenu(0);
			for (String text : new String[] {"Delete Row(s)", "Save"})
				for (int i = 0; i < file.getItemCount(); i++) {
					JMenuItem item = file.getItem(i);
					if (item != null && item.getText().equals(text)) item.doClick();
				}
			assertEquals(rows - 1, editor.table.getRowCount());
			assertEquals("6", editor.table.getValueAt(5, 3));
			assertEquals(false, editor.isModified());
			editor.dispose();
		});
		String saved = new String(Files.readAllBytes(Paths.get(home, "defaultLineStyles.config")));
		// the shipped Precip line and the six lines the first type keeps of its own
		assertEquals(7, saved.split("Line Begin").length - 1);
	}
}
