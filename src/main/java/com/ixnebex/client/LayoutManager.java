package com.ixnebex.client;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.util.I18n;

import rma.util.RMAIO;
import rma.util.WildCardFileFilter;

/**
 * Provides methods to create, load and save layouts.
 */
public class LayoutManager 
{
	private BrowserFrame frame;
	private String[] layoutNames = new String[0];
	private Project project;

	public LayoutManager(BrowserFrame frame)
	{
		this.frame = frame;
	}

	/**
	 * Reads in layouts from the layouts directory
	 */
	public void loadLayoutList(Project p)
	{
		project = p;
		// A missing frame, project or project directory leaves an empty list rather than null.
		if (frame == null || project == null)
		{
			layoutNames = new String[0];
			return;
		}
		if (project.getProjectDirectory() == null)
		{
			layoutNames = new String[0];
			return;
		}
		String directory = getLayoutDirectory();
		System.out.println("loadLayoutList:reading layout list="+directory);
		RmaFile fh = FileManagerImpl.getFileManager().getFile(directory);
		// list can return null, which is turned into an empty array below. Entries hold file names
		// only, not full paths.
		layoutNames = fh.list(new WildCardFileFilter("*.xml"));
		if (layoutNames == null)
			layoutNames = new String[0];	
	}

	/**
	 * Derives layout directory from project
	 */
	protected String getLayoutDirectory()
	{
		if (project == null)
			return null;
		// For example, project directory "/p" gives "/p/layouts".
		return project.getProjectDirectory() + "/" + "layouts";  
	}

	/**
	 * Creates a layout on disk for the frame  
	 * @param layoutName name of layout to create
	 * @return whether save successfull
	 */
	public boolean createLayout(String layoutName)
	{
		String fname = getLayoutDirectory();
		fname += "/"+RMAIO.userNameToFileName(layoutName);
		// Building the BrowserLayout snapshots the frame now, so the file receives the current
		// state.
		boolean ok = (new BrowserLayout(frame, fname).saveLayout());
		if (ok)
		{
			frame.addMessage(I18n.getI18n("LayoutManager.SavedLayoutMsg").format(fname));
			String[] array = new String[layoutNames.length+1];
			System.arraycopy(layoutNames, 0, array, 0, layoutNames.length);
			// The appended entry is the full path, unlike the bare file names from loadLayoutList.
			array[array.length-1] = fname;
			layoutNames = array;
		}
		return ok;
	}

	/**
	 * Loads a specified BrowserLayout from disk
	 * @param layoutName name of layout to load
	 * @return Browserlayout with state
	 */
	public BrowserLayout getLayout(String layoutName)
	{
		// The construction snapshot is replaced only by a successful load. Returns null when the
		// file is missing, unreadable or unparsable.
		BrowserLayout lo = new BrowserLayout(frame, layoutName);
		if (!lo.loadLayout())
			lo = null;
		return lo;
	}
}
