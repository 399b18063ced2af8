package hms.model;

import hms.model.optimization.ModelContext;

/**
 * Progress and job control of a compute by the flow engine, which computes the basin model of a
 * trial.
 */
public class FlowContext extends ComputeContext
{
	public FlowContext(ModelManager owner, ModelContext source, ModelManager progress)
	{
		super(owner, (source == null) ? null : source.getBasin(false), progress);
	}
}
