package hms;

/**
 Category of an error message.
 */
public class ErrorCategory 
{

	/**
	 Message is an information note.
	 */
	public static final int INFORMATION = 0;

	/**
	 Message is a warning.
	 */
	public static final int WARNING = 1;

	/**
	 Message is a critical error.
	 */
	public static final int CRITICAL = 2;

	/** 
	 Category used by observers to just use defaults that have been set.
	*/
	public static final int UNKNOWN_MESSAGE = 3;

	/** 
	 Category used by observers to write to a log file.
	*/
	public static final int LOG_MESSAGE = 4;

	/** 
	 Category used by observers to display in a list.
	*/
	public static final int LIST_MESSAGE = 5;

	/** 
	 Category used by observers to display in popups.
	*/
	public static final int DIALOG_MESSAGE = 6;

}
