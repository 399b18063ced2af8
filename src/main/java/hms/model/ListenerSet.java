package hms.model;

import hms.model.optimization.ControlModel;

/**
 * Binds the project to its open control model: a change of the control tells the project's
 * listeners that the selected run's control specifications changed and its results no longer hold.
 */
public class ListenerSet extends ModelComponent
{
	protected ModelManager project;

	public ListenerSet(ModelManager project, ControlModel control)
	{
		super(control);
		this.project = project;
	}

	@Override
	public void update()
	{
		if (project != null) {
			project.notifyControlSpecificationChanged(project.getSettings(), false);
		}
	}

	@Override
	public void dispose()
	{
		super.dispose();
		project = null;
	}
}
