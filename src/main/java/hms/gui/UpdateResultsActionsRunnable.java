package hms.gui;

/** Enables the graph properties item while a results or plot frame is selected. */
final class UpdateResultsActionsRunnable implements Runnable
{
	private final MainFrame owner;
	private final boolean active;

	UpdateResultsActionsRunnable(MainFrame owner, boolean active)
	{
		this.owner = owner;
		this.active = active;
	}

	public void run()
	{
		owner.graphPropsItem.setEnabled(active);
	}
}
