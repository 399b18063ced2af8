/*
 * Calls the map tab's mapListSelectedAction on every selection event, including those where the
 * selection is still adjusting.
 */
package com.ixnebex.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class MapTabSelectionListener implements ListSelectionListener
{
	final MapTab tab;

	MapTabSelectionListener(MapTab tab)
	{
		this.tab = tab;
	}

	@Override
	public void valueChanged(ListSelectionEvent evt)
	{
		tab.mapListSelectedAction();
	}
}
