package hms.gui;

import hms.model.basin.BasinModel;

/** Replaces the open basin map with another basin model's map. */
final class ChangeMapTask implements Runnable
{
	private final ResultsSplitPane pane;
	private final BasinModel basin;

	ChangeMapTask(ResultsSplitPane pane, BasinModel basin)
	{
		this.pane = pane;
		this.basin = basin;
	}

	public void run()
	{
		pane.closeMap(true);
		new OpenMapTask(pane, basin).run();
	}
}
