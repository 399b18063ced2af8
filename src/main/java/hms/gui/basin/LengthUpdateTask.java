package hms.gui.basin;

/**
 *  Non-blocking LengthUpdateTask.
 */
final class LengthUpdateTask implements Runnable
{
	/**  The panel whose field is updated.  */
	final BasinElementEditor owner;
	/**  The current input text.  */
	private final String text;

	/**
	 *  Creates a new LengthUpdateTask.
	 *  @param owner The panel whose field is updated.
	 *  @param text The current input text.
	 */
	LengthUpdateTask(BasinElementEditor owner, String text)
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
		// A task queued before dispose but run after it leaves the length field untouched.
		if(owner.disposed)
		{
			return;
		}
		// Shows the text captured when the task was queued.
		owner.lengthField.resetText(text);
	}
}
