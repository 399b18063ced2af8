/*
 * Handles project requests for a plugin server whose application runs in-process behind Browser.
 * Each request first makes sure the application is running, calling back the plugin's startApp if
 * it is not. openProject finds a project file in a child directory, opens it in the browser frame
 * only when a different project is current, and returns the project that ends up current.
 * closeProject clears the remembered directory and closes the project through the frame.
 */
package hec2.wat.plugin;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.model.Project;

import java.util.List;

import rma.util.RMAIO;
import rma.util.WildCardFileFilter;

public class HecNfServerHandler {
	private String _projectDir;
	private HecNfPlugin _plugin;

	public HecNfServerHandler(HecNfPlugin plugin) {
		_plugin = plugin;
	}

	/**
	 * Uses the frame's current project, or Project.getCurrentProject when there is no frame.
	 * Returns null when the application cannot start or only the no-project marker is open.
	 */
	public String getProjectName() {

		if (!checkApp()) return null;
		BrowserFrame frame = Browser.getBrowserFrame();
		Project p;
		if (frame == null) {
			p = Project.getCurrentProject();
		} else {
			p = frame.getCurrentProject();
		}
		if (p == null  ||  p.isNoProject()) return null;
		return p.getName();
	}

	public Project openProject(String name, String dir, String childDir, 
		String filenameFilter)
	throws PluginException {

		System.out.println("openProject:name="+name+" dir="+dir);
		if (!checkApp()) throw new PluginException("No Application");
		checkForFrame();
		if (!dir.endsWith("/")) dir = dir + "/";
		// childDir is appended after making sure dir ends with a slash, so dir "C:/study" and
		// childDir "fia/" give "C:/study/fia/".
		_projectDir = dir + childDir;
		Project p = null;
		if (name == null  || _projectDir == null) {
			System.out.println("openProject:missing name (" +name + ") or directory (" +
				_projectDir + ")");
			throw new PluginException("Missing name or directory to open");
		}
		//Now look for any file matching the filter

		WildCardFileFilter wcff = new WildCardFileFilter(filenameFilter);
		wcff.setAcceptDirectories(false);
		List list = FileManagerImpl.getFileManager().list(_projectDir, wcff);
		if (list.size() == 0) {
			System.out.println("openProject:no workspace files found in " +_projectDir);
			throw new PluginException("No project files found");
		} else {
			// Priority 1: match file name to name of project
			String filename = null;
			// The match ignores case and the file extension, so the name "Study" selects
			// "study.prj".
			for (int i = 0; i < list.size(); i++) {
				if (name.equalsIgnoreCase(
					RMAIO.getFileNameNoExtension((String) list.get(i)))) {
						filename = (String) list.get(i);
						break;
				}
			}
			// Priority 2: select first file in list
			if (filename == null) filename = (String) list.get(0);
			// Backslashes become forward slashes before the path is compared with the current
			// workspace path and opened.
			filename = filename.replace('\\', "/".charAt(0));
			if (Browser.getBrowserFrame() == null) {
				System.out.println("openProject:No BrowserFrame!");
				throw new PluginException("No Frame");
			} else {
				boolean rv = true;
				Project proj = Browser.getBrowserFrame().getCurrentProject();
				// The file is opened when no project is open or the open one has a different
				// workspace path. Otherwise the currently open project is returned unchanged.
				if (proj == null  ||  
					proj == Project.getNoProject()  ||
					!RMAIO.pathsEqual(proj.getWorkspacePath(), filename)) {
						Browser.getBrowserFrame().projectOpen(filename);
						proj = Browser.getBrowserFrame().getCurrentProject();
						// Whether projectOpen worked is judged only by what the frame reports as
						// current afterwards. If that is null or the no-project marker, null is
						// returned.
						rv = proj != null  &&  proj != Project.getNoProject();
				}
				System.out.println("openProject:rv="+rv+" project="+proj);
				p = rv ? proj : null;
			}
		}
		return p;
	}

	public void closeProject()
	{
		// This is cleared even when the application is not running.
		_projectDir = null;
		if (!checkApp()) return;
		if (Browser.getBrowserFrame() != null) {
			Browser.getBrowserFrame().closeProjectAction();
		}
	}

	/**
	 * This can start the application as a side effect. It returns true only if a browser exists
	 * after that attempt.
	 */
	public boolean checkApp() {
		if (Browser.getBrowser() == null) {
			_plugin.startApp();
			}
		if (Browser.getBrowser() != null) return true;
		return false;
	}

	/**
	 * Blocks the calling thread until a browser frame exists, checking every 100 ms. Interruptions
	 * are ignored and checking continues, so there is no timeout.
	 */
	public void checkForFrame() {
		while (Browser.getBrowserFrame() == null) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Lets a caller that builds a project itself, as FiaPluginServer.createProject does, record
	 * that project's directory.
	 */
	public void setProjectDir(String dir) {
		this._projectDir = dir;
	}
}
