package hec.data.rating.awt;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import hec.data.ParamDouble;

public class RatingEditorTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The column (0 stage, 1 flow) and the value typed into the fourth row before closing. */
	private int column = 1;
	private double value = 500;
	/** Whether the rating is closed with File > Close rather than the window closed. */
	private boolean fromMenu = false;

	/**
	 * The editor is started by its main in a separate JVM, since its exit would end this one. It
	 * exits with 3 when it is still running after the answer, 4 when no save prompt came up.
	 */
	private int closeAndAnswer(String answer, boolean removeFile, String... other) throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		File f = new File(tmp.newFolder(), "rating.xml");
		Files.copy(getClass().getResourceAsStream("/hec/data/rating/sample-stream-rating.xml"), f.toPath(),
			StandardCopyOption.REPLACE_EXISTING);
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		List<String> command = new ArrayList<>(Arrays.asList(java,
			"-Duser.home=" + tmp.getRoot(), "-Dcolumn=" + column, "-Dvalue=" + value, "-DfromMenu=" + fromMenu, "-cp", System.getProperty("java.class.path"),
			CloseAndAnswer.class.getName(), f.getPath(), answer, String.valueOf(removeFile)));
		command.addAll(Arrays.asList(other));
		Process p = new ProcessBuilder(command).inheritIO().start();
		if (!p.waitFor(60, TimeUnit.SECONDS)) {
			p.destroyForcibly();
		}
		return p.exitValue();
	}

	@Test
	public void cancelInTheSavePromptKeepsTheEditorOpen() throws Exception
	{
		assertEquals(3, closeAndAnswer("Cancel", false));
	}

	/** The rating's folder is gone when Yes is answered, so the save fails. */
	@Test
	public void aFailedSaveOnClosingKeepsTheEditorOpen() throws Exception
	{
		assertEquals(3, closeAndAnswer("Yes", true));
	}

	/** A stage below the one before it makes the rating invalid, so it can't be saved. */
	@Test
	public void anInvalidRatingIsNotTakenAsSavedOnClosing() throws Exception
	{
		column = 0;
		value = 3;
		assertEquals(3, closeAndAnswer("Yes", false));
	}

	/** A second rating is opened after the edit, so the edited one is no longer selected. */
	@Test
	public void closingAsksToSaveAnEditedRatingThatIsNotSelected() throws Exception
	{
		File other = new File(tmp.newFolder(), "other.xml");
		String xml = new String(getClass().getResourceAsStream("/hec/data/rating/sample-stream-rating.xml").readAllBytes(),
			"UTF-8");
		Files.write(other.toPath(), xml.replace("BIG CREEK", "SMALL CREEK").getBytes("UTF-8"));
		assertEquals(3, closeAndAnswer("Cancel", false, other.getPath()));
	}

	@Test
	public void closingAnEditedRatingFromTheFileMenuAsksToSaveIt() throws Exception
	{
		fromMenu = true;
		assertEquals(3, closeAndAnswer("Cancel", false));
	}

	/**
	 * Arguments: the rating file, the answer to the save prompt, whether to remove the file first,
	 * and optionally a rating file opened after the edit.
	 */
	public static class CloseAndAnswer
	{
		public static void main(String[] args) throws Exception
		{
			RatingEditor.main(new String[] { args[0] });
			if (Boolean.parseBoolean(args[2])) {
				File f = new File(args[0]);
				f.delete();
				f.getParentFile().delete();
			}
			Window[] editor = new Window[1];
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof RatingEditor) editor[0] = w;
				ParamDouble v = new ParamDouble();
				v.setValue(Double.parseDouble(System.getProperty("value")));
				find(editor[0], JTable.class, null).setValueAt(v, 3, Integer.parseInt(System.getProperty("column")));
				if (args.length > 3) ((RatingEditor)editor[0]).openLocal(args[3]);
			});
			SwingUtilities.invokeLater(() -> {
				if (Boolean.getBoolean("fromMenu")) {
					for (Component c : ((JFrame)editor[0]).getJMenuBar().getMenu(0).getMenuComponents())
						if (c instanceof AbstractButton && "Close".equals(((AbstractButton)c).getText())) ((AbstractButton)c).doClick();
				}
				else editor[0].dispatchEvent(new WindowEvent(editor[0], WindowEvent.WINDOW_CLOSING));
			});
			for (int i = 0; i < 50; i++) {
				Thread.sleep(200);
				AbstractButton[] answer = new AbstractButton[1];
				SwingUtilities.invokeAndWait(() -> answer[0] = find(editor[0], AbstractButton.class, args[1]));
				if (answer[0] != null) {
					SwingUtilities.invokeLater(answer[0]::doClick);
					Thread.sleep(2000);
					// dismisses the message of a failed save
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows()) {
							AbstractButton ok = w.isShowing() ? find(w, AbstractButton.class, "OK") : null;
							if (ok != null) SwingUtilities.invokeLater(ok::doClick);
						}
					});
					Thread.sleep(2000);
					System.exit(3);
				}
			}
			System.exit(4);
		}

		static <T> T find(Component c, Class<T> type, String text)
		{
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton)c).getText())))
				return type.cast(c);
			if (c instanceof Container)
				for (Component k : ((Container)c).getComponents()) {
					T found = find(k, type, text);
					if (found != null) return found;
				}
			return null;
		}
	}
}
