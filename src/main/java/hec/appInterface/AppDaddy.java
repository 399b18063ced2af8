package hec.appInterface;

/**
 * This class keeps track of the top level Application class
 *
 */
public class AppDaddy
{
	private static Application app = null;
	
	/**
	 * static method to get the Application instance
	 */
	public static Application getApp()
	{
		return app;
	}
	
	/**
	 * static method to set the Application instance; only the first call takes effect
	 */
	public static void setApp(Application anApp)
	{
		// Later calls are ignored, so the first application set stays for the life of the class,
		// and nothing resets it.
		if (app == null)
			app = anApp;
	}
	
	/**
	 * returns the application's workspace, or null if no application has been set
	 */
	public static Workspace getWorkspace()
	{
		if (app != null)
			return app.getWorkspace();
		else
			return null;
	}
	
	/**
	 * Returns null until setApp has been called.
	 */
	public static ApplicationFrame getFrame()
	{
		if (app != null)
			return app.getFrame();
		else
			return null;
	}
	
	
}
