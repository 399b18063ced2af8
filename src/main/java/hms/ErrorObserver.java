package hms;

/**
 The ErrorProcessor designates objects in the system which need
 to be notified when particular errors occur.
 */
public class ErrorObserver 
{
	/**
	 * UNKNOWN makes the observer receive messages for every destination. The observe methods below
	 * do nothing, so a subclass handles only the levels it overrides.
	 */
	private ErrorDestination destinationType = ErrorDestination.UNKNOWN;

// -------------------------------------------------------------
/**
 Constructs this with the error destination of unknown so the 
 default will be used.
 */
public ErrorObserver ()
{
	// Construction registers the observer in the processor's static list, where it stays until
	// releaseReferences is called.
	ErrorProcessor.registerObserver (this);
}

// --------------------------------------------------------------
/**
 Constructs this.

 @param destinationType  Destination of the observed messages.
 */
public ErrorObserver (ErrorDestination destinationType)
{
	ErrorProcessor.registerObserver (this);
	this.destinationType = destinationType;
}

// --------------------------------------------------------------
/**
 Unregisters this to prepare for abandonment.
 */
public void releaseReferences()
{
	ErrorProcessor.unregisterObserver (this);
}

// --------------------------------------------------------------
/**
 Returns the message type.

 @return  Message type.
 */
public int messageType() 
{
	int rv = ErrorCategory.UNKNOWN_MESSAGE;
	// Maps the destination onto the ErrorCategory numbers that the legacy dispatcher compares
	// against. Any other destination gives UNKNOWN_MESSAGE, which matches every message.
	if (destinationType == ErrorDestination.LOGFILE) rv = ErrorCategory.LOG_MESSAGE;
	else if (destinationType == ErrorDestination.DISPLAYLIST) rv = ErrorCategory.LIST_MESSAGE;
	else if (destinationType == ErrorDestination.POPUP) rv = ErrorCategory.DIALOG_MESSAGE;

	return rv;
}

// --------------------------------------------------------------
/**
 Returns the destination type.

 @return  Destination type.
 */
public ErrorDestination destination() 
{
	return destinationType;
}

// --------------------------------------------------------------
/**
 Processes a note-level message.

 @param message  Note to process.
 */
public void observeNote (String message) 
{
}

// --------------------------------------------------------------
/**
 Processes a warning-level message.

 @param message  Warning to process.
 */
public void observeWarning (String message) 
{
}

// --------------------------------------------------------------
/**
 Processes a error-level message.

 @param message  Error to process.
 */
public void observeError (String message) 
{
}

// --------------------------------------------------------------
/**
 Clears accumulated messages.
 */
public void observeClearMessages () 
{
}

}
