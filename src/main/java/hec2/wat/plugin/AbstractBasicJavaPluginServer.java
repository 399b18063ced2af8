package hec2.wat.plugin;

import com.ixnebex.client.Browser;
import com.ixnebex.io.FileManagerImpl;

import hec.client.ClientApp;

import java.awt.EventQueue;
import java.awt.Frame;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

import rma.util.RMAIO;
import rma.util.WildCardFileFilter;

/**
 * Base of the plugin servers. A server's main makes the registry on its port and binds a new
 * instance of the server class there (init), after starting the application it hosts; the client
 * finds it under SERVER_NAME.
 */
public abstract class AbstractBasicJavaPluginServer implements BasicJavaPluginServer
{
	/** Held so that the registry and the server stay exported while the process runs. */
	private static Registry registry;
	private static BasicJavaPluginServer server;

	/** The port given as the first argument, else the default. */
	public static int getRmiPort(String[] args, int defaultPort)
	{
		if (args != null && args.length > 0) {
			try {
				return Integer.parseInt(args[0].trim());
			} catch (NumberFormatException e) {
				System.out.println("getRmiPort:not a port " + args[0] + ", using " + defaultPort);
			}
		}
		return defaultPort;
	}

	/**
	 * Makes the registry on the port and binds a new instance of the server class in it. A server
	 * that can't start ends its process.
	 */
	public static void init(int port, String className)
	{
		try {
			server = (BasicJavaPluginServer)Class.forName(className).getDeclaredConstructor().newInstance();
			if (server instanceof HecNfPlugin) {
				// The hosted application is up, with its frame, before project calls come in.
				((HecNfPlugin)server).startApp();
				while (Browser.getBrowserFrame() == null) Thread.sleep(100);
			}
			registry = LocateRegistry.createRegistry(port);
			registry.rebind(SERVER_NAME, UnicastRemoteObject.exportObject(server, 0));
			System.out.println("init:" + className + " bound on port " + port);
		} catch (Exception e) {
			System.out.println("init:failed to start " + className + " on port " + port + " " + e);
			e.printStackTrace();
			System.exit(1);
		}
	}

	/** Shows the frame of the application this server hosts (a Browser or a ClientApp), if it has one. */
	public void displayApplication()
	{
		final Frame frame = Browser.getBrowserFrame() != null ? Browser.getBrowserFrame() : ClientApp.frame();
		if (frame == null) return;
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				frame.setVisible(true);
				frame.toFront();
			}
		});
	}

	public void exitServer()
	{
		System.out.println("exitServer:exiting");
		new Thread(new DelayedExitTask(this)).start();
	}

	/**
	 * The project file in the directory that matches the filter: the one named as the project
	 * (ignoring case), else the first. Returns the directory and the file name.
	 */
	protected String[] getExistingProject(String name, String directory, String filter)
	throws PluginException
	{
		if (name == null || directory == null) {
			throw new PluginException("Missing name or directory to open");
		}
		WildCardFileFilter wcff = new WildCardFileFilter(filter);
		wcff.setAcceptDirectories(false);
		List list = FileManagerImpl.getFileManager().list(directory, wcff);
		if (list.size() == 0) {
			System.out.println("getExistingProject:no " + filter + " files found in " + directory);
			throw new PluginException("No project files found");
		}
		String filename = (String)list.get(0);
		for (int i = 0; i < list.size(); i++) {
			if (name.equalsIgnoreCase(RMAIO.getFileNameNoExtension((String)list.get(i)))) {
				filename = (String)list.get(i);
				break;
			}
		}
		return new String[] { directory, RMAIO.getFileFromPath(filename) };
	}
}
