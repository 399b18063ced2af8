package hec2.wat.plugin;

/**
 *  JavaPluginServer implements the remote interface of the server side of
 *  a plugin. This class extends the functionality of BasicJavaPluginServer
 */

public interface JavaPluginServer extends BasicJavaPluginServer {

	/**
	 * JavaPluginClient calls this only after a project has been opened.
	 */
	public void importData() throws java.rmi.RemoteException; /** Imports data from external source for the current study */

}
