package hms.model.optimization;

import hms.ParamValue;

/**
 * Listens to the parameters of an optimization location: registers with the location when built
 * and leaves it on dispose. Subclasses override the hooks they need.
 */
public class ParameterListener
{
	/** While false no listener hears of parameter changes, as while a project is read. */
	private static boolean enabled = true;
	protected OptimizeLocation location;

	public static void setEnabled(boolean on)
	{
		enabled = on;
	}

	public ParameterListener(OptimizeLocation location)
	{
		this.location = location;
		location.parameterListeners.add(this);
	}

	public void dispose()
	{
		if (location != null)
		{
			location.parameterListeners.remove(this);
			location = null;
		}
	}

	public void parameterAdded(BasinOptimizerParameter param)
	{
		if (enabled) onOpen(param);
	}

	public void parameterRemoved(BasinOptimizerParameter param)
	{
		if (enabled) onClose(param);
	}

	public void dataChanged(ParamValue value)
	{
		if (enabled) onChanged(location == null ? null : location.getOptimizer().getKind());
	}

	/** A parameter was added. */
	public void onOpen(BasinOptimizerParameter param)
	{
	}

	/** A parameter was removed. */
	public void onClose(BasinOptimizerParameter param)
	{
	}

	/** The location's settings changed. */
	public void onChanged(OptimizerKind how)
	{
	}

	/** A parameter's values changed. */
	public void onRefresh()
	{
	}
}
