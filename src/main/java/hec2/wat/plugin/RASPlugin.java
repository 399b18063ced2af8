package hec2.wat.plugin;

import RAS400.HECRASController;

import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.Dll;
import com.ixnebex.client.Browser;
import com.ixnebex.client.Message;
import com.ixnebex.client.MessageTaker;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

import hec.lang.NamedType;

import hec2.model.ProgramOrderItem;
import hec2.wat.util.WatI18n;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;

import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;
import rma.util.WildCardFileFilter;

/**
 * A plugin to RAS.  
 *
 */
public class RASPlugin
	extends NamedType
	implements DisplayableWatPlugin
{
	private HECRASController rasController;
	private ProgramOrderItem programOrderItem;
	/**
	 * Once set, checkRas returns false on every later call. No method here clears it, so a failed
	 * start disables this instance.
	 */
	private boolean startFailed;
	/**
	 * Holds no nulls and no duplicates (see addMessageTaker). When it is empty, messages go to
	 * standard output instead.
	 */
	private List messageTakers = new ArrayList();
	private String rasDirectory;
	
	static {
		// register JacoZoom unless disabled by the RasPlugin.NoRegisterJacozoom system property
		try {
			// Boolean.getBoolean is true only when the property equals "true", ignoring case. A
			// missing property or any other value leads to registration.
			if(!Boolean.getBoolean("RasPlugin.NoRegisterJacozoom")) {
				System.out.println("RasPlugin:registering jacozoom");
				Dll.runRoyaltyFree(643129847);			
			}	
		} catch(Exception e) {
			System.out.println("RASPlugin:load JacoZoom error. " + e);
		}
	}	
		
	/**
	 * Create RAS plugin
	 */
	public RASPlugin()
	{
		// The item and the name are set before register and startRAS, because startRAS broadcasts
		// text built from getName(). No taker can be added yet, so that starting text goes to
		// standard output.
		setProgramOrderItem(new ProgramOrderItem("RAS",
						WatI18n.getI18n("Plugin.RAS.Description").getText(),
						true,
						3,
						WatI18n.getI18n("Plugin.RAS.ShortName").getText(),
						WatI18n.getI18n("Plugin.RAS.Icon").getText()));
		setName(WatI18n.getI18n("Plugin.RAS").getText());	
		WatPluginManager.register(this);		
		startRAS();
	}
	
	/**
	 * Start the HEC-RAS DLL.
	 */
	protected void startRAS()
	{
		try {
			broadcastText(WatI18n.getI18n("Plugin.Server.Starting").format(getName()));
			// On failure rasController keeps its previous value, which is null on the first start.
			rasController = new HECRASController();
		} catch (ComJniException e) {
			System.out.println("startRAS: Error starting RAS. ComJniException " + e);
			e.printStackTrace();
			String s = WatI18n.getI18n("RasPlugin.FailedToStart").format(e);
			addMessage(new Message(s, Color.RED));
			startFailed = true;
		}
	}
	
	/**
	 * Plugin Method.
	 * Create a new HEC-RAS project
	 *
	 * @param project The project whose name and directory are used for the RAS project
	 */
	@Override
	public boolean createProject(Project project) {
		if(!checkRas(true)) {
			return false;
		}
		String projectName = project.getName();
		String projectDirectory = project.getProjectDirectory();
		// RAS gets a backslash path. For example, directory "C:/wat/proj" gives "C:\wat\proj\ras\"
		// plus the converted name plus ".prj".
		projectDirectory = projectDirectory.replace('/', '\\');
		// project_New takes arrays, so each array holds a single element.
		String [] names = new String[1];
		String [] paths = new String[1];
		names[0] = projectName;
		paths[0] = projectDirectory + "\\ras\\" + RMAIO.userNameToFileName(names[0]) + ".prj";
		try {
			rasController.project_New(names, paths);
			return true;
		} catch (ComJniException e) {
			System.out.println("createProject(RAS):ComJniException " + e);
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Plugin method
	 * Opens the given HEC-RAS project
	 *
	 * @param project The project whose ras directory holds the RAS project
	 * @return true if success
	 */
	@Override
	public boolean openProject(Project project) {
		if(!checkRas(true)) {
			return false;
		}
		// Remembered here and cleared in close.
		rasDirectory = project.getProjectDirectory() + RmaFile.separator + "ras";
		WildCardFileFilter filter = new WildCardFileFilter("*.prj");
		filter.setAcceptDirectories(false);
		List projectFiles = FileManagerImpl.getFileManager().list(rasDirectory, filter);
		if(projectFiles.size() == 0) {
			System.out.println("openProject:no RAS workspace files found in " + rasDirectory);
			return false;
		}
		String filename = null;
		String projectName = project.getName();
		// Uses the .prj whose base name matches the project name, ignoring case. Otherwise it
		// falls back to the first file listed.
		for(int i = 0; i < projectFiles.size(); ++i) {
			if(projectName.equalsIgnoreCase(RMAIO.getFileNameNoExtension((String)projectFiles.get(i)))) {
				filename = (String)projectFiles.get(i);
				break;
			}
		}	
		if(filename == null) {
			filename = (String)projectFiles.get(0);
		}
		System.out.println("openProject(RAS): opening project " + filename);
		try {
			rasController.project_Open(filename);
			return true;
		} catch (ComJniException e) {
			System.out.println("openProject(RAS):ComJniException " + e);
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Set the program order item for this plugin,
	 * replacing the previously registered one
	 */
	protected void setProgramOrderItem(ProgramOrderItem poi)
	{
		if(programOrderItem != null) {
			ProgramOrderItem.removeProgramOrderItem(programOrderItem);
		}
		programOrderItem = poi;
		if(programOrderItem != null) {			
			ProgramOrderItem.addProgramOrderItem(programOrderItem);
		}
	}

	/**
	 * Get the program order item for this plugin
	 */
	@Override
	public ProgramOrderItem getProgramOrderItem()
	{
		return programOrderItem;
	}
	
	/**
	 * DisplayableWatPlugin method
	 * close this plugin
	 * when quiting release the plugin
	 */
	@Override
	public boolean close(boolean quiting) {
		// Cleared even when checkRas fails.
		rasDirectory = "";
		// With false, a controller that does not respond is not restarted and still counts as
		// valid, so a quit still tries release.
		if(!checkRas(false)) {
			return false;
		}		
		if(quiting) {
			try {
				// Catches any Exception, so any failure from release gives false.
				rasController.release();
				return true;
			} catch (Exception e) {
				System.out.println("close(RAS):ComJniException " + e);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns the name of the currently open HEC-RAS project
	 */
	@Override
	public String getProjectName() {
		if(!checkRas(true)) {
			return "";
		}	
		try {
			return rasController.project_Current();
		} catch (ComJniException e) {
			System.out.println("getProjectName(RAS):ComJniException " + e);
			e.printStackTrace();
			return "";
		}
	}

	/** Used for testing */
	public static void main(String[] args) {
		if(!checkForWatApp())
		{
			return;
		}
		new RASPlugin();
	}
	
	/** checks if the WAT gui is running */
	protected static boolean checkForWatApp() {
		Browser browser = Browser.getBrowser();
		if(browser != null) {
			// Only the exact class name matches; a subclass of WAT does not count.
			if(browser.getClass().getName().equals("hec2.wat.WAT")) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public String toString()
	{
		return getName();
	}

	/**
	 * Imports a selected RAS project and saves it under the name
	 * of the currently open RAS project
	 */
	@Override
	public void importData() {
		if(!checkForWatApp())
		{
			return;
		}
		if(!checkRas(true)) {
			return;
		}
		String projName = null;
		try {
			// Read before project_Open, which replaces the current project. The imported data is
			// then saved under this name.
			projName = rasController.project_Current();
		} catch (ComJniException e) {
			System.out.println("ComJniException " + e);
			e.printStackTrace();
			return;
		}
		// With no current RAS project there is no name to save under.
		if(projName == null || projName.length() == 0) {
			return;
		}
		String watProjectPath = Browser.getBrowserFrame().getCurrentProject().getProjectDirectory();
		JFileChooser chooser = new JFileChooser(watProjectPath);
		chooser.setFileFilter(new RMAFilenameFilter("prj", "RAS Project Files"));
		chooser.setDialogTitle("Select RAS project to import from");
		int result = chooser.showOpenDialog(Browser.getBrowserFrame());
		if(result != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File selectedFile = chooser.getSelectedFile();
		if(selectedFile == null) {
			return;
		}
		try {
			rasController.project_Open(selectedFile.getAbsolutePath());
		} catch(ComJniException e) {
			System.out.println("importData: ComJniException " + e);
			e.printStackTrace();
			addMessage(new Message("Failed to import RAS project " + selectedFile.getAbsolutePath() + ": " + e, Color.RED));
			return;
		}		
		String [] names = new String[1];
		names[0] = projName;
		try {
			rasController.project_SaveAs(names);	
		} catch (ComJniException e) {
			System.out.println("importData:ComJniException " + e);
			e.printStackTrace();
		}
	}

	@Override
	public boolean canImport() {
		return true;
	}
		
	/**
	 * check for valid ras instance
	 * if it doesn't respond, try starting it again
	 * @param startifNeeded	if true, start ras if needed
	 */
	protected boolean checkRas(boolean startifNeeded) {
		// project_Current serves as a liveness probe. A failure to start short-circuits everything
		// after it.
		if(startFailed) {
			return false;
		}
		try {
			rasController.project_Current();
		} catch(Exception e) {
			if(!startifNeeded){
				return true;
			}
			// A new controller has no project open, so the current WAT project is reopened.
			// openProject calls checkRas(true) itself.
			startRAS();
			// ras wasn't running so reopen the current project if there is one
			Project project = Browser.getBrowserFrame().getCurrentProject();
			if(!project.isNoProject()) {
				openProject(project);
			}
		}
		if(rasController == null) {
			return false;
		}
		return true;
	}
	
	/**
	 * Consumer wants to get messages
	 */
	@Override
	public void addMessageTaker(MessageTaker taker) {
		// Ignoring nulls and duplicates means each taker gets a message once.
		if(taker == null) {
			return;
		}
		if(messageTakers.contains(taker)) {
			return;
		}
		messageTakers.add(taker);
	}	
	
	/**
	 * With no takers, only the message text is printed.
	 */
	protected void addMessage(Message message) {
		int size = messageTakers.size();
		if(size == 0) {
			System.out.println(message.getMessageTxt());
			return;
		}
		for(int i = 0; i < size; ++i) {
			((MessageTaker)messageTakers.get(i)).addMessage(message);
		}
	}
	
	/**
	 * Sends the plain-string form of addMessage.
	 */
	private void broadcastText(String text) {
		int size = messageTakers.size();
		if(size == 0) {
			System.out.println(text);
			return;
		}
		for(int i = 0; i < size; ++i) {
			((MessageTaker)messageTakers.get(i)).addMessage(text);
		}
	}


}
