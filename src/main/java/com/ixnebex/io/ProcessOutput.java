package com.ixnebex.io;

import java.util.ArrayList;
import java.util.List;

/**
 * The standard output and error lines of a process (or of this program), kept when asked to and
 * passed on to a console window while one is set.
 */
public class ProcessOutput
{
	private final boolean keepLines;
	private final List stdOutLines = new ArrayList();
	private final List stdErrLines = new ArrayList();
	private ConsoleWindow userInterface;

	public ProcessOutput(boolean keepLines)
	{
		this.keepLines = keepLines;
	}

	public synchronized void addStdOutLine(String line)
	{
		if (keepLines)
			stdOutLines.add(line);
		if (userInterface != null)
			userInterface.appendText(line + "\n");
	}

	public synchronized void addStdErrLine(String line)
	{
		if (keepLines)
			stdErrLines.add(line);
		if (userInterface != null)
			userInterface.appendText(line + "\n");
	}

	public synchronized List getStdOutLines()
	{
		return new ArrayList(stdOutLines);
	}

	public synchronized List getStdErrLines()
	{
		return new ArrayList(stdErrLines);
	}

	/** The window new lines go to; null for none. */
	public synchronized void setUserInterface(ConsoleWindow window)
	{
		userInterface = window;
	}
}
