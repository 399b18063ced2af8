package hec.model;

/**
 * MessagePrinter writes messages to the user
 * these can be error messages or simple log messages or both
 *
 */
public interface MessagePrinter
{
	/**
	 * Errors and log lines are separate calls so an implementation can route them differently.
	 */
	public void printErrorMessage(String errorMessage);

	public void printLogMessage(String logMessage);
}
