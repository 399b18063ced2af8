/*
 * Base for plugin clients that also appear in the program order and can start an import on their
 * server. setProgramOrderItem keeps the global ProgramOrderItem registry in step by removing the
 * old item before adding the new one. importData reaches the server only when it is alive and
 * implements JavaPluginServer.
 */
package hec2.wat.plugin;

import hec2.model.ProgramOrderItem;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public abstract class JavaPluginClient extends BasicJavaPluginClient implements DisplayableWatPlugin {

	private ProgramOrderItem programOrderItem;
	private List list = new ArrayList<>();

	public JavaPluginClient(int port) {
		super(port);
	}

	public ProgramOrderItem getProgramOrderItem() { return programOrderItem; }

	/**
	 * Passing null unregisters the current item and leaves none registered.
	 */
	protected void setProgramOrderItem(ProgramOrderItem newValue) {
		if (programOrderItem != null) ProgramOrderItem.removeProgramOrderItem(programOrderItem);
		programOrderItem = newValue;
		if (programOrderItem != null) ProgramOrderItem.addProgramOrderItem(programOrderItem);
	}

	/*
	 * Override to import data
	 */
	public void importData() {
		// Uses the non-launching lookup, so it returns quietly when no server is reachable. It
		// also stops when checkProjectOpened returns false.
		JavaPluginServer javaServer = getJavaPluginServer();
		if (javaServer == null) return;
		try {
			if (!checkProjectOpened()) return;
			javaServer.importData();

		} catch (RemoteException e) {
			System.out.println("importData:RemoteException "+e);
		} catch (Exception e) {
			System.out.println("importData:Exception "+e);
			e.printStackTrace();
		}
	}

	/**
	 * Override to indicate use of importData()
	 *
	 */
	public boolean canImport() { return false; }

	protected JavaPluginServer getJavaPluginServer() {
		return getJavaPluginServer(false);
	}

	/**
	 * launch is passed through to isServerAlive. Returns null when the server is not alive or
	 * implements only the basic server interface.
	 */
	protected JavaPluginServer getJavaPluginServer(boolean launch) {
		if (!isServerAlive(launch)) return null;
		if (_javaServer instanceof JavaPluginServer) 
			return (JavaPluginServer) _javaServer;
		return null;
	}
}
