/*
 * Each time the maps tab is shown, queues divider positioning on the Swing event queue, then
 * selects the browser frame's active map window in the tab's map list.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.MapSchematic;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

/**
 * listener for when the maps tab is shown
 */
final class MapTabShownListener extends ComponentAdapter
{
	final MapTab tab;


	MapTabShownListener(MapTab tab)
	{
		this.tab = tab;
	}

	@Override
	public void componentShown(ComponentEvent event)
	{
		SwingUtilities.invokeLater(new DividerLocationRunnable(this));
		MapSchematic map = Browser.getBrowserFrame().getActiveMapWindow();
		// Clearing first matters because setSelectedValue leaves the old selection in place when
		// the map is not in the list; the true argument also scrolls the selected map into view.
		tab.mapList.setSelectedIndex(-1);
		if (map != null)
			tab.mapList.setSelectedValue(map, true);
	}

}
