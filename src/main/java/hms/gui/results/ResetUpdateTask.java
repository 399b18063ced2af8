package hms.gui.results;

/** Runs the view's update after its data source was reset; does nothing once the handler is detached. */
final class ResetUpdateTask implements Runnable
{
	private final ResultsFrameHandler handler;

	ResetUpdateTask(ResultsFrameHandler handler)
	{
		this.handler = handler;
	}

	public void run()
	{
		SedimentMethodListener view = handler.view;
		if (view != null) view.resetUpdate();
	}
}
