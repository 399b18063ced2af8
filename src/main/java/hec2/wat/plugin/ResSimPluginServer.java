package hec2.wat.plugin;

import com.ixnebex.io.FileManagerImpl;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.ClientWorkspace;
import hec.io.Identifier;
import hec.model.StreamAlignment;
import hec.rss.client.ImportAlternativeDialog;
import hec.rss.client.RSS;
import hec.rss.client.RSimNetworkMode;

import java.rmi.RemoteException;
import java.util.List;

import lombok.SneakyThrows;

import rma.awt.WindowUtilities;
import rma.util.RMAIO;
import rma.util.WildCardFileFilter;

/**
 * RMI Server for ResSim Plugin
 * 
 *
 */
public class ResSimPluginServer extends AbstractJavaPluginServer
{
	private RSS rss;
	private String currentDirectory;
	
	/**
	 * No-arg constructor, with RemoteException in the throws clause.
	 * Also called by ResSimPluginClient when ResSim runs in the WAT JVM
	 * @throws RemoteException
	 */
	public ResSimPluginServer() throws java.rmi.RemoteException
	{
		// Set before initApp so that the property is in place when RSS.main runs.
		System.setProperty("Codebase.MonitorFile", Boolean.toString(true));
		initApp(null);
	}
	
	/**
	 * Instantiate the ResSim GUI
	 * @param gui	if null, ResSim is started without a frame
	 */
	private void initApp(String gui) {
		// A null gui passes "noframe"; any other value passes no arguments.
		String [] argv = null;
		if(gui == null) {
			argv = new String[1];
			argv[0] = "noframe";
		} else {
			argv = new String[0];
		}
		// Keeps ResSim from exiting the JVM that hosts this server.
		ClientApp.setCanExitJVM(false);
		RSS.main(argv);
		rss = RSS.rssApp();
		rss.setBaseWkspDirectory("");
		// Captured before the mode switch, so modes[0] is the mode that was first at startup. That
		// mode is removed once the network mode is selected. At least one mode must exist.
		ClientMode []modes = ClientApp.frame().getModes();		
		selectNetworkMode(); 
		// remove the default mode
		ClientApp.frame().removeMode(modes[0]);
	}
	
	/**
	 * Verify the ResSim app is running
	 * @return false if the app cannot be started
	 */
	private boolean ensureApp() {
		// initApp is retried only while rss is still null.
		if(rss == null) {
			initApp(null);
		}
		if(rss != null) {
			return true;
		}
		return false;
	}
	
	private boolean hasWorkspace() {
		if(!ensureApp()) {
			return false;
		}
		ClientWorkspace ws = RSS.Workspace();
		if(ws != null) {
			return true;
		}
		return false;
	}	

	/**
	 * Create new ResSim Project
	 */
	@Override
	public boolean createProject(String projectName, String projectDirectory, int startYear, int endYear)
	{
		System.out.println("createProject:creating workspace " +  projectName + " in " + projectDirectory);
		projectDirectory = RMAIO.getDirectoryFromPath(projectDirectory);
		currentDirectory = projectDirectory;
		// Passes an empty string and the year range as given.
		boolean created = ClientApp.app().newWorkspace(projectDirectory, projectName, "", startYear, endYear); 
		if(created) {
			ClientApp.frame().updateTitle();
			ClientApp.frame().resetWorkspace();
		}
		return created;
	}

