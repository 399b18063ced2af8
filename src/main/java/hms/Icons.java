package hms;

import java.net.URL;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.CountDownLatch;

import javax.swing.ImageIcon;

/**
 * The program's icons by key. IconResourceLoader fills the map from the icon bundle, whose values
 * name the image files; getIcon waits until it is done.
 */
public final class Icons
{
	static ResourceBundle bundle;
	static Map<String, ImageIcon> iconMap;
	static CountDownLatch latch = new CountDownLatch(1);

	private Icons()
	{
	}

	/** Loads the image the bundle names for key into the map. */
	static void loadIcon(String key)
	{
		ImageIcon icon = read(key);
		if (icon != null) iconMap.put(key, icon);
	}

	/** Reads the image the bundle names for key, or null when there is none. */
	private static ImageIcon read(String key)
	{
		if (bundle == null) return null;
		try {
			URL url = Icons.class.getResource(bundle.getString(key));
			if (url != null) return new ImageIcon(url);
			System.out.println("Failed to load icon " + key);
		}
		catch (MissingResourceException mre) {
			System.out.println("No icon resource for " + key);
		}
		return null;
	}

	/** The icon loaded for key; waits for the loader to finish. */
	public static ImageIcon getIcon(String key)
	{
		try {
			latch.await();
		}
		catch (InterruptedException ignored) {
		}
		return iconMap == null ? null : iconMap.get(key);
	}

	public static ImageIcon load(String key)
	{
		return getIcon(key);
	}
}
