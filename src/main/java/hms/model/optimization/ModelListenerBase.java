package hms.model.optimization;

/**
 * Follows an optimization trial: registers with it when built and leaves it on detach. The hooks
 * do nothing here; subclasses override the events they need.
 */
public class ModelListenerBase
{
	protected ModelContext source;

	public ModelListenerBase(ModelContext source)
	{
		this.source = source;
		if (source != null)
		{
			source.addListener(this);
		}
	}

	public void detach()
	{
		if (source != null)
		{
			source.removeListener(this);
			source = null;
		}
	}

	public void release()
	{
		detach();
	}

	public void reset()
	{
		detach();
	}

	/** The trial was renamed. */
	public void onNameChanged(String name) {}
	/** The trial's location was built (true) or released (false). */
	public void onOpenStateChanged(boolean open) {}
	/** The settings or results of the trial changed; anyData when results are affected. */
	public void notifyChanged(String name, boolean anyData) {}
	/** The results of an element of the trial were loaded (true) or cleared (false). */
	public void onDataChanged(String elementName, boolean loaded) {}
	/** The trial's optimization started (done false) or ended (done true). */
	public void onStatusChanged(String status, boolean done) {}
	/** A message of the optimization; summary when it reports the result. */
	public void computeChanged(String message, boolean summary) {}
	/** The optimization of the trial ended; success when it found values. */
	public void onFinish(boolean success) {}
	/** The optimization of the trial's basin ended or started. */
	public void filterByNameAndFlag(String basinName, boolean finished) {}
}
