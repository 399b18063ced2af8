package hms.gui.basin;

/**
 *  Non-blocking MetUpdateTask.
 */
final class MetUpdateTask implements Runnable
{
	/**  The panel whose field is updated.  */
	final BasinElementEditor owner;
	/**  The current input text.  */
	private final String text;

	/**
	 *  Creates a new MetUpdateTask.
	 *  @param owner The panel whose field is updated.
	 *  @param text The current input text.
	 */
	MetUpdateTask(BasinElementEditor owner, String text)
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
		// A task queued before dispose but run after it leaves the field untouched.
		if(owner.disposed)
		{
			return;
		}
		// The text is captured when the task is created, not read again here.
		owner.initValueField.resetText(text);
	}
}
