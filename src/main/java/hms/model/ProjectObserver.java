package hms.model;

import java.util.List;

/**
 * Follows the project manager: the current project and the program settings. It registers
 * itself when made. Every notification does nothing here; subclasses override those they need.
 */
public class ProjectObserver
{
	protected ProjectManager manager;

	public ProjectObserver(ProjectManager manager)
	{
		this.manager = manager;
		if (manager != null) manager.registerObserver(this);
	}

	/** Stops following the project manager; may be called more than once. */
	public void detach()
	{
		if (manager != null) {
			manager.unregisterObserver(this);
			manager = null;
		}
	}

	public void dispose()
	{
		detach();
	}

	public void projectChanged(ModelManager project) { modelAdded(project); }
	public void projectClosing(ModelManager project) { modelRemoved(project); }
	public void projectDeleting(ModelManager project) { modelRemoved(project); }
	public void projectRenaming(ModelManager project) { modelRemoved(project); }
	public void projectRenamed(ModelManager project) { modelAdded(project); }
	public void recentProjectsChanged(List recentProjects) {}
	public void programSettingsChanged(ProgramSettings settings) {}
	/** A project was opened, made current or renamed (called by projectChanged and projectRenamed). */
	public void modelAdded(ModelManager project) {}
	/** The current project is closing, deleted or being renamed (called by projectClosing, projectDeleting and projectRenaming). */
	public void modelRemoved(ModelManager project) {}
}
