/*
 * Runnable that opens the total result on the owner held by the given action.
 */
package hms.gui;

final class OpenTotalResultTask
	implements Runnable
{

	OpenTotalResultTask(OpenTotalResultAction action)
	{
		super();
		this.action = action;
	}

	public void run()
	{
		action.owner.openTotalResult();
	}

	final OpenTotalResultAction action;
}
