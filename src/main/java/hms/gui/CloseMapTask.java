package hms.gui;

/** Closes the open basin map. */
final class CloseMapTask implements Runnable
{
	private final ResultsSplitPane pane;

	CloseMapTask(ResultsSplitPane pane)
	{
		this.pane = pane;
	}

	public void run()
	{
		pane.closeMap(true);
	}
}
