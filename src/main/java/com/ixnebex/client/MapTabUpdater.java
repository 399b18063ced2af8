/*
 * Passes internal-frame open, close and activate events to the browser frame's maps tab so the tab
 * tracks which maps are open and which one is active. Each handler casts the event's frame to
 * MapSchematic, so this listener must only be attached to MapSchematic frames.
 */
package com.ixnebex.client;

import com.ixnebex.ui.MapTab;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 *
 Listens to MapSchematic open, close and activate events so that the
 MapTab is kept updated on the state of the maps.

 */
public class MapTabUpdater extends InternalFrameAdapter
{
// ---------------------------------------------------------------------
//
// 	Constructors
//
// ---------------------------------------------------------------------

	public MapTabUpdater()
	{
	}

// ---------------------------------------------------------------------
//
// 	Public Methods
//
// ---------------------------------------------------------------------

	@Override
	public void internalFrameOpened(InternalFrameEvent e)
	{
		// The tab is looked up again on every event rather than cached. While the browser frame
		// has no maps tab, the event is dropped.
		MapTab mapTab = Browser.getBrowserFrame().getMapsTab();
		if (mapTab == null)
			return;
		mapTab.mapOpened((MapSchematic)e.getInternalFrame());
	}


	@Override
	public void internalFrameClosed(InternalFrameEvent e)
	{
		MapTab mapTab = Browser.getBrowserFrame().getMapsTab();
		if (mapTab == null)
			return;
		mapTab.mapClosed((MapSchematic)e.getInternalFrame());
	}

	@Override
	public void internalFrameActivated(InternalFrameEvent e)
	{
		MapTab mapTab = Browser.getBrowserFrame().getMapsTab();
		if (mapTab == null)
			return;
		mapTab.mapActivated((MapSchematic)e.getInternalFrame());
	}
}
