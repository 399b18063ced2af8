package hec2.wat.plugin;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.Message;
import com.ixnebex.client.MessageTaker;
import com.ixnebex.model.Project;

import hec.lang.NamedType;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Client side of a plugin whose server runs as a process of its own: the client starts the
 * server (getExeFile) with the port of its registry and forwards the host's project calls to it.
 */
public abstract class BasicJavaPluginClient extends NamedType implements BasicWatPlugin
{
	/** The port of the server's registry. */
	int _requestedPort;
	/** Set by the launch thread once it ends: whether the server was found. */
	volatile boolean _serverStarted;
	Process _serverProcess;
	BasicJavaPluginServer _javaServer;
	private Thread _launchThread;
	private List _messageTakers = new ArrayList();

	public BasicJavaPluginClient(int port)
	{
		_requestedPort = port;
		// The server is closed with the host's process.
		Runtime.getRuntime().addShutdownHook(new ClientCloseThread(this));
	}

	/** The server program to start. */
	public abstract String getExeFile();

	public int getRmiPort()
	{
		return _requestedPort;
	}

	public String getServerName()
	{
		return BasicJavaPluginServer.SERVER_NAME;
	}

	/**
	 * The command that starts the server with its port: the exe through the Windows shell, unless
	 * the setting named as the exe (e.g. -Dhmsserver.exe=hec2.wat.plugin.HmsPluginServer) names
	 * the server class, which then runs in a Java process with this one's options and class path.
	 */
	String[] getServerStartLine(String serverPath, int port)
	{
		String serverClass = System.getProperty(serverPath);
		if (serverClass == null) {
			return new String[] { "cmd", "/c", "start", serverPath, String.valueOf(port) };
		}
		List line = new ArrayList();
		line.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		line.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
		line.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), serverClass, String.valueOf(port)));
		return (String[])line.toArray(new String[line.size()]);
	}

	/** Starts the server on its own thread, which connects to it once it is up. */
	public synchronized void startServer()
	{
		if (_launchThread != null && _launchThread.isAlive()) return;
		_serverStarted = false;
		_launchThread = new ServerLaunchThread(this, getName() + " server start", getName());
		_launchThread.start();
	}

	/**
	 * Whether the server answers, after a start under way has ended. With launch set, a server
	 * that is not up is started and waited for.
	 */
	protected boolean isServerAlive(boolean launch)
	{
		waitForLaunch();
		if (_javaServer != null) {
			try {
				_javaServer.getProjectName();
				return true;
			} catch (RemoteException e) {
				System.out.println("isServerAlive:" + getName() + " server does not answer " + e);
				_javaServer = null;
				_serverStarted = false;
			}
		}
		if (!launch) return false;
		startServer();
		waitForLaunch();
		return _serverStarted && _javaServer != null;
	}

	private void waitForLaunch()
	{
		Thread t = _launchThread;
		if (t == null || t == Thread.currentThread()) return;
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Whether the server has a project open. */
	protected boolean checkProjectOpened() throws RemoteException
	{
		String name = _javaServer.getProjectName();
		return name != null && name.length() > 0;
	}

	public boolean createProject(Project project)
	{
		if (!isServerAlive(true)) return false;
		try {
			return _javaServer.createProject(project.getName(), project.getProjectDirectory(),
				project.getUnitSystem(), 0);
		} catch (RemoteException e) {
			System.out.println("createProject:RemoteException " + e);
			return false;
		}
	}

	public boolean openProject(Project project)
	{
		if (!isServerAlive(true)) return false;
		try {
			return _javaServer.openProject(project.getName(), project.getProjectDirectory());
		} catch (RemoteException e) {
			System.out.println("openProject:RemoteException " + e);
		} catch (PluginException e) {
			System.out.println("openProject:" + getName() + " " + e.getMessage());
		}
		return false;
	}

	public String getProjectName()
	{
		if (!isServerAlive(false)) return "";
		try {
			return _javaServer.getProjectName();
		} catch (RemoteException e) {
			System.out.println("getProjectName:RemoteException " + e);
			return "";
		}
	}

	/** Closes the server's project; on quiting the server's process ends too. */
	public boolean close(boolean quiting)
	{
		if (!isServerAlive(false)) return false;
		try {
			_javaServer.closeProject();
			if (quiting) {
				BasicJavaPluginServer server = _javaServer;
				_javaServer = null;
				_serverStarted = false;
				server.exitServer();
			}
			return true;
		} catch (RemoteException e) {
			System.out.println("close:RemoteException " + e);
			return false;
		}
	}

	/** Shows the server's program (the Tools menu action). */
	public void displayApplication()
	{
		if (!isServerAlive(true)) return;
		try {
			_javaServer.displayApplication();
		} catch (RemoteException e) {
			System.out.println("displayApplication:RemoteException " + e);
		}
	}

	public void addMessageTaker(MessageTaker taker)
	{
		if (taker == null || _messageTakers.contains(taker)) return;
		_messageTakers.add(taker);
	}

	protected void addMessage(Message message)
	{
		if (_messageTakers.size() == 0) {
			System.out.println(message.getMessageTxt());
			return;
		}
		for (int i = 0; i < _messageTakers.size(); i++) {
			((MessageTaker)_messageTakers.get(i)).addMessage(message);
		}
	}

	/** Shows the text in the host's status line. */
	protected void postStatusMessage(String text)
	{
		BrowserFrame frame = Browser.getBrowserFrame();
		if (frame != null) frame.showStatusMessage(text);
		else System.out.println(text);
	}

	/** checks if the WAT gui is running */
	protected static boolean checkForWatApp()
	{
		Browser browser = Browser.getBrowser();
		return browser != null && browser.getClass().getName().equals("hec2.wat.WAT");
	}

	public String toString()
	{
		return getName();
	}
}
