package hms.gui.basin;

/**
 *  Non-blocking ConductivityUpdateTask.
 */
final class ConductivityUpdateTask implements Runnable
{
	/**  The panel whose field is updated.  */
	final BasinElementEditor owner;
	/**  The current input text.  */
	private final String text;

	/**
	 *  Creates a new ConductivityUpdateTask.
	 *  @param owner The panel whose field is updated.
	 *  @param text The current input text.
	 */
	ConductivityUpdateTask(BasinElementEditor owner, String text)
	{
		this.owner = owner;
		this.text = text;
	}

	/**
	 *  Updates the field unless the panel has been disposed.
	 */
	@Override
	public void run()
	{
		// A task queued before dispose but run after it leaves the conductivity field untouched.
		if(owner.disposed)
		{
			return;
		}
		// Shows the text captured when the task was queued.
		owner.conductivityField.resetText(text);
	}
}
