/*
 * Drives a real client frame that openWatershed sets up once: App fills in ClientApp's server,
 * user and file manager, and the frame gets the watershed configuration mode and a new workspace
 * in a temporary folder that also serves as the user's home. All tests share that frame and
 * folder, so glyph counts are taken relative to what earlier tests left. Menu items are clicked
 * later on the event thread, and the windows they open are found by polling.
 */
package hec.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import hec.client.ClientApp;
import hec.client.HecClientFrame;
import hec.client.HecLayerSelectorTreePanel;
import hec.io.FilePath;
import hec.io.HecFileImpl;
import hec.map.dlg.DlgMap;
import hec.rss.server.RssAppServer;
import hec.server.RmiFileManagerImpl;
import hec.watershed.client.WatershedConfigMode;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Layers of the workspace framework's map: added through the setup mode's Maps menu, listed in
 * its layer tree with a grid's color scale, an image imported there with its extent, and what a
 * failed DLG conversion leaves behind.
 */
public class WorkspaceMapLayersTest
{
	static File dir;
	static HecClientFrame frame;

	/** The host's part, as the README's ClientDemo does it, with a watershed open. */
	static class App extends ClientApp
	{
		/**
		 * Sets ClientApp's protected fields; openWatershed then reaches this app and its frame
		 * through ClientApp's static accessors.
		 */
		App()
		{
			super("Test");
			_appServer = new RssAppServer();
			_userName = "tester";
			_fileManager.setRemote(new RmiFileManagerImpl());
			_clientFrame = new HecClientFrame("Test");
		}
	}

