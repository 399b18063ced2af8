package com.ixnebex.io;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * The Browser's console: from its creation on, standard output and error still go where they went
 * and are also written to the log file and, line by line, to the console window while it shows.
 */
public class Console
{
	final ProcessOutput _output = new ProcessOutput(false);
	final ConsoleWindow _console;
	private final RmaFile logFile;

	public Console(RmaFile logFile, String title)
	{
		this.logFile = logFile;
		_console = new FileConsoleWindow(this);
		_console.setTitle(title);
		_console.setFile(logFile);
		OutputStream log = null;
		try
		{
			logFile.getAbsoluteFile().getParentFile().mkdirs();
			log = new FileOutputStream(logFile);
		}
		catch (IOException e)
		{
			System.out.println("Console:can't write the log " + logFile + " " + e);
		}
		System.setOut(new PrintStream(new LineTee(System.out, log, false), true));
		System.setErr(new PrintStream(new LineTee(System.err, log, true), true));
	}

	public RmaFile getLogFile()
	{
		return logFile;
	}

	public void showConsole()
	{
		_console.setVisible(true);
		_console.toFront();
	}

	/** Writes to the old stream and the log, and hands each finished line to the output. */
	private class LineTee extends OutputStream
	{
		private final OutputStream out, log;
		private final boolean stdErr;
		private final ByteArrayOutputStream line = new ByteArrayOutputStream();

		LineTee(OutputStream out, OutputStream log, boolean stdErr)
		{
			this.out = out;
			this.log = log;
			this.stdErr = stdErr;
		}

		public synchronized void write(int b) throws IOException
		{
			out.write(b);
			if (log != null)
				log.write(b);
			if (b == '\n')
			{
				String s = line.toString();
				line.reset();
				if (stdErr)
					_output.addStdErrLine(s);
				else
					_output.addStdOutLine(s);
			}
			else if (b != '\r')
				line.write(b);
		}

		public void flush() throws IOException
		{
			out.flush();
			if (log != null)
				log.flush();
		}
	}
}
