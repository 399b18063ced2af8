package hms;

import hec.appInterface.Application;
import hec.appInterface.ApplicationFrame;
import hec.appInterface.ApplicationModule;
import hec.appInterface.ToolBarButtonManager;
import hec.appInterface.Workspace;
import hec.io.Identifier;
import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapGlyph;

import hms.gui.MainFrame;
import hms.model.ProjectManager;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * The modelling program's start. It holds the engine (the project manager), the workspace the map
 * library works in and, once the terms are accepted, the main window. A plug-in host creates it
 * with plugin true: the engine runs without the terms window and closing the window keeps the
 * process alive.
 */
public class Hms implements Application, ApplicationModule
{
	private static Hms instance;
	private static ProjectManager engine;
	private static HmsWorkspace workspace;
	private static MainFrame frame;
	private final boolean plugin;

	public Hms(boolean plugin)
	{
		this.plugin = plugin;
		instance = this;
		Messages.startLoader();
		Thread icons = new Thread(new IconResourceLoader(), "icons");
		icons.setDaemon(true);
		icons.start();
		workspace = new HmsWorkspace();
		new ApplicationHost(this);
		engine = new ProjectManager(!plugin);
	}

	public static void main(String[] args)
	{
		final Hms hms = new Hms(false);
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				TermsPanel.open(hms);
			}
		});
	}

	public static MainFrame hmsFrame()
	{
		return frame;
	}

	public static ProjectManager hmsEngine()
	{
		return engine;
	}

	public static HmsWorkspace getHmsWorkspace()
	{
		return workspace;
	}

	/**
	 * Creates and shows the main window on the event thread (the window's tasks queued while it is
	 * built run there after it); a window already open is brought to the front.
	 */
	public static void launchInterface()
	{
		if (SwingUtilities.isEventDispatchThread()) {
			openFrame();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run()
				{
					openFrame();
				}
			});
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		}
	}

	private static synchronized void openFrame()
	{
		if (frame != null) {
			frame.toFront();
			return;
		}
		frame = new MainFrame(engine);
		frame.showWindowLater();
	}

	/** Closes the main window; outside a plug-in host this also closes the project and ends the program. */
	public static synchronized void shutdownInterface()
	{
		boolean exit = instance == null || !instance.plugin;
		if (frame != null) {
			frame.setVisible(false);
			frame.releaseResources(exit);
			frame.dispose();
			frame = null;
		}
		if (exit) System.exit(0);
	}

	// Application

	public Workspace getWorkspace()
	{
		return workspace;
	}

	public ApplicationFrame getFrame()
	{
		return frame;
	}

	public String getAppType()
	{
		return "HMS";
	}

	public String getUser()
	{
		return System.getProperty("user.name");
	}

	public String getWorkingDir()
	{
		if (engine != null && engine.project() != null) return engine.project().getDirectory();
		return System.getProperty("user.dir");
	}

	public int getClientUnitSystem()
	{
		// 1 English, 2 SI, as the project's unit system is stored
		if (engine != null && engine.project() != null) return engine.project().getContext().getUnitSystem();
		return 1;
	}

	public String getApplicationProperty(String propName)
	{
		return System.getProperty(propName);
	}

	public boolean isNetworked()
	{
		return false;
	}

	public void postError(String message, String logID)
	{
		if (frame != null) frame.printMessage(message);
		else System.err.println(message);
	}

	/** No units file is served: the library uses its own definitions. */
	public Identifier downLoadUnitsFile()
	{
		return null;
	}

	public Identifier downLoadParameterFile()
	{
		return null;
	}

	// ApplicationModule: the basin map handles its own glyph events.

	public boolean hasWriteLock(MapGlyph glyph)
	{
		return engine != null && engine.project() != null && engine.project().isDirectoryWritable();
	}

	public ToolBarButtonManager getToolBarButtonManager()
	{
		return null;
	}

	public boolean objectPopupMenu(NamedType obj, LocalPt pt)
	{
		return false;
	}

	public boolean objectDoubleClick(NamedType obj, LocalPt pt)
	{
		return false;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (frame != null) frame.actionPerformed(e);
	}
}
