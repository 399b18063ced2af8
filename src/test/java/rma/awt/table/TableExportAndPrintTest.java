/*
 * Runs a table's export dialog and print code as a user would, then checks what reaches the screen
 * or the page. Windows that open asynchronously are found by polling every showing window and
 * searching its component tree for a type. The export test chains these searches: first the export
 * dialog, then its OK button, then the file chooser, then the error message box. The print tests
 * paint into BufferedImages and read pixels back. The whole class is skipped when headless, and
 * user.home points at a temporary folder before any test runs.
 */
package rma.awt.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rma.awt.ButtonCmdPanel;
import rma.awt.RmaJTable;

/** A table's Export... and printed pages, as the table's popup menu runs them. */
public class TableExportAndPrintTest
{
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void display()
	{
		// Skipping in a BeforeClass method skips every test of the class, including the print
		// tests that only paint into images.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// the export dialog keeps its choices in the user's preferences
		System.setProperty("user.home", folder.getRoot().getPath());
	}

	private static <T> T find(Class<T> type) throws Exception
	{
		// Polls up to 100 times, 100 ms apart, which is about ten seconds, because a window opened
		// with invokeLater may not be showing yet. Returns null once the polling runs out.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				// Windows that are not showing are passed over, so a dialog disposed in an earlier
				// step is not returned.
				T found = w.isShowing() ? find(w, type) : null;
				if (found != null)
					return found;
			}
			Thread.sleep(100);
		}
		return null;
	}

	private static <T> T find(Component c, Class<T> type)
	{
		// Searches depth first and returns the first match in component order, testing the
		// container itself before its children.
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void anExportToADiskThatIsFullIsReported() throws Exception
	{
		// /dev/full opens normally but fails every write for lack of space, so exporting to it
		// takes the write-error path. The test is skipped where the device does not exist.
		Assume.assumeTrue(new File("/dev/full").exists());
		final RmaJTable table = new RmaJTable(null, new Object[] {"Date", "Flow"});
		table.setNumRows(3);
		for (int r = 0; r < 3; r++) {
			table.setValueAt("0" + (r + 1) + "Jan2000", r, 0);
			table.setValueAt(Double.valueOf(10 * r), r, 1);
		}
		// export blocks while its modal dialog is showing, so it is queued with invokeLater and
		// the test thread goes on to find the dialog.
		SwingUtilities.invokeLater(() -> RmaJTableExportDialog.export(null, table));
		final ButtonCmdPanel buttons = find(find(RmaJTableExportDialog.class), ButtonCmdPanel.class);
		// doClick is also queued rather than awaited, because the click opens the modal file
		// chooser and would block until that chooser closed.
		SwingUtilities.invokeLater(() -> buttons.getButton("OK").doClick());
		final JFileChooser chooser = find(JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(new File("/dev/full"));
			chooser.approveSelection();
		});
		// find returns null when its polling runs out, and assertNotNull then reports the missing
		// message.
		JOptionPane message = find(JOptionPane.class);
		assertNotNull("no message tells that the file was not written", message);
		assertEquals(JOptionPane.ERROR_MESSAGE, message.getMessageType());
		final JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(message);
		// The message dialog is disposed so that it does not stay showing, where a later find
		// could pick it up.
		SwingUtilities.invokeAndWait(dialog::dispose);
	}

	@Test
	public void gridlinesOfAPageThatStartsBelowTheFirstRowLieOnTheCellEdges() throws Exception
	{
		JTable table = new JTable(10, 3);
		TablePrintUI ui = new TablePrintUI();
		ui.installUI(table);
		ui.setProperties(new TablePrintProperties());
		int rh = table.getRowHeight();
		int w = table.getColumnModel().getTotalColumnWidth();
		BufferedImage page = new BufferedImage(w, 10 * rh, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, w, 10 * rh);
		// the page holds rows 2 to 5
		g.setClip(0, 2 * rh, w, 4 * rh);
		// The clip begins at row 2. The top gridline must therefore be drawn at y = 2*rh, the
		// first pixel row of the page. The vertical line of column 0 must also reach down into row
		// 5, which ends at 6*rh.
		ui.paint(g, table);
		g.dispose();
		int grid = table.getGridColor().getRGB();
		// Column 0's right gridline lies at its width minus one, the last pixel inside the column.
		int right = table.getColumnModel().getColumn(0).getWidth() - 1;
		assertEquals("top line", grid, page.getRGB(5, 2 * rh));
		assertEquals("line right of the first column, in row 5", grid, page.getRGB(right, 6 * rh - 3));
	}

	@Test
	public void rowsOfColumnsScaledToThePageStopAboveTheFooter() throws Exception
	{
		// Ten columns of 150 pixels each make a table 1500 wide with auto resize off. That is
		// wider than the page, so the columns get scaled, and 200 rows run past the first page.
		JTable table = new JTable(200, 10);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		for (int c = 0; c < 10; c++) {
			table.getColumnModel().getColumn(c).setPreferredWidth(150);
			table.getColumnModel().getColumn(c).setWidth(150);
		}
		TablePrintManager manager = new TablePrintManager(table);
		PageFormat pf = manager.getPageFormat(0);
		BufferedImage page = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, page.getWidth(), page.getHeight());
		manager.print(g, pf, 0);
		g.dispose();
		// the footer's line, left of its centred "Page 1", holds nothing of the table
		int line = table.getFontMetrics(table.getFont()).getHeight();
		// bottom is the lower edge of the imageable area, and the footer is taken as the one font
		// line above it.
		int bottom = (int) (pf.getImageableY() + pf.getImageableHeight());
		int left = (int) pf.getImageableX();
		// The check starts two pixels below the top of that line and stops 40 pixels left of the
		// middle. This keeps it clear of the centred page text.
		for (int y = bottom - line + 2; y < bottom; y++)
			for (int x = left; x < left + pf.getImageableWidth() / 2 - 40; x++)
				assertEquals("pixel " + x + "," + y, Color.white.getRGB(), page.getRGB(x, y));
	}
}
