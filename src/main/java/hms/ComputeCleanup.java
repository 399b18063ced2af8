package hms;

/**
 * Passes the messages of a compute started by the host program on to the host, until
 * releaseReferences is called.
 */
class ComputeCleanup extends ErrorObserver
{
	private final WatPlugin plugin;

	ComputeCleanup(WatPlugin owner, WatPlugin plugin)
	{
		super(ErrorDestination.DISPLAYLIST);
		this.plugin = plugin;
	}

	@Override
	public void observeNote(String message)
	{
		plugin.reportMessage(message);
	}

	@Override
	public void observeWarning(String message)
	{
		plugin.reportWarning(message);
	}

	@Override
	public void observeError(String message)
	{
		plugin.reportError(message);
	}
}
