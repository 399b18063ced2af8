/*
 * Builds a list over the given model that prefers a height of twenty rows and uses that same size
 * for its scroll viewport, taking the row height from the tab's mapList fixed cell height rather
 * than from this list.
 */
package com.ixnebex.ui;

import java.awt.Dimension;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * a list that has a prefered height set to 20 cells
 */
final class MapTabList extends JList
{
	final MapTab tab;


	MapTabList(MapTab tab, ListModel model)
	{
		super(model);
		this.tab = tab;
	}

	@Override
	public Dimension getPreferredSize()
	{
		Dimension dim = super.getPreferredSize();
		// Only the height is replaced; for example, a fixed cell height of 18 gives a preferred
		// height of 360, while the width stays as computed.
		dim.height = (tab.mapList.getFixedCellHeight() * 20);
		return dim;
	}

	@Override
	public Dimension getPreferredScrollableViewportSize()
	{
		return getPreferredSize();
	}
}
