package hec2.wat.plugin;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The remote interface of a plugin server: the program it hosts follows the host's project. Each
 * server runs in its own process with a registry of its own, where it is bound as SERVER_NAME.
 */
public interface BasicJavaPluginServer extends Remote
{
	public static final String SERVER_NAME = "JavaPluginServer";

	/** Creates the program's project for the host's project of that name in that folder. */
	public boolean createProject(String name, String directory, int unitSystem, int option) throws RemoteException;

	public boolean openProject(String name, String directory) throws RemoteException, PluginException;

	public void closeProject() throws RemoteException;

	public String getProjectName() throws RemoteException;

	/** Shows the hosted program's window. */
	public void displayApplication() throws RemoteException;

	/** Ends the server's process once the call has returned. */
	public void exitServer() throws RemoteException;
}
