package com.ixnebex.client;

import com.ixnebex.event.BrowserListener;
import com.ixnebex.model.Project;
import com.ixnebex.io.Console;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.LockFile;
import com.ixnebex.ui.StartupScreen;
import com.ixnebex.util.I18n;
import com.ixnebex.util.TcuInfo;

import hec.appInterface.AppDaddy;
import hec.appInterface.Application;
import hec.appInterface.ApplicationFrame;
import hec.appInterface.Workspace;
import hec.io.Identifier;

import java.awt.EventQueue;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Browser application: an application (a subclass, a program of its own) names itself, its
 * projects and their file extension, and calls start(). Starting runs on its own thread: the
 * splash window, the terms of use (declining them ends the program), the frame, the frame's
 * saved state, showing the frame, and the startup screen (or the project named on the command
 * line).
 */
public class Browser implements Application
{
	private static Browser browser;
	private static BrowserFrame browserFrame;
	private static boolean noFrameDisplayed;
	private static boolean canExitJVM = true;

	/** Set once the start thread runs. */
	boolean threadStarted;
	BrowserFrame frame;
	private final String[] args;
	private final List listeners = new ArrayList();
	private Console console;

	public Browser(String[] args)
	{
		this.args = args == null ? new String[0] : args;
		browser = this;
		AppDaddy.setApp(this);
	}

	public static Browser getBrowser()
	{
		return browser;
	}

	public static BrowserFrame getBrowserFrame()
	{
		return browserFrame;
	}

	static void setBrowserFrame(BrowserFrame frame)
	{
		browserFrame = frame;
	}

	/** When set, the frame is built but never shown (an application driven by another program). */
	public static void setNoFrameDisplayed(boolean b)
	{
		noFrameDisplayed = b;
	}

	/** When cleared, exiting the Browser leaves the Java machine running. */
	public static void setCanExitJVM(boolean b)
	{
		canExitJVM = b;
	}

	public static boolean canExitJVM()
	{
		return canExitJVM;
	}

	/**
	 * Starts the Browser on its own thread.
	 */
	public void start()
	{
		new BrowserStartThread(this, getApplicationName() + " start").start();
	}

	/**
	 * The start sequence (on the start thread).
	 */
	void initialize()
	{
		String logDir = System.getProperty("user.home") + File.separator + "." + getApplicationName();
		console = new Console(FileManagerImpl.getFileManager().getFile(logDir + File.separator + "console.log"),
			getApplicationName() + " Console");
		SplashController splash = noFrameDisplayed ? null : new SplashController(this);
		if (splash != null)
			splash.showSplash();
		if (!noFrameDisplayed)
		{
			final boolean[] accepted = new boolean[1];
			runOnEventThread(new Runnable()
			{
				public void run()
				{
					if (splash != null)
						splash.hideSplash();
					accepted[0] = new TcuStartDialog(null, getApplicationName()).hasAcceptedTcu();
				}
			});
			if (!accepted[0])
			{
				System.out.println("initialize:the terms of use were not accepted");
				if (canExitJVM)
					System.exit(0);
				return;
			}
		}
		runOnEventThread(new Runnable()
		{
			public void run()
			{
				frame = createBrowserFrame();
				BrowserPreferences prefs = frame.getPreferences();
				prefs.loadWindowState();
				prefs.loadLastProjects();
			}
		});
		if (noFrameDisplayed)
			return;
		runOnEventThread(new BrowserShowTask(this));
		runOnEventThread(new Runnable()
		{
			public void run()
			{
				frame.getPreferences().loadDividerLocations();
				if (splash != null)
					splash.hideSplash();
				if (args.length > 0)
					frame.projectOpen(args[0]);
				else
					new StartupScreen(frame);
			}
		});
	}

	private static void runOnEventThread(Runnable r)
	{
		runOnEventThread(r, "initialize:error starting ");
	}

	/** Runs the task on the event thread and waits; a failure is printed after the text, if any. */
	static void runOnEventThread(Runnable r, String failure)
	{
		if (EventQueue.isDispatchThread())
		{
			r.run();
			return;
		}
		try
		{
			EventQueue.invokeAndWait(r);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		catch (InvocationTargetException e)
		{
			if (failure != null)
				System.out.println(failure + e.getCause());
			e.getCause().printStackTrace();
		}
	}

	/** Applications give their own frame here. */
	protected BrowserFrame createBrowserFrame()
	{
		return new BrowserFrame(this);
	}

	public String[] getArgs()
	{
		return args;
	}

	public Console getConsole()
	{
		return console;
	}

	public String getApplicationName()
	{
		return I18n.getI18n("Browser.ApplicationName").getText();
	}

	/** The word for a project, as menus and messages show it. */
	public String getProjectLabel()
	{
		return I18n.getI18n("Browser.ProjectLabel").getText();
	}

	public String getProjectFileExtension()
	{
		return I18n.getI18n("Browser.ProjectFileExtension").getText();
	}

	public String getProjectFileExtensionDescription()
	{
		return I18n.getI18n("Browser.ProjectFileExtensionDescription").getText();
	}

	/**
	 * The terms of use the user must accept at each start; with none (null) they can't be
	 * accepted and no frame is shown.
	 * The resource named by the configuration key TermsOfUse (of the given version, e.g.
	 * TermsOfUse.1) holds them.
	 */
	public TcuInfo getTcuInfo(int version)
	{
		String resource = ConfigurationManager.getString("TermsOfUse." + version);
		return resource == null ? null : TcuInfo.load(resource);
	}

	/** The user logged on, who takes the locks. */
	public String getUser()
	{
		return LockFile.getUser();
	}

	/** The text of the key in the application's own bundle (the Browser's, unless overridden). */
	public I18n getI18n(String key)
	{
		return I18n.getI18n(key);
	}

	public void addBrowserListener(BrowserListener l)
	{
		if (l != null && !listeners.contains(l))
			listeners.add(l);
	}

	void fireShuttingDown()
	{
		Object[] l = listeners.toArray();
		for (int i = 0; i < l.length; i++)
			((BrowserListener)l[i]).shuttingDown();
	}

	// ---- Application: what the map and data libraries ask of the program ----

	/** The open project. */
	public Workspace getWorkspace()
	{
		return Project.getCurrentProject();
	}

	public ApplicationFrame getFrame()
	{
		return browserFrame;
	}

	public String getAppType()
	{
		return getApplicationName();
	}

	/** The open project's folder, else the folder the program started in. */
	public String getWorkingDir()
	{
		String dir = Project.getCurrentProject().getProjectDirectory();
		return dir == null ? System.getProperty("user.dir") : dir;
	}

	public int getClientUnitSystem()
	{
		return Project.getCurrentProject().getUnitSystem();
	}

	public String getApplicationProperty(String propName)
	{
		return ConfigurationManager.getString(propName);
	}

	public boolean isNetworked()
	{
		return false;
	}

	public void postError(String message, String logID)
	{
		if (browserFrame != null)
			browserFrame.addMessage(new Message(message, java.awt.Color.red));
		else
			System.out.println(logID + ": " + message);
	}

	/** No server gives the units file; the local one is used. */
	public Identifier downLoadUnitsFile()
	{
		return null;
	}

	/** No server gives the parameter file; the local one is used. */
	public Identifier downLoadParameterFile()
	{
		return null;
	}

	/** Ends the Browser (the frame has closed its project). */
	void shutdown()
	{
		fireShuttingDown();
		if (frame != null)
			frame.dispose();
		browserFrame = null;
		browser = null;
		if (canExitJVM)
			System.exit(0);
	}
}
