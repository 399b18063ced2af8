package hms.gui.tree;

import hms.model.ModelManager;
import hms.model.optimization.Analysis;
import hms.model.optimization.AnalysisAdapter;
import hms.model.optimization.DailyRegistry;
import hms.model.optimization.ElementKind;

/**
 * Forwards the analyses of a project to the tree pane: an analysis added or removed is added to or
 * removed from the compute and results trees, and the results listed under a changed analysis are
 * dropped so that they are read again. The trees list depth-area analyses only.
 */
public class ControlTreeHandler extends AnalysisAdapter
{
	private ModelTreePane delegate;

	public ControlTreeHandler(DailyRegistry analyses, ModelTreePane observer)
	{
		super(analyses);
		delegate = observer;
	}

	@Override
	public void dispose()
	{
		super.dispose();
		delegate = null;
	}

	@Override
	public void analysisAdded(Analysis analysis)
	{
		if (delegate == null || !ElementKind.DEPTH_AREA.accepts(analysis.getOutput()))
			return;
		delegate.addItemOfType(analysis.getName(), ElementKind.DEPTH_AREA);
		delegate.refreshSeriesItem(analysis.getName());
	}

	@Override
	public void analysisRemoved(Analysis analysis)
	{
		if (delegate == null || !ElementKind.DEPTH_AREA.accepts(analysis.getOutput()))
			return;
		delegate.addTypedElement(analysis.getName(), ElementKind.DEPTH_AREA);
		delegate.refreshDepthItem(analysis.getName());
	}

	@Override
	public void analysisChanged(Analysis analysis)
	{
		if (delegate != null && ElementKind.DEPTH_AREA.accepts(analysis.getOutput()))
			delegate.refreshOperationItem(analysis.getName());
	}

	@Override
	public void analysisSelected(Analysis analysis)
	{
		// the status bar and the Compute menu name another depth-area analysis selected in the analysis mode
		if (delegate != null && delegate.model.getMode() == ModelManager.MODE_REACH)
			delegate.frame.updateStatus(ModelManager.MODE_REACH, analysis.getName());
	}
}
