package hms.gui;

/** Tells the primary view's observer which items are selected. */
final class SelectionObserverNotifier implements Runnable
{
	private final MainFrame owner;

	SelectionObserverNotifier(MainFrame owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		owner.primaryView.notifyObservers(owner.selectedItems);
	}
}
