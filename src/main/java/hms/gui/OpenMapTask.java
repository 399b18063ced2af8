package hms.gui;

import hms.map.BasinMapPanel;
import hms.model.basin.BasinModel;
import java.beans.PropertyVetoException;

/** Opens the basin model's map on the desktop. */
final class OpenMapTask implements Runnable
{
	private final ResultsSplitPane pane;
	private final BasinModel basin;

	OpenMapTask(ResultsSplitPane pane, BasinModel basin)
	{
		this.pane = pane;
		this.basin = basin;
	}

	public void run()
	{
		// A basin disposed before this ran (the project or basin changed since) has no map; the
		// task queued for its successor opens that one. An open map is replaced, not doubled.
		if (basin.getSchematic() == null) return;
		pane.closeMap(true);
		pane.mapPanel = new BasinMapPanel(basin, pane.desktop);
		pane.mapPanel.addInternalFrameListener(pane.mainFrame);
		pane.desktop.add(pane.mapPanel);
		pane.mapPanel.setVisible(true);
		try {
			pane.mapPanel.setSelected(true);
		} catch (PropertyVetoException e) {
		}
	}
}
