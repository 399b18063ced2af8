package hec2.wat.plugin;

import com.ixnebex.client.MessageTaker;
import com.ixnebex.model.Project;

/**
 * A plugin registered with WatPluginManager: it follows the host's project (create, open, close)
 * in the program it drives and reports to the host's message takers.
 */
public interface BasicWatPlugin
{
	public String getName();

	public boolean createProject(Project project);

	public boolean openProject(Project project);

	/** The name of the project open in the program, "" or null when there is none. */
	public String getProjectName();

	/** quiting is true when the host shuts down, false when its project closes. */
	public boolean close(boolean quiting);

	public void addMessageTaker(MessageTaker taker);
}
