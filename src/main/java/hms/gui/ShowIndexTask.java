package hms.gui;

/** Help menu: opens the technical reference manual. */
final class ShowIndexTask implements Runnable
{
	private final DeferredIndexAction action;

	ShowIndexTask(DeferredIndexAction action)
	{
		this.action = action;
	}

	public void run()
	{
		action.mainFrame.openDocument("TechnicalReference.pdf");
	}
}
