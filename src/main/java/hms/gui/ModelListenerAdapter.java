/*
 * Project observer that refreshes a project panel both when the observed project changes and when
 * it starts closing.
 */
package hms.gui;

import hms.model.ModelManager;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

class ModelListenerAdapter extends ProjectObserver
{

	public ModelListenerAdapter(ProjectPanel owner, ProjectPanel model, ProjectManager modelManager)
	{
		super(modelManager);
		this.owner = owner;
		this.model = model;
	}

	public void detach()
	{
		super.detach();
		model = null;
	}

	public void projectChanged(ModelManager modelManager)
	{
		// Any NullPointerException is swallowed, so the notification passes with no effect; this
		// includes the one raised once detach has set model to null.
		try
		{
			model.refresh();
		}
		catch (NullPointerException e)
		{
			;
		}
	}

	public void projectClosing(ModelManager modelManager)
	{
		try
		{
			model.refresh();
		}
		catch (NullPointerException e)
		{
			;
		}
	}

	final ProjectPanel owner;
	private ProjectPanel model;
}
