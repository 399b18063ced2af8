/*
 * Drains an input stream on its own thread, adding each line without its terminator to the shared
 * Vector, and closes the stream once input ends or reading fails.
 */
package hec.message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

class StreamLineReader extends Thread
{
	InputStream input;
	Vector lines;
	final MessageClient client;

	StreamLineReader(MessageClient client, InputStream is, Vector v)
	{
		super();
				this.client = client;
		input = is;
		lines = v;
	}

	public void run()
	{
		String s;
		try
		{
			InputStreamReader isr = new InputStreamReader(input);
			BufferedReader br = new BufferedReader(isr);
			try
			{
				while ((s = br.readLine()) != null)
				{
					lines.addElement(s);
				}

			}
			catch (IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
		finally
		{
			try
			{
				// Closing in finally also covers a read error.
				input.close();
			}
			catch (Exception any)
			{};
		}
	}
}
