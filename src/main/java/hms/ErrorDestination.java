package hms;

/**
 Destination of a message sent to the ErrorProcessor.
 */
public enum ErrorDestination
{
	/** Observers use the defaults that have been set. */
	UNKNOWN,
	/** Message is written to the log file. */
	LOGFILE,
	/** Message is shown in the message list. */
	DISPLAYLIST,
	/** Message is shown in a popup dialog. */
	POPUP
}
