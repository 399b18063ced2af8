package hms.gui;

/** Help menu: opens the quick start guide. */
final class ShowTutorialTask implements Runnable
{
	private final DeferredTutorialAction action;

	ShowTutorialTask(DeferredTutorialAction action)
	{
		this.action = action;
	}

	public void run()
	{
		action.mainFrame.openDocument("QuickStartGuide.pdf");
	}
}
