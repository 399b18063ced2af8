package hms.gui;

/**
 * Runnable that calls the owner's openTotalResult when run.
 */
final class OpenTotalResultTask
	implements Runnable
{

	OpenTotalResultTask(OpenTotalResultAction action)
	{
		super();
		this$0 = action;
	}

	public void run()
	{
		this$0.owner.openTotalResult();
	}

	final OpenTotalResultAction this$0;
}
