package hms.gui;

/** Help menu: opens the user manual. */
final class ShowContentsTask implements Runnable
{
	private final DeferredContentsAction action;

	ShowContentsTask(DeferredContentsAction action)
	{
		this.action = action;
	}

	public void run()
	{
		action.mainFrame.openDocument("UserManual.pdf");
	}
}
