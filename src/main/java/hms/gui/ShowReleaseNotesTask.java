/*
 * Opens a PDF by its file name through the main frame of the deferred action this task was created
 * with.
 */
package hms.gui;

/** Help menu: opens the applications guide. */
final class ShowReleaseNotesTask implements Runnable
{
	private final DeferredReleaseNotesAction action;

	ShowReleaseNotesTask(DeferredReleaseNotesAction action)
	{
		this.action = action;
	}

	public void run()
	{
		action.mainFrame.openDocument("ApplicationsGuide.pdf");
	}
}
