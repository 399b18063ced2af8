package com.ixnebex.util;

import com.ixnebex.io.ProcessOutput;

import java.io.BufferedReader;
import java.io.IOException;

/**
Provides a thread abstraction for reading process streams
**/
class ProcessOutputReader extends Thread
{
	private BufferedReader reader;
	private ProcessOutput output;
	private long lineCount;
	private boolean stdErr;

	RmaStack stack;
	
	/**
	Creates the process stream reader and starts the thread
	@param streamReader	the reader to use
	@param output	the process output descriptor
	@param name the name of the stream or reader
	@param stdErr true if standard error
	**/
	public ProcessOutputReader(RmaStack aParent, BufferedReader streamReader,
							   ProcessOutput output, String name, boolean stdErr)
	{
		super(name + " Reader");
		stack	=	aParent;
		this.output = output;
		this.reader = streamReader;
		this.stdErr = stdErr;
		
		// Priority 7 is above Thread.NORM_PRIORITY, which is 5.
		setPriority(7);
		// The thread starts from the constructor, so every field must be assigned before this
		// line.
		start();
	}

	/**
	Closes the reader
	**/
	public void close()
	{
		if(reader != null)
		{
			try
			{
				reader.close();
				reader = null;
			}
			catch(IOException e)
			{
				System.out.println("close: IOException " + e);
			}
		}
	}
	/**
	*  Main processing method
	**/
	public void run()
	{
		// With no reader the thread ends at once and logs nothing.
		if(reader == null)
			return;
		System.out.println("readOutput: " + this.getName() + " started");
		try
		{
			String line;
			// Reading stops at end of stream, or once close() has cleared the reader. Each line
			// goes to the stderr or stdout list by the stdErr flag.
			while(reader != null && (line = reader.readLine()) != null)
			{
				lineCount++;
				if(stdErr)
					output.addStdErrLine(line);
				else
					output.addStdOutLine(line);
			}
		}
		catch(IOException e)
		{
			System.out.println("readOutput:IOException " + e);
		}
	}
}
