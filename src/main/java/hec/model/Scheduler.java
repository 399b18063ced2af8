package hec.model;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

import rma.lang.Modifiable;

/**
 * Runs job tasks for the application; the tasks report to it as their parent: their messages go
 * to its log and their changes mark it modified.
 */
public class Scheduler implements Modifiable
{
	protected Vector _logMessages = new Vector();
	protected boolean _isModified = false;

	public Scheduler()
	{
	}

	/** Adds a message to the log. */
	public void logMessage(String message)
	{
		_logMessages.addElement(message);
		System.out.println("Scheduler: " + message);
	}

	/** Adds a failure, with its stack trace, to the log. */
	public void logException(Throwable throwable)
	{
		StringWriter sw = new StringWriter();
		throwable.printStackTrace(new PrintWriter(sw));
		logMessage(sw.toString());
	}

	public Vector getLogMessages()
	{
		return _logMessages;
	}

	public void setModified(boolean modified)
	{
		_isModified = modified;
	}

	public boolean isModified()
	{
		return _isModified;
	}
}
