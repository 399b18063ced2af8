package hec.rss.server;

import hec.csinterface.RMIScheduler;
import hec.csinterface.RmiApp;
import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.lang.WorkspaceExistsException;
import hec.server.RemoteWrapper;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for the reservoir simulation program's workspace server, run in the program itself: a
 * watershed is a folder (the location and the watershed's name) with its <name>.wksp file, kept by
 * an AutoLoadRssRmiWorkspaceImpl. Files are local: there is no remote file manager.
 */
public class RssAppServer implements RmiApp
{
	private String error = "";
	private Vector locations = new Vector();

	public RmiWorkspace openWorkspace(String userId, Identifier workspaceID, String domain, RemoteWrapper feedbackClient)
	{
		File file = new File(workspaceID.getPath());
		if (!file.isFile()) {
			error = "No watershed file " + file;
			return null;
		}
		return new AutoLoadRssRmiWorkspaceImpl(file);
	}

	public RmiWorkspace openWorkspace(String userId, Identifier workspaceID, String domain,
		RemoteWrapper feedbackClient, Vector wkspOptions)
	{
		return openWorkspace(userId, workspaceID, domain, feedbackClient);
	}

	public RmiWorkspace newWorkspace(String userId, Identifier workspaceID, String domain, int unitSet, int gmtOffset)
	{
		if (workspaceExists(workspaceID, domain)) throw new WorkspaceExistsException(workspaceID.getName(), domain);
		File dir = new File(domain, workspaceID.getName());
		dir.mkdirs();
		AutoLoadRssRmiWorkspaceImpl wksp = new AutoLoadRssRmiWorkspaceImpl(new File(dir, workspaceID.getName() + ".wksp"));
		wksp.setUp(workspaceID.getName(), workspaceID.getDescription(), unitSet, gmtOffset);
		return wksp;
	}

	public boolean workspaceExists(Identifier workspaceId, String domain)
	{
		return new File(new File(domain, workspaceId.getName()), workspaceId.getName() + ".wksp").exists();
	}

	/** The watersheds (path, name and description) in the folders of the domain. */
	public Vector getWorkspaces(String userId, String domain)
	{
		Vector v = new Vector();
		File[] dirs = new File(domain).listFiles();
		for (int i = 0; dirs != null && i < dirs.length; i++) {
			File f = new File(dirs[i], dirs[i].getName() + ".wksp");
			if (f.isFile()) v.add(new AutoLoadRssRmiWorkspaceImpl(f).getIdentifier());
		}
		return v;
	}

	public String[] getBindingSites() { return new String[0]; }

	public String getError() { return error; }

	public void setError(String error) { this.error = error; }

	public RmiFileManager getFileManager() { return null; }

	public RMIScheduler getScheduler() { return null; }

	public boolean setWatershedLocations(Vector locations)
	{
		this.locations = locations;
		return true;
	}

	public Vector getWatershedLocations(boolean selectedOnly) { return locations; }

	public String getStatusString(int infoID) { return "running"; }

	public Hashtable getJarVersions() { return new Hashtable(); }

	public long[] getMemoryUsage()
	{
		Runtime r = Runtime.getRuntime();
		return new long[] { r.totalMemory() - r.freeMemory(), r.totalMemory() };
	}

	public String getServerProperty(String key) { return System.getProperty(key); }
}
