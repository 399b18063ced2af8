/*
 * Client side of the ResSim plugin: it registers its program-order entry and name with
 * WatPluginManager, then either builds the ResSim server inside this JVM or starts it through
 * startServer. Creating and opening a project are delegated to JavaPluginClient; on success they
 * also point the TimeStepMapper at the project. Closing saves that mapper and hides the time-step
 * editor.
 */
package hec2.wat.plugin;

import com.ixnebex.model.Project;

import hec2.model.ProgramOrderItem;
import hec2.wat.util.WatI18n;

import java.rmi.RemoteException;

/**
 * Client side Java plugin to ResSim.
 * Inherits most of its functionality from JavaPluginClient 
 * 
 *
 */
public class ResSimPluginClient extends JavaPluginClient
{
	private TimeStepMapper timeStepMapper = new TimeStepMapper();
	private ResSimTimeStepEditor timeStepEditor;
	
	/**
	 * Construct a ResSim Plugin.
	 * @param port	The port the RMI server will run on.
	 */
	public ResSimPluginClient(int port) {
		super(port);		
		setProgramOrderItem(new ProgramOrderItem("ResSim",  
					WatI18n.getI18n("Plugin.ResSim.Description").getText(), 
					true, 
					2, 
					WatI18n.getI18n("Plugin.ResSim.ShortName").getText(), 
					WatI18n.getI18n("Plugin.ResSim.Icon").getText()));
		setName(WatI18n.getI18n("Plugin.ResSim").getText());	
		// Logs where WatPluginManager was loaded from on the class path.
		String path = WatPluginManager.class.getName().replace('.', '/') + ".class";
		java.net.URL url = ClassLoader.getSystemResource(path);
		System.out.println("ResSimPluginClient:" + path + " loaded from:" + url);
		WatPluginManager.register(this);
		// When the ResSimPlugin.singleJVM system property is true, the server runs in this JVM and
		// startServer is not called. A RemoteException then leaves _javaServer unset.
		if(Boolean.getBoolean("ResSimPlugin.singleJVM")) {
			try {
				_javaServer = new ResSimPluginServer();
			} catch (RemoteException e) {
				System.out.println("ResSimPluginClient: RemoteException " + e);
			}
		} else {
			startServer();
		}
	}
	
	@Override
	public String getExeFile() {
		return "ressimserver.exe";
	}

	/**
	 * Returns a fixed name, overriding the localized name passed to setName in the constructor.
	 */
	@Override
	public String getName(){
		return "ResSim";
	}

	@Override
	public boolean canImport() {
		return true;
	}

	@Override
	public boolean createProject(Project project) {
		boolean rc = super.createProject(project);
		if(rc) {
			timeStepMapper.setProject(project);
		}
		return rc;
	}

	@Override
	public boolean openProject(Project project) {
		boolean rc = super.openProject(project);
		if(rc) {
			timeStepMapper.setProject(project);
		}		
		return rc;
	}

	@Override
	public boolean close(boolean quiting) {
		boolean rc = super.close(quiting);
		// The mapper is saved even when super.close fails.
		timeStepMapper.save();
		if(timeStepEditor != null && timeStepEditor.isVisible()) {
			timeStepEditor.setVisible(false);
		}
		return rc;
	}

	/** Used for testing */
	public static void main(String[] args) {
		if(!checkForWatApp())
		{
			return;
		}
		// 1900 matches the default RMI port in ResSimPluginServer.main.
		new ResSimPluginClient(1900);
	}
}
