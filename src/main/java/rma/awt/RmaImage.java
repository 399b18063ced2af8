package rma.awt;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Loads images by their path, e.g. "Images/Close.gif": from the class path first, else from the
 * file system. Icons are kept once loaded.
 */
public class RmaImage
{
	private static final Map icons = new HashMap();

	private RmaImage()
	{
	}

	/** Where the image is, or null when it can't be found. */
	static URL findImage(String path)
	{
		if(path == null || path.length() == 0)
			return null;
		String p = path.replace('\\', '/');
		URL url = RmaImage.class.getClassLoader().getResource(p.startsWith("/") ? p.substring(1) : p);
		if(url == null)
		{
			File f = new File(path);
			try
			{
				if(f.isFile())
					url = f.toURI().toURL();
			}
			catch(java.net.MalformedURLException e)
			{
				url = null;
			}
		}
		if(url == null)
			System.out.println("RmaImage: image not found " + path);
		return url;
	}

	/** The icon of the image, or null when it can't be found. */
	public static ImageIcon getImageIcon(String path)
	{
		if(path == null)
			return null;
		synchronized(icons)
		{
			if(icons.containsKey(path))
				return (ImageIcon)icons.get(path);
			URL url = findImage(path);
			ImageIcon icon = url == null ? null : new ImageIcon(url);
			icons.put(path, icon);
			return icon;
		}
	}

	/** The image, fully loaded with the component as observer; null when it can't be found. */
	public static Image loadURLImage(Component comp, String path)
	{
		URL url = findImage(path);
		if(url == null)
			return null;
		Image image = Toolkit.getDefaultToolkit().getImage(url);
		if(comp != null)
		{
			MediaTracker tracker = new MediaTracker(comp);
			tracker.addImage(image, 0);
			try
			{
				tracker.waitForID(0);
			}
			catch(InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
			if(tracker.isErrorID(0))
				return null;
		}
		return image;
	}
}
