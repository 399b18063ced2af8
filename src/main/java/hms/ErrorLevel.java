package hms;

/**
 Severity of a message sent to the ErrorProcessor.
 */
public enum ErrorLevel
{
	/** Information note. */
	NOTE,
	/** Warning. */
	WARNING,
	/** Critical error. */
	ERROR
}