	@BeforeClass
	public static void openWatershed() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		dir = Files.createTempDirectory("workspacemap").toFile();
		// Points the home directory and the preferences root property at the temporary folder, so
		// files the client writes there stay inside the test's folder.
		System.setProperty("user.home", dir.getPath());
		System.setProperty("java.util.prefs.userRoot", dir.getPath());
		SwingUtilities.invokeAndWait(() -> {
			new App();
			frame = ClientApp.frame();
			frame.addMode(new WatershedConfigMode(frame));
			frame.setVisible(true);
		});
		// The workspace is created off the event thread; the frame is then reset on that thread so
		// it shows the new workspace.
		assertTrue(ClientApp.app().newWorkspace(dir.getPath(), "Shed", "", 1, 0));
		SwingUtilities.invokeAndWait(() -> frame.resetWorkspace());
	}

	/**
	 * Writes a 2 by 2 ASCII grid with 100-unit cells starting at 0,0 and values 1 to 4, replacing
	 * any file of that name.
	 */
	public static File grid(File dir, String name) throws Exception
	{
		File f = new File(dir, name);
		Files.write(f.toPath(), "ncols 2\nnrows 2\nxllcorner 0\nyllcorner 0\ncellsize 100\nNODATA_value -9999\n1 2\n3 4\n".getBytes());
		return f;
	}

	/** Clicks the item of the frame's Maps menu later, since it may open a modal dialog. */
	static void mapsMenu(String item)
	{
		// Every Maps menu is searched and every item with that text is clicked; when nothing
		// matches, nothing happens, so callers must check what waitFor returns.
		for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
		{
			JMenu m = frame.getJMenuBar().getMenu(i);
			for (int k = 0; "Maps".equals(m.getText()) && k < m.getItemCount(); k++)
				if (item.equals(m.getItem(k).getText()))
					SwingUtilities.invokeLater(m.getItem(k)::doClick);
		}
	}

	/**
	 * Polls up to 100 times and sleeps 100 ms before each look, so after about 10 seconds it gives
	 * up and returns null; only showing windows are searched.
	 */
	static <T extends Component> T waitFor(Class<T> type, Predicate<T> p) throws Exception
	{
		for (int i = 0; i < 100; i++)
		{
			Thread.sleep(100);
			for (Window w : Window.getWindows())
			{
				T t = w.isShowing() ? find(w, type, p) : null;
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/**
	 * Depth-first search that tests the container itself before its children; a menu's items come
	 * from getMenuComponents because they sit in its popup, not among its components.
	 */
	static <T extends Component> T find(Container c, Class<T> type, Predicate<T> p)
	{
		if (type.isInstance(c) && p.test(type.cast(c)))
			return type.cast(c);
		Component[] kids = c instanceof JMenu ? ((JMenu)c).getMenuComponents() : c.getComponents();
		for (Component k : kids)
		{
			T t = k instanceof Container ? find((Container)k, type, p) : null;
			if (t != null)
				return t;
		}
		return null;
	}

	@Test
	public void addMapAsksForMapFilesAndTheMapDrawsThem() throws Exception
	{
		File grid = grid(dir, "added.asc");
		// Counted first because the shared frame may already hold maps from other tests.
		int before = frame.getMapPanel().glyphList().size();
		mapsMenu("Add Map...");
		JFileChooser chooser = waitFor(JFileChooser.class, c -> true);
		assertNotNull(chooser);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFiles(new File[] {grid});
			chooser.approveSelection();
		});
		// Runs nothing, but returns only after the events queued ahead of it, including those from
		// approveSelection, have been handled.
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(before + 1, frame.getMapPanel().glyphList().size());
	}

	@Test
	public void mapLayersShowsTheMapsLayersAndImportsAnImageWithItsExtent() throws Exception
	{
		ClientApp.Workspace().addMap(new MapIdentifier(grid(dir, "listed.asc").getPath()));
		// The map is added to the workspace directly, so the frame must be told to update before
		// the layer tree lists it.
		SwingUtilities.invokeAndWait(() -> frame.updateWorkspace());
		mapsMenu("Map Layers...");
		HecLayerSelectorTreePanel layers = waitFor(HecLayerSelectorTreePanel.class, c -> true);
		assertNotNull(layers);
		javax.swing.JTree tree = find(layers, javax.swing.JTree.class, t -> true);
		assertEquals(frame.getMapPanel().allGlyphList().size(), tree.getModel().getChildCount(tree.getModel().getRoot()));

		ImageIO.write(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "photo.png"));
		// World file for the 10 by 10 image: 20-unit pixels, no rotation, north up, and the first
		// pixel centered at 510, 9490, so the image's corner lies half a pixel out, at 500, 9500.
		Files.write(new File(dir, "photo.pgw").toPath(), "20\n0\n0\n-20\n510\n9490\n".getBytes());
		JMenuItem importItem = find(layers, JMenuItem.class, m -> "Import Image...".equals(m.getText()));
		SwingUtilities.invokeLater(importItem::doClick);
		// The folder field is the first text field found that sits in an RmiFileDialog.
		JTextField folder = waitFor(JTextField.class, f -> f.getParent() != null && f.getTopLevelAncestor() instanceof hec.io.RmiFileDialog);
		Container files = folder.getTopLevelAncestor();
		SwingUtilities.invokeAndWait(() -> {
			JComboBox types = find(files, JComboBox.class, c -> true);
			types.setSelectedIndex(1); // PNG
			folder.setText(dir.getPath());
			// Fires the field's action, as Enter would, before the file name is entered.
			folder.postActionEvent();
			find(files, JTextField.class, f -> f != folder).setText("photo.png");
			find(files, AbstractButton.class, b -> "Open".equals(b.getText())).doClick();
		});
		AbstractButton finish = waitFor(AbstractButton.class, b -> "Finish".equals(b.getText()));
		assertNotNull(finish);
		assertTrue(finish.getTopLevelAncestor().getWidth() > 100);
		SwingUtilities.invokeAndWait(finish::doClick);
		SwingUtilities.invokeAndWait(() -> {});
		MapObjectInterface image = (MapObjectInterface)((MapGlyph)frame.getMapPanel().glyphList()
			.get(frame.getMapPanel().glyphList().size() - 1)).getMap();
		// The imported image is kept as an .img under the workspace's maps folder, and the last
		// glyph is its layer.
		assertTrue(image.getMapIdentifier().getPath().endsWith("maps/photo.img"));
		assertEquals(500, image.getExtent().w, 1e-6);
		assertEquals(9500, image.getExtent().n, 1e-6);
	}

	@Test
	public void aGridFlatAtZeroGetsAScaleAroundZero() throws Exception
	{
		File flat = new File(dir, "flat.asc");
		Files.write(flat.toPath(), "ncols 2\nnrows 2\nxllcorner 0\nyllcorner 0\ncellsize 100\nNODATA_value -9999\n0 0\n0 0\n".getBytes());
		ClientApp.Workspace().addMap(new MapIdentifier(flat.getPath()));
		SwingUtilities.invokeAndWait(() -> frame.updateWorkspace());
		MapGlyph glyph = (MapGlyph)frame.getMapPanel().glyphList().get(frame.getMapPanel().glyphList().size() - 1);
		ColorContourJPanel scale = new ColorContourJPanel(); // as the grid's entry in the layer tree shows it
		SwingUtilities.invokeAndWait(() -> {
			scale.setDataRecord((ColorContourRecord)glyph.getDataRecord());
			scale.setSize(80, 150);
			scale.doLayout();
			scale.paintScale();
		});
		// With every cell at 0 the data range is empty, yet the scale's tics must still run from
		// -1 to 1.
		assertEquals(-1, scale.ticValues[0], 0);
		assertEquals(1, scale.ticValues[scale.ticValues.length - 1], 0);
	}

	@Test
	public void aDlgMapWhoseConversionFailsPartwayLeavesNoBinaryCopyForLaterLoads() throws Exception
	{
		File roads = new File(dir, "roads.dlg");
		String corner = String.format("%-6s%12.1f%12.1f%6s%12.1f%12.1f%n", "SW", 0.0, 0.0, "", 0.0, 0.0);
		Files.write(roads.toPath(), ("DLG\nROADS\n\n\n\n\n\n\n\n" + String.format("%18.1f%18.1f%18.1f%18.1f%n", 1.0, 0.0, 0.0, 0.0)
			+ corner + corner + corner + corner + String.format("%36d%16d%16d%n", 2, 0, 1)
			+ String.format("N%17.1f%12.1f%12d%12d%nN%17.1f%12.1f%12d%12d%n", 100.0, 100.0, 0, 0, 900.0, 900.0, 0, 0)
			+ "L     2\n").getBytes()); // the line record ends short
		MapIdentifier id = new MapIdentifier(roads.getPath());
		id.setFile(new HecFileImpl(new FilePath(roads.getPath())));
		new DlgMap(id).load();
		// A binary copy named by appending bin to the path must not survive the failure, or later
		// loads could read it instead of the text.
		assertFalse(new File(roads.getPath() + "bin").exists());
	}

	@Test
	public void imageOptionsShowTheStoredTransparency() throws Exception
	{
		hec.map.image.ImageGlyphDataRecord rec = new hec.map.image.ImageGlyphDataRecord();
		rec.setAlpha(0.3f); // what the dialog stores for 70 % transparency
		hec.map.image.ImageGlyph glyph = new hec.map.image.ImageGlyph(frame.getMapPanel(),
			new hec.map.image.ImageMap(new File(dir, "options.img").getPath()));
		JSlider[] slider = new JSlider[1];
		SwingUtilities.invokeAndWait(() -> slider[0] = find(
			new hec.map.image.ImageGlyphOptionsDlg(frame, false, glyph, rec, null), JSlider.class, s -> true));
		// The slider shows transparency as a percentage: alpha 0.3 gives (1 - 0.3) × 100 = 70.
		assertEquals(70, slider[0].getValue());
	}
}
