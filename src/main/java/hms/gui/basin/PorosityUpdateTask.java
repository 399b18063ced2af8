package hms.gui.basin;

/**
 *  Non-blocking PorosityUpdateTask.
 */
final class PorosityUpdateTask implements Runnable
{
	/**  The panel whose field is updated.  */
	final BasinElementEditor owner;
	/**  The current input text.  */
	private final String text;

	/**
	 *  Creates a new PorosityUpdateTask.
	 *  @param owner The panel whose field is updated.
	 *  @param text The current input text.
	 */
	PorosityUpdateTask(BasinElementEditor owner, String text)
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
		// A task queued before dispose but run after it leaves the porosity field untouched.
		if(owner.disposed)
		{
			return;
		}
		// Shows the text captured when the task was queued.
		owner.porosityField.resetText(text);
	}
}
