/*
 * An ElementListener on a result set that answers each refresh, data change and finish callback by
 * asking the main window to refresh all its views, ignoring the callback arguments.
 */
package hms.gui;

import hms.model.optimization.ElementListener;
import hms.model.optimization.ElementSet;

/** Watches a run's results: the results menus follow whether they are available. */
class ConfigurableModelWatcher extends ElementListener
{
	private final MainFrame frame;

	ConfigurableModelWatcher(MainFrame owner, ElementSet results, MainFrame frame)
	{
		super(results);
		this.frame = frame;
	}

	public String getDisplayName()
	{
		// Reads the inherited owner field, not the constructor's owner parameter, and returns null
		// while that field is unset.
		return owner == null ? null : owner.getName();
	}

	public void onRefresh()
	{
		frame.refreshAllViews();
	}

	public void onDataChanged(String part, boolean linked)
	{
		frame.refreshAllViews();
	}

	public void onFinished()
	{
		frame.refreshAllViews();
	}
}
