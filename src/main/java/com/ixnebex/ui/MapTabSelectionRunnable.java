package com.ixnebex.ui;

/**
 * runnable for the map tab
 * that runs the map list selection action
 */
final class MapTabSelectionRunnable implements Runnable
{
	final MapTab tab;

	/**
	 * Runs the same selection action as the listener, for posting with invokeLater.
	 */
	MapTabSelectionRunnable(MapTab tab)
	{
		this.tab = tab;
	}

	@Override
	public void run()
	{
		tab.mapListSelectedAction();
	}
}
