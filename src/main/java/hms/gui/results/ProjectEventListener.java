package hms.gui.results;

import hms.model.ModelManager;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

/**
 * Refreshes the summary model on every project change. After detach the model is null, and the
 * caught NullPointerException makes later events do nothing.
 */
class ProjectEventListener extends ProjectObserver
{
    public ProjectEventListener(SummaryModel m, SummaryModel view, ProjectManager p)
    {
        super(p);
        outerView = m;
        outerModel = view;
    }
    
    @Override
    public void detach()
    {
    	super.detach();
    	outerModel = null;
    }

    @Override
	public void projectChanged(ModelManager manager)
	{
		try
		{
			outerModel.refresh();
		}
		catch (NullPointerException npe)
		{
		}
	}

    // reference to the outer class
    final SummaryModel outerView;
	private SummaryModel outerModel;
}
