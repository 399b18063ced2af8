package hms.gui.results;

/** Runs the view's update after a live run of its data source started; does nothing once the handler is detached. */
final class StartUpdateTask implements Runnable
{
	private final ResultsFrameHandler handler;

	StartUpdateTask(ResultsFrameHandler handler)
	{
		this.handler = handler;
	}

	public void run()
	{
		SedimentMethodListener view = handler.view;
		if (view != null) view.startUpdate();
	}
}
