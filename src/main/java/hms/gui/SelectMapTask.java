package hms.gui;

import java.beans.PropertyVetoException;

/** Brings the open basin map to the front. */
final class SelectMapTask implements Runnable
{
	private final ResultsSplitPane pane;

	SelectMapTask(ResultsSplitPane pane)
	{
		this.pane = pane;
	}

	public void run()
	{
		try {
			pane.mapPanel.setSelected(true);
		} catch (PropertyVetoException e) {
		}
	}
}