	/**
	 * Open an existing ResSim Project
	 */
	@Override
	@SneakyThrows
	public boolean openProject(String projectName, String projectDirectory)
	{
		// @SneakyThrows lets the checked PluginException escape without a throws clause.
		if(!ensureApp()) {
			throw new PluginException("No Application");
		}
		if(projectName == null || projectDirectory == null) {
			System.out.println("openProject:missing name (" + projectName + ") or directory (" +projectDirectory + ")");
			throw new PluginException("Missing name or directory to open");
		}
		System.out.println("openProject:name=" + projectName + " dir=" + projectDirectory);
		WildCardFileFilter filter = new WildCardFileFilter("*.wksp");
		filter.setAcceptDirectories(false);
		List projectFiles = FileManagerImpl.getFileManager().list(projectDirectory, filter);
		if(projectFiles.size() == 0) {
			System.out.println("openProject:no workspace files found in " + projectDirectory);
			throw new PluginException("No project files found");
		}
		String filename = null;
		for(int i = 0; i < projectFiles.size(); ++i) {
			// Same choice as the RAS plugin: a base name matching without regard to case, else the
			// first file listed.
			if(projectName.equalsIgnoreCase(RMAIO.getFileNameNoExtension((String)projectFiles.get(i)))) {
				filename = (String)projectFiles.get(i);
				break;
			}
		}	
		if(filename == null) {
			filename = (String)projectFiles.get(0);
		}
		// Forward slashes are used for both the path comparison and the Identifier.
		filename = filename.replace('\\', '/');
		ClientWorkspace existingWksp = RSS.Workspace();
		System.out.println("openProject:wksp=" + existingWksp);
		// Set before the open is tried, so it changes even if the open fails.
		currentDirectory = projectDirectory + "/rss";
		if(existingWksp != null && RMAIO.pathsEqual(existingWksp.getWorkspacePath(), filename)){
			return true;
		}
		boolean forced = rss.openWorkspace(new Identifier(filename), true);	
		if(forced) {
			try {
				// A RemoteException here is only logged; the method still returns the open result.
				RSS.Workspace().getData().addWorkspaceMapping("autorss", "hec2.wat.plugin.ResSimPluginRmiWorkspaceImpl");
			} catch(RemoteException e) {
				System.out.println("openProject:RMI Error " + e);
			}
			// keep the stream alignment read-only
			StreamAlignment align = openStreamAlignment();
			// Null when there is no app or no workspace.
			if(align != null) {
				align.setReadOnly(true);
			}
		}
		return forced;
	}
	
	private StreamAlignment openStreamAlignment() {
		if(!hasWorkspace()) {
			return null;
		}
		return (StreamAlignment)ClientApp.Workspace().openManager("main", "stream.align");
	}

	/**
	 * Close the current ResSim project.
	 * Note that ResSim keeps its GUI open, just saves (non-editable) and closes the Workspace
	 */
	@Override
	public synchronized void closeProject()
	{
		// Returns early and leaves currentDirectory unchanged when there is no frame or no
		// workspace.
		if(ClientApp.frame() == null || !hasWorkspace()) {
			return;
		}
		currentDirectory = "";
		System.out.println("closeProject:closing " + ClientApp.Workspace().getTitleName());
		StreamAlignment align = openStreamAlignment();
		if(align != null) {
			align.setReadOnly(true);
		}
		// Order matters: mark data read-only, save, close in the frame, then drop the workspace so
		// getProjectName returns null.
		ClientApp.Workspace().getDataListContainer().setReadOnly(true);
		ClientApp.Workspace().saveWorkspace(false);
		ClientApp.frame().closeWorkspace();
		ClientApp.setWorkspace(null);
	}
		
	@Override
	public String getProjectName() {
		// Returns null, not "", when nothing is open.
		if(ClientApp.Workspace() == null) {
			return null;
		}
		return ClientApp.Workspace().getTitleName();
	}
	
	protected RSimNetworkMode selectNetworkMode() {
		if(!ensureApp()) {
			return null;
		}
		// No switch is made if the network mode is already current.
		ClientMode modeToSelect = RSS.frame().getCurrentMode();
		if(!(modeToSelect instanceof RSimNetworkMode)) {
			if(!RSS.frame().selectMode("Reservoir Network")) {
				return null;
			}
			modeToSelect = RSS.frame().getCurrentMode();
		}
		// check to make sure it was selected
		if(!(modeToSelect instanceof RSimNetworkMode)) {
			System.out.println("selectNetworkMode: failed to select network mode. got " + modeToSelect + " instead.");
			return null;
		}
		return (RSimNetworkMode)modeToSelect;
	}

	/**
	 * Method to import data into ResSim
	 * using the import alternative dialog
	 */
	@Override
	public void importData() {
		ImportAlternativeDialog dialog = new ImportAlternativeDialog(ClientApp.frame(), false);
		WindowUtilities.toFront(dialog);
		dialog.setVisible(true);
	}

	/**
	 * RMI Main Method
	 * @param args "standalone" as first argument starts ResSim alone, otherwise the RMI port arguments
	 */
	public static void main(String [] args)
	{
		// "standalone", in any case, starts the full ResSim GUI without RMI. Otherwise the port
		// comes from args, with 1900 as the default.
		if(args.length > 0 && "standalone".equalsIgnoreCase(args[0])) {
			RSS.main(new String[0]);
		} else {
			int port = getRmiPort(args, 1900);
			init(port, "hec2.wat.plugin.ResSimPluginServer");
		}
	}
}
