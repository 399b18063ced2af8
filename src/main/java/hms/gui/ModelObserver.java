package hms.gui;

import hms.model.ModelListener;
import hms.model.ModelManager;
import hms.model.optimization.Analysis;
import hms.model.optimization.ModelContext;

/** Rebuilds the analysis and trial menus when the project reports a change to one of them. */
class ModelObserver extends ModelListener
{
	private final MainFrame owner;

	ModelObserver(MainFrame outer, MainFrame owner, ModelManager project)
	{
		super(project);
		this.owner = owner;
	}

	public void dataChanged(Analysis analysis, boolean state)
	{
		owner.openGridDataEditor();
		owner.updateRunMenus();
		owner.refreshAllViews();
	}

	public void parameterChanged(ModelContext context, boolean state)
	{
		owner.openMeteorologyEditor();
		owner.refreshAllViews();
	}
}
