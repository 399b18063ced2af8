package hms.model.optimization;

import hms.model.ModelListener;
import hms.model.ModelManager;

/**
 * Follows the runs and analyses of a project for a frequency analysis: a computed run, or a
 * changed depth-area analysis, has the analysis recompute the points that depend on it.
 */
class Subscription extends ModelListener
{
	final FeqAnalysis owner;
	protected FeqAnalysis target;

	public Subscription(FeqAnalysis owner, ModelManager model, FeqAnalysis target)
	{
		super(model);
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void detach()
	{
		super.detach();
		target = null;
	}

	@Override
	public void onComputed(Run run)
	{
		if (target != null && run != null)
		{
			target.propagateRunChange(run.getName());
		}
	}

	@Override
	public void dataChanged(Analysis analysis, boolean state)
	{
		if (target != null && analysis != null && ElementKind.DEPTH_AREA.equals(analysis.getOutput()))
		{
			target.propagateDepthChange(analysis.getName());
		}
	}
}
