package hec.map.image;

import hec.map.MapIdentifier;
import hec.map.MapPanel;
import hec.map.WorldRect;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;


/**
 * Imports pictures as image layers: the user picks image files and gives each its world extent
 * (filled from a world file when there is one); for each an image map file (".img", the keys
 * ImageMap reads) is written in the maps folder, naming the image by its path relative to the
 * root folder when it lies beneath it. The new map files are then handed to addMaps.
 */
public class ImportImageAction extends AbstractAction
{
	protected String rootDirectory;
	protected String mapsDirectory;
	protected Component parentComponent;
	protected MapPanel mapPanel;

	public ImportImageAction()
	{
		super("Import Image...");
	}

	public void setRootDirctory(String dir)
	{
		rootDirectory = dir;
	}

	public void setMapsDirectory(String dir)
	{
		mapsDirectory = dir;
	}

	public void setParentComponent(Component c)
	{
		parentComponent = c;
	}

	public void setMapPanel(MapPanel mapPanel)
	{
		this.mapPanel = mapPanel;
	}

	public void actionPerformed(ActionEvent e)
	{
		File[] images = getImageFiles();
		if (images == null || images.length == 0) return;
		List files = new ArrayList(Arrays.asList(images));
		JFrame frame = parentComponent == null ? null : (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, parentComponent);
		DefineWorldCoordinatesWizardDialog wizard = new DefineWorldCoordinatesWizardDialog(frame, true, files);
		wizard.pack();
		wizard.setLocationRelativeTo(parentComponent);
		wizard.setVisible(true);
		if (wizard.isCanceled()) return;
		Map bounds = wizard.getImageBounds();
		List maps = new ArrayList();
		for (int i = 0; i < files.size(); i++)
		{
			File image = (File) files.get(i);
			File map = writeImageMap(image, (WorldRect) bounds.get(image));
			if (map != null) maps.add(map);
		}
		if (!maps.isEmpty()) addMaps(maps);
	}

	/** Writes the image map file of the image; null when it can't be written. */
	protected File writeImageMap(File image, WorldRect extent)
	{
		String dir = mapsDirectory != null ? mapsDirectory : image.getParent();
		new File(dir).mkdirs();
		String name = image.getName();
		int dot = name.lastIndexOf('.');
		File mapFile = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + ".img");
		String url = image.getPath().replace('\\', '/');
		if (rootDirectory != null)
		{
			String root = rootDirectory.replace('\\', '/');
			if (!root.endsWith("/")) root += "/";
			if (url.startsWith(root)) url = url.substring(root.length());
		}
		ImageMap map = new ImageMap(new MapIdentifier(mapFile.getPath()));
		map.setExtent(extent);
		map.setImageFilePath(url);
		BufferedWriter out = getBufferedWriter(mapFile);
		if (out == null) return null;
		map.write(out);
		return mapFile;
	}

	/** Asks for the images with a file chooser opened in the maps folder; null when canceled. */
	protected File[] getImageFiles()
	{
		JFileChooser chooser = new JFileChooser(mapsDirectory != null ? mapsDirectory : rootDirectory);
		chooser.setMultiSelectionEnabled(true);
		chooser.setFileFilter(new FileNameExtensionFilter("Images (gif, png, jpg, tif, bmp, sid)",
			"gif", "png", "jpg", "jpeg", "tif", "tiff", "bmp", "sid"));
		if (chooser.showOpenDialog(parentComponent) != JFileChooser.APPROVE_OPTION) return null;
		return chooser.getSelectedFiles();
	}

	/** Adds the image map files to the map: here, to the map panel, shown. */
	protected void addMaps(List files)
	{
		if (mapPanel == null) return;
		for (int i = 0; i < files.size(); i++)
		{
			ImageMap map = new ImageMap(new MapIdentifier(((File) files.get(i)).getPath(),
				new hec.io.HecFileImpl(new hec.io.FilePath(((File) files.get(i)).getPath()))));
			mapPanel.addMap(map, true);
		}
	}

	public BufferedReader getBufferedReader(File file)
	{
		try
		{
			return new BufferedReader(new FileReader(file));
		}
		catch (IOException e)
		{
			System.out.println("ImportImageAction: can't read " + file + " " + e);
			return null;
		}
	}

	public InputStream getInputStream(File file)
	{
		try
		{
			return new FileInputStream(file);
		}
		catch (IOException e)
		{
			System.out.println("ImportImageAction: can't read " + file + " " + e);
			return null;
		}
	}

	public BufferedWriter getBufferedWriter(File file)
	{
		try
		{
			return new BufferedWriter(new FileWriter(file));
		}
		catch (IOException e)
		{
			System.out.println("ImportImageAction: can't write " + file + " " + e);
			return null;
		}
	}
}
