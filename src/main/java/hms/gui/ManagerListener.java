/*
 * Forwards project events to a results pane. A changed project is set on the pane, a closing one
 * clears it to null, and changed settings restyle it. stopListening detaches this listener from
 * the manager.
 */
package hms.gui;

import hms.model.ModelManager;
import hms.model.ProgramSettings;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

/** Follows the open project and the message colours of the program settings. */
class ManagerListener extends ProjectObserver
{
	private final ResultsSplitPane pane;

	ManagerListener(ResultsSplitPane owner, ProjectManager manager, ResultsSplitPane pane)
	{
		super(manager);
		this.pane = pane;
	}

	void stopListening()
	{
		detach();
	}

	public void projectChanged(ModelManager project)
	{
		pane.setProject(project);
	}

	public void projectClosing(ModelManager project)
	{
		pane.setProject(null);
	}

	public void programSettingsChanged(ProgramSettings settings)
	{
		pane.updateStyles();
	}
}
