/*
 * Starts an external program in the folder of the host's open project, which is the last project
 * passed to createProject or openProject until close clears it. A failed start goes as a red
 * message to each registered message taker, or to standard output when there are none.
 */
package hec2.wat.plugin;

import com.ixnebex.client.Message;
import com.ixnebex.client.MessageTaker;
import com.ixnebex.model.Project;

import hec.lang.NamedType;

import hec2.wat.util.WatI18n;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A Tools-menu plugin that starts the GIS program with its extension (displayApplication) in the
 * folder of the host's open project. The setting ArcInfoPlugin.exe names the program.
 */
public class ArcInfoPlugin extends NamedType implements BasicWatPlugin
{
	private Project project;
	private List messageTakers = new ArrayList();

	public ArcInfoPlugin(String name)
	{
		setName(name);
		WatPluginManager.register(this);
	}

	public void displayApplication()
	{
		String exe = System.getProperty("ArcInfoPlugin.exe", "ArcMap.exe");
		// With no project the directory is null, so the program starts in this process's working
		// directory.
		File dir = project == null ? null : new File(project.getProjectDirectory());
		try {
			// The program's output goes to this console; the Process is not kept, so it is never
			// waited on or stopped.
			new ProcessBuilder(exe).directory(dir).inheritIO().start();
		} catch (IOException e) {
			System.out.println("displayApplication:failed to start " + exe + " " + e);
			addMessage(new Message(WatI18n.getI18n("Plugin.Server.StartFailed").format(getName()), Color.RED));
		}
	}

	public boolean createProject(Project project)
	{
		this.project = project;
		return true;
	}

	public boolean openProject(Project project)
	{
		this.project = project;
		return true;
	}

	public String getProjectName()
	{
		// Without a project this gives "" rather than null.
		return project == null ? "" : project.getName();
	}

	public boolean close(boolean quiting)
	{
		project = null;
		return true;
	}

	public void addMessageTaker(MessageTaker taker)
	{
		// Null and duplicate takers are skipped, so each taker gets a message once.
		if (taker != null && !messageTakers.contains(taker)) messageTakers.add(taker);
	}

	protected void addMessage(Message message)
	{
		if (messageTakers.size() == 0) System.out.println(message.getMessageTxt());
		for (int i = 0; i < messageTakers.size(); i++) {
			((MessageTaker)messageTakers.get(i)).addMessage(message);
		}
	}

	/** checks if the WAT gui is running */
	protected static boolean checkForWatApp()
	{
		return BasicJavaPluginClient.checkForWatApp();
	}

	public String toString()
	{
		return getName();
	}
}
