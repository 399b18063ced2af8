/*
 * Keeps the main frame's views in step with one analysis. A run refresh and a group change both
 * trigger a full view refresh, whatever id, name or flag is passed.
 */
package hms.gui;

import hms.model.optimization.DataSetListener;
import hms.model.optimization.FilteredListenerBase;

/** Watches an analysis: the results menus follow whether it has been computed. */
class GraphEventHandler extends FilteredListenerBase
{
	private final MainFrame frame;

	GraphEventHandler(MainFrame owner, MainFrame frame, DataSetListener analysis)
	{
		super(analysis);
		this.frame = frame;
	}

	public String getName()
	{
		// When no item is followed the name is null rather than an exception.
		return item == null ? null : item.getName();
	}

	public void refreshRun(String id, boolean computed)
	{
		frame.refreshAllViews();
	}

	public void onGroupChanged(String groupName, boolean summaryExists)
	{
		frame.refreshAllViews();
	}
}
