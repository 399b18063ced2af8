package hms;

import hec.heclib.util.intContainer;

import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;

import ralmeZo.Util;

/**
 This class allows error messages to be sent to some destination.
 */
public class ErrorProcessor 
{
	/**
	 * All state is static and shared by every caller. codeBuffer holds one letter per display-list
	 * entry in messages, in the same order.
	 */
	protected static ArrayList messages = new ArrayList();
	protected static PrintWriter logWriter = null;
	/**
	 * clearMessageList does not reset the counters, so they count every display-list message since
	 * startup.
	 */
	protected static int errorCount = 0;
	protected static int warningCount = 0;
	protected static int noteCount = 0;
	protected static StringBuffer codeBuffer = new StringBuffer();
	public static String defaultText = "";
	/** The details argument of processRalmeZoError when there are none. */
	public static final String NO_DETAIL = "";
	protected static ArrayList observers = new ArrayList();

// --------------------------------------------------------------
/**
 Handles output message.  This method is used by the other
 methods when new messages are generated.

 @param message  Output message.
 @param noteLevel  Permanent category (error, warning, note)
 @param dest  Output destination
 */
private static void dispatchMessage (String message, ErrorLevel noteLevel,
												ErrorDestination dest) 
{
	// Write to log file
	if (logWriter != null) {
		// Only popup messages get a level prefix in the log. Other destinations already carry one
		// from notifyError, for example "WARNING:  text".
		if (dest == ErrorDestination.POPUP) {
			if (noteLevel == ErrorLevel.NOTE) {
				logWriter.println ("NOTE:  " + message);
			}
			else if (noteLevel == ErrorLevel.WARNING) {
				logWriter.println ("WARNING:  " + message);
			}
			else if (noteLevel == ErrorLevel.ERROR) {
				logWriter.println ("ERROR:  " + message);
			}
		}
		else {
			logWriter.println (message);
		}
	}

	// Add to display list
	if (dest == ErrorDestination.DISPLAYLIST) {
		messages.add (message);
		if (noteLevel == ErrorLevel.ERROR) {
			++errorCount;
			codeBuffer.append ('c');
		}
		else if (noteLevel == ErrorLevel.WARNING) {
			++warningCount;
			codeBuffer.append ('w');
		}
		else if (noteLevel == ErrorLevel.NOTE) {
			++noteCount;
			codeBuffer.append ('i');
		}
	}

	// Display dialog
	else if (dest == ErrorDestination.POPUP) {
		if (noteLevel == ErrorLevel.ERROR) {
			JOptionPane.showMessageDialog (
				null, message, Messages.getMessage("ErrPr_Error"), JOptionPane.ERROR_MESSAGE);
		}
		else if (noteLevel == ErrorLevel.WARNING) {
			JOptionPane.showMessageDialog (
				null, message, Messages.getMessage("ErrPr_Warn"), JOptionPane.WARNING_MESSAGE);
		}
		else if (noteLevel == ErrorLevel.NOTE) {
			JOptionPane.showMessageDialog (
				null, message, Messages.getMessage("ErrPr_Note"), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	// Notify observers
	if ((observers != null) && (observers.size() >= 1)) {
		// The loop walks a copy so an observer can register or unregister during its callback
		// without breaking the iteration. With no observers registered, the message goes to
		// standard output instead.
		ArrayList tmp = new ArrayList (observers);
		for (Iterator i = tmp.iterator(); i.hasNext();) {
			ErrorObserver theObserver = (ErrorObserver)i.next();
			// An observer with an UNKNOWN destination receives every message. Other observers
			// receive only the messages for their own destination.
			if ((theObserver.destination() == dest) ||
				(theObserver.destination() == ErrorDestination.UNKNOWN)) {

				if (noteLevel == ErrorLevel.NOTE) {
					theObserver.observeNote (message);
				}
				else if (noteLevel == ErrorLevel.WARNING) {
					theObserver.observeWarning (message);
				}
				else if (noteLevel == ErrorLevel.ERROR) {
					theObserver.observeError (message);
				}
			}
		}
	}
	else System.out.println (message);
}

// --------------------------------------------------------------
/**
 Handles output message.  This method is used by the other
 methods when new messages are generated.

 @param message  Output message.
 @param noteLevel  Permanent category (error, warning, note)
 @param dest  Output destination
 */
private static void dispatchLegacyMessage (String message, int noteLevel,
												int dest) 
{
	// Write to log file
	if (logWriter != null) {
		// Uses the same routing as dispatchMessage, keyed on ErrorCategory ints: DIALOG_MESSAGE
		// acts as popup and LIST_MESSAGE as the display list.
		if (dest == ErrorCategory.DIALOG_MESSAGE) {
			if (noteLevel == ErrorCategory.INFORMATION) {
				logWriter.println ("NOTE:  " + message);
			}
			else if (noteLevel == ErrorCategory.WARNING) {
				logWriter.println ("WARNING:  " + message);
			}
			else if (noteLevel == ErrorCategory.CRITICAL) {
				logWriter.println ("ERROR:  " + message);
			}
		}
		else {
			logWriter.println (message);
		}
	}

	// Add to display list
	if (dest == ErrorCategory.LIST_MESSAGE) {
		messages.add (message);
		if (noteLevel == ErrorCategory.CRITICAL) {
			++errorCount;
			codeBuffer.append ('c');
		}
		else if (noteLevel == ErrorCategory.WARNING) {
			++warningCount;
			codeBuffer.append ('w');
		}
		else if (noteLevel == ErrorCategory.INFORMATION) {
			++noteCount;
			codeBuffer.append ('i');
		}
	}

	// Display dialog
	else if (dest == ErrorCategory.DIALOG_MESSAGE) {
		if (noteLevel == ErrorCategory.CRITICAL) {
			JOptionPane.showMessageDialog (
				null, message, Messages.getMessage("ErrPr_Error"), JOptionPane.ERROR_MESSAGE);
		}
		else if (noteLevel == ErrorCategory.WARNING) {
			JOptionPane.showMessageDialog (
				null, message, Messages.getMessage("ErrPr_Warn"), JOptionPane.WARNING_MESSAGE);
		}
		else if (noteLevel == ErrorCategory.INFORMATION) {
			JOptionPane.showMessageDialog (
				null, message, Messages.getMessage("ErrPr_Note"), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	// Notify observers
	if ((observers != null) && (observers.size() >= 1)) {
		ArrayList tmp = new ArrayList (observers);
		for (Iterator i = tmp.iterator(); i.hasNext();) {
			ErrorObserver theObserver = (ErrorObserver)i.next();
			// Matches on messageType(), which turns each observer's destination into these same
			// int codes.
			if ((theObserver.messageType() == dest) ||
				(theObserver.messageType() == ErrorCategory.UNKNOWN_MESSAGE)) {

				if (noteLevel == ErrorCategory.INFORMATION) {
					theObserver.observeNote (message);
				}
				else if (noteLevel == ErrorCategory.WARNING) {
					theObserver.observeWarning (message);
				}
				else if (noteLevel == ErrorCategory.CRITICAL) {
					theObserver.observeError (message);
				}
			}
		}
	}
	else System.out.println (message);
}

// --------------------------------------------------------------
/**
 Returns the number of messages currently buffered.

 @return  Number of messages currently buffered.
 */
public static int numberOfMessages() 
{
	return messages.size();
}

// --------------------------------------------------------------
/**
 Returns the buffer of messages.

 @return  Buffer of messages.
 */
public static java.util.List messageList() 
{
	// This is the live list, so callers see later additions and clears.
	return messages;
}

// --------------------------------------------------------------
/**
 Returns the buffer of message codes (c=critical, w=warning, 
 i=information) associated with messageList.

 @return  Buffer of codes.
 */
public static StringBuffer messageCodes() 
{
	// This is the live buffer. clearMessageList replaces it, so a reference taken earlier keeps
	// the old codes.
	return codeBuffer;
}

// --------------------------------------------------------------
/**
 Clears the buffer of messages.
 */
public static void clearMessageList() 
{
	messages.clear();
	codeBuffer = new StringBuffer();

	// Notify observers
	ArrayList tmp = new ArrayList (observers);
	for (Iterator i = tmp.iterator(); i.hasNext();) {
		ErrorObserver theObserver = (ErrorObserver)i.next();
		theObserver.observeClearMessages();
	}
}

// --------------------------------------------------------------
/**
 Returns the number of errors which have been added to the
 display list.

 @return  Number of errors.
 */
public static int numberErrors() 
{
	return errorCount;
}

// --------------------------------------------------------------
/**
 Returns the number of warnings which have been added to the
 display list.

 @return  Number of warnings.
 */
public static int numberWarnings() 
{
	return warningCount;
}

// --------------------------------------------------------------
/**
 Returns the number of notes which have been added to the
 display list.

 @return  Number of notes.
 */
public static int numberNotes() 
{
	return noteCount;
}

// --------------------------------------------------------------
/**
 Sets the print writer for writing error messages to a log file.

 @param newWriter  New print writer.
 */
public static void setLogFileStream (PrintWriter newWriter) 
{
	logWriter = newWriter;
}

// --------------------------------------------------------------
/**
 Notifies the error processor that an error has occurred.  This
 is used to report information, warnings, and critical errors.

 @param message  Description of the error.
 @param category  Error note category (see ErrorCategory).
 @param destination  Error destination (see ErrorCategory).
 */
public static void notifyError (String message, int category, 
												int destination) 
{
	String head = null;

	// Build the message header
	if (destination == ErrorCategory.DIALOG_MESSAGE) {
		// Popup text gets no prefix. Other destinations get one such as "NOTE:  ", and an unknown
		// category gets none.
		head = "";
	}
	else if (category == ErrorCategory.INFORMATION) {
		head = "NOTE:  ";
	}
	else if (category == ErrorCategory.WARNING) {
		head = "WARNING:  ";
	}
	else if (category == ErrorCategory.CRITICAL) {
		head = "ERROR:  ";
	}
	else head = "";

	//Write the message and categories and all
	dispatchLegacyMessage (head.concat (message), category, destination);
}

// --------------------------------------------------------------
/**
 Notifies the error processor that an error has occurred.  This
 is used to report information, warnings, and critical errors.

 @param message  Description of the error.
 @param category  Error note category (see ErrorLevel).
 @param destination  Error destination (see ErrorDestination).
 */
public static void notifyError (String message, ErrorLevel category, 
												ErrorDestination destination) 
{
	String head = null;

	// Build the message header
	if (destination == ErrorDestination.POPUP) {
		head = "";
	}
	else if (category == ErrorLevel.NOTE) {
		head = "NOTE:  ";
	}
	else if (category == ErrorLevel.WARNING) {
		head = "WARNING:  ";
	}
	else if (category == ErrorLevel.ERROR) {
		head = "ERROR:  ";
	}
	else head = "";

	//Write the message and categories and all
	dispatchMessage (head.concat (message), category, destination);
}

// --------------------------------------------------------------
/**
 Notifies the error processor that an error has occurred.  This
 is used to report information, warnings, and critical errors.

 @param number  Message number.
 @param params  Substitute parameters.
 @param category  Error note category (see ErrorCategory).
 @param destination  Error destination (see ErrorCategory).
 */
public static void notifyError (int number, Object[] params, 
												int category, int destination)
{
	String head = null;

	// Build the message header
	if (destination == ErrorCategory.DIALOG_MESSAGE) {
		head = "";
	}
	else if (category == ErrorCategory.INFORMATION) {
		// In the numbered form, message 42 sent as a warning starts with "WARNING 42:  ".
		head = "NOTE " + Integer.toString(number) + ":  ";
	}
	else if (category == ErrorCategory.WARNING) {
		head = "WARNING " + Integer.toString(number) + ":  ";
	}
	else if (category == ErrorCategory.CRITICAL) {
		head = "ERROR " + Integer.toString(number) + ":  ";
	}
	else head = "";

	//Write the message and categories and all
	String message = ErrorProcessor.getMessage (number, params);
	// A missing or empty text still sends a message with the fallback wording after the header, so
	// the call always reports something.
	if ((message != null) && (message.length() > 0)) {
		dispatchLegacyMessage (head + message, category, destination);
	}
	else dispatchLegacyMessage (head + "Could not find text for message:", 
		category, destination);
}

// --------------------------------------------------------------
/**
 Notifies the error processor that an error has occurred.  This
 is used to report information, warnings, and critical errors.

 @param number  Message number.
 @param params  Substitute parameters.
 @param category  Error note category (see ErrorLevel).
 @param destination  Error destination (see ErrorDestination).
 */
public static void notifyError (int number, Object[] params, 
												ErrorLevel category, ErrorDestination destination)
{
	String head = null;

	// Build the message header
	if (destination == ErrorDestination.POPUP) {
		head = "";
	}
	else if (category == ErrorLevel.NOTE) {
		head = "NOTE " + Integer.toString(number) + ":  ";
	}
	else if (category == ErrorLevel.WARNING) {
		head = "WARNING " + Integer.toString(number) + ":  ";
	}
	else if (category == ErrorLevel.ERROR) {
		head = "ERROR " + Integer.toString(number) + ":  ";
	}
	else head = "";

	//Write the message and categories and all
	String message = ErrorProcessor.getMessage (number, params);
	if ((message != null) && (message.length() > 0)) {
		dispatchMessage (head + message, category, destination);
	}
	else dispatchMessage (head + "Could not find text for message:", 
		category, destination);
}

// --------------------------------------------------------------
/**
 Returns the message with the given number and parameter substitutions.
 Returns null if the message text is empty.

 @param number  Message number.
 @param params  Substitute parameters.
 @return  Formatted message.
 */
public static String getMessage (int number, Object[] params) 
{
	String theMessage = null;
	String theData = null;

	// Get the message
	theData = Messages.getMessageByCode (number);
	// Empty text yields null instead of a formatted empty string. The numbered notifyError relies
	// on this to choose its fallback.
	if (theData.length() > 0) {
		theMessage = MessageFormat.format (theData, params);
	}

	return theMessage;
}

// --------------------------------------------------------------
/**
 Processes a ralmeZo error code
 */
public static int processRalmeZoError (String prefix, String message, 
	String details, int code)
{
	StringBuffer libRoutineName = new StringBuffer ("");
	intContainer libErrorNumber = new intContainer();
	intContainer libSeverityNumber = new intContainer();
	libErrorNumber.value = 0;
	libSeverityNumber.value = 0;
	// decodeErrorCode fills the routine name, error number and severity through these containers,
	// which start empty and at 0.
	Util.decodeErrorCode (code, libRoutineName, libErrorNumber, 
		libSeverityNumber);

	// Severities of 2 or less are reported as warnings, higher
	// ones as errors with the routine name and error number.
	StringBuffer buf = new StringBuffer();
	if (libSeverityNumber.value <= 2) buf.append ("WARNING: ");
	else buf.append ("ERROR: ");
	buf.append (prefix);
	buf.append (message);
	// Only errors add the routine name and error number. Both levels append the details on an
	// indented second line.
	if (libSeverityNumber.value > 2) {
		buf.append (";\n     ").append (details);
		buf.append ("\n     Function: ").append (libRoutineName.toString().trim());
		buf.append (";  Error number: ").append (libErrorNumber.value);
	}
	else {
		buf.append (";\n     ").append (details);
	}

	// Severity 2 or less returns 0 as a warning, and anything higher returns -1. For example,
	// severity 3 gives -1.
	int rv = -1;
	if (libSeverityNumber.value <= 2) {
		dispatchLegacyMessage (buf.toString(), 
			ErrorCategory.WARNING,
			ErrorCategory.LIST_MESSAGE);
			rv = 0;
	}
	else {
		dispatchLegacyMessage (buf.toString(), 
		ErrorCategory.CRITICAL,
		ErrorCategory.LIST_MESSAGE);
	}

	return rv;
}

// --------------------------------------------------------------
/**
 Registers the given observer

 @param observer  Observer to register.
 */
public static void registerObserver (ErrorObserver observer)
{
	// There is no duplicate check. An observer registered twice gets each message twice, and one
	// unregister removes only one copy.
	observers.add (observer);
}

// --------------------------------------------------------------
/**
 Unregisters the given observer

 @param observer  Observer to unregister.
 */
public static void unregisterObserver (ErrorObserver observer)
{
	observers.remove (observer);
}

}
