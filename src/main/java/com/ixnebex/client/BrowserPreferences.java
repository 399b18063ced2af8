package com.ixnebex.client;

import com.ixnebex.ui.ProjectMenuItem;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JMenu;

/**
 * Interface to users preferences that persist between sessions.
 */
public class BrowserPreferences 
{
	/**
	 * Main access is through java.util.prefs preferences
	 */
	Preferences preferences;
	//browser to get preferences for
	Browser browser;
	//frame to access window objects that need saving
	private BrowserFrame frame;

	/**
	 * Creates the preferences node for the browser's package
	 * @param _browser browser to build preferencs for
	 */
	public BrowserPreferences(Browser _browser)
	{
		browser= _browser; 
		// The node comes from the class of the global Browser, not from the _browser argument, so
		// browser classes in different packages keep separate preferences.
		Class<? extends Browser> c = Browser.getBrowser().getClass();
		preferences = Preferences.userNodeForPackage(c);
	}

	/**
	 * Loads last project preferences into the reopen menu
	 */
	void loadLastProjects()
	{
		if (preferences == null)
			return;
		int defMaxCnt = getFrame().getMaxRepopenProjectCnt();

		Preferences node = preferences.node("lastProjects"); 
		int lastProjectCnt = node.getInt("lastProjectCnt", 0);
		int maxProjectCnt = node.getInt("maxProjectCnt", defMaxCnt);

		// Reads indices from high to low, the reverse of the order saveLastProjects writes them.
		// Entries that lack a name or a path are skipped.
		for (int i=lastProjectCnt-1; i>=0; i--)
		{
			String lpl, lpp;
			lpl = node.get("lastProjectName"+i, null);
			lpp = node.get("lastProjectPath"+i, null);
			if (lpl == null || lpp == null)
				continue;
			getFrame().addReloadProjectMenu(lpl, lpp);
		}
	}

	/**
	 * Saves last project menu list from frame
	 */
	void saveLastProjects()
	{
		if (preferences == null)
			return;
		int defMaxCnt = getFrame().getMaxRepopenProjectCnt();

		Preferences node = preferences.node("lastProjects"); 
		JMenu reopen = getFrame().getReopenMenu();
		if (reopen == null)
			return;
		int count = reopen.getMenuComponentCount();
		// Stale entries from an earlier, longer list stay in the node, but loading reads only
		// indices below this count.
		node.putInt("lastProjectCnt", count);
		node.putInt("maxProjectCnt", defMaxCnt);
		for (int i=0; i<count; i++)
		{
			ProjectMenuItem pmi;
			Component c;
			c = reopen.getMenuComponent(i);
		  // Every reopen menu component must be a ProjectMenuItem. Its text is stored as the name
		  // and its component name as the path.
		  pmi = (ProjectMenuItem)c;
			node.put("lastProjectName"+i, pmi.getText());
			node.put("lastProjectPath"+i, pmi.getName());
		}
	}

	/**
	 * Loads main window state
	 */
	void loadWindowState()
	{
		// Each default is the frame's current value, so a missing key leaves that property
		// unchanged.
		Preferences node = preferences.node("BrowserInfo"); 
		BrowserFrame f = getFrame();
		int x, y, w, h;
		x = node.getInt("mainWindowX", f.getX());
		y = node.getInt("mainWindowY", f.getY());
		w = node.getInt("mainWindowWidth", f.getWidth());
		h = node.getInt("mainWindowHeight", f.getHeight());
		boolean max = node.getBoolean("mainWindowMaximized", false);
		f.setLocation(x, y);
		f.setSize(w, h);
		if (max)
			f.setExtendedState(f.getExtendedState() | JFrame.MAXIMIZED_BOTH);

		f.setStatusVisible(node.getBoolean("statusLineShown", true));
		f.setTreesVisible(node.getBoolean("tabbedPaneShown", true));
		f.setMessagesVisible(node.getBoolean("messageAreaShown", true));
		// This is null when no image was saved, because saveWindowState removes the key instead of
		// storing null.
		String bgimage = node.get("backgroundImage", null);
		f.getDesktop().setBackgroundImageFilename(bgimage);
	}

	/**
	 * Loads main split pane divider locations
	 */
	void loadDividerLocations()
	{
		Preferences node = preferences.node("BrowserInfo"); 
		BrowserFrame f = getFrame();
		// Absent keys fall back to the current divider locations, leaving them where they are.
		f.verticalSplitPane().setDividerLocation(
				node.getInt("verticalDividerLoc", 
						f.verticalSplitPane().getDividerLocation()));
		f.horizontalSplitPane().setDividerLocation(
				node.getInt("horizontalDividerLoc", 
						f.horizontalSplitPane().getDividerLocation()));
	}

