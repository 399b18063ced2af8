package hec.appInterface;

import hec.io.Identifier;

/**
 * The running application, as the shared code reaches it through AppDaddy.
 */
public interface Application
{
	public Workspace getWorkspace();

	public ApplicationFrame getFrame();

	/** The short name of the application kind, e.g. "fda". */
	public String getAppType();

	public String getUser();

	public String getWorkingDir();

	/** The unit system values are shown in. */
	public int getClientUnitSystem();

	public String getApplicationProperty(String propName);

	public boolean isNetworked();

	public void postError(String message, String logID);

	/** The locally cached units definition file, or null. */
	public Identifier downLoadUnitsFile();

	/** The locally cached parameter definition file, or null. */
	public Identifier downLoadParameterFile();
}