	/**
	 * Saves main window state
	 */
	void saveWindowState()
	{
		if (preferences == null)
			return;
		Preferences node = preferences.node("BrowserInfo"); 
		BrowserFrame f = getFrame();

		node.putInt("mainWindowX", f.getX());
		node.putInt("mainWindowY", f.getY());
		node.putInt("mainWindowWidth", f.getWidth());
		node.putInt("mainWindowHeight", f.getHeight());
		// getExtendedState is a bit mask, and both maximize bits must be set. A frame maximized in only
		// one direction saves false.
		boolean max = (f.getExtendedState() & JFrame.MAXIMIZED_BOTH) 
			== JFrame.MAXIMIZED_BOTH;
		node.putBoolean("mainWindowMaximized", max);

		node.putInt("verticalDividerLoc", 
				f.verticalSplitPane().getDividerLocation());
		node.putInt("horizontalDividerLoc", 
				f.horizontalSplitPane().getDividerLocation());
		node.putBoolean("statusLineShown", f.statusLine().isVisible());
		node.putBoolean("tabbedPaneShown", f.getTabbedPane().isVisible());
		node.putBoolean("messageAreaShown", f.getMessagesView().isVisible());
		String bgimage = f.getDesktop().getBackgroundImageFilename();
		// Preferences.put rejects null values, so a missing image is recorded by removing the key.
		if (bgimage != null)
			node.put("backgroundImage", bgimage);
		else 
			node.remove("backgroundImage");
	}

	void reset()
	{
	}

	/**
	 * Stores preferences to disk
	 */
	public void flush()
	{
		try {
			// Writes this node and its descendants to the backing store. A failure is only logged.
			preferences.flush();
		}catch (BackingStoreException x)
		{
			System.out.println("flush: BackingStoreException occurred "+x);
		}
	}

	/**
	 * Gets subnode to main preferences
	 * @param name name of node to retrieve
	 * @return requested node
	 */
	public Preferences getNode(String name)
	{
		return preferences.node(name);
	}

	/**
	 * Saves window size and location to preferences. The values will be saved under the category given. i.e. if prefCat='main' the keys will be: mainX, mainY, mainHeight, mainWidth, etc.
	 * @param window to save the location and size of
	 * @param prefCat The key to use for preferences.
	 * @return preferences node that the info was stored under.
	 */
	public Preferences saveWindowSizeLocation(Window window, String prefCat)
	{
		if (window == null || prefCat == null)
			return null;
		Preferences pref = getNode(prefCat);
		int x = window.getX();
		int y = window.getY();
		int height = window.getHeight();
		int width = window.getWidth();
		// Keys repeat the category inside a node of the same name. For example, prefCat "main"
		// gives node "main" with keys mainX, mainY, mainHeight and mainWidth.
		pref.putInt(prefCat + "X", x);
		pref.putInt(prefCat + "Y", y);
		pref.putInt(prefCat + "Height", height);
		pref.putInt(prefCat + "Width", width);
		return pref;
	}

	/**
	 * Sets window size and location from preferences. The values will be retrieved under the category given. 
	 * i.e. if prefCat='main' the keys will be: mainX, mainY, mainHeight, mainWidth, etc.
	 * @param window to set the location and size of
	 * @param prefCat The key to use for retrieving preferences.
	 * @return preferences node that the info was retrieved from .
	 */
	public Preferences setWindowSizeLocation(Window window, String prefCat)
	{
		if (window == null || prefCat == null)
			return null;
		Preferences pref = getNode(prefCat);
		// Defaults are the window's current bounds, so a category with nothing saved changes
		// nothing.
		int x = pref.getInt(prefCat + "X", window.getX());
		int y = pref.getInt(prefCat + "Y", window.getY());
		int height = pref.getInt(prefCat + "Height", window.getHeight());
		int width = pref.getInt(prefCat + "Width", window.getWidth());
		Rectangle rep;
		Container parent = window.getParent();
		GraphicsConfiguration gc;
		// Uses the screen of the parent, or of the browser frame when the window has no parent.
		if (parent != null)
			gc = parent.getGraphicsConfiguration();
		else
			gc = Browser.getBrowserFrame().getGraphicsConfiguration();
		rep = gc.getBounds();
		Rectangle area = new Rectangle(x, y, width, height);
		// Saved bounds are applied only if they overlap that screen. For example, with a screen at
		// 0,0 sized 1920x1080, a saved x of 2000 leaves the window as it is. A saved zero width or
		// height never intersects.
		if (area.intersects(rep))
		{
			window.setSize(width, height);
			window.setLocation(x, y);
			window.invalidate();
			window.validate();
			window.repaint();
		}
		return pref;
	}

	public void setFrame(BrowserFrame f){this.frame = f;}
	
	public BrowserFrame getFrame()
	{
		// The globally registered browser frame wins; the field set by setFrame is used only when
		// none is registered.
		if (Browser.getBrowserFrame() == null)
			return frame;
		return Browser.getBrowserFrame();
	}
}
