package com.ixnebex.model;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

/**
 * <p>A class that holds together all like Freeze information
 * This allows us to keep Freeze capability out of our 
 * inheritance chain</p>
 */
public class FreezeInfo
{
	private String frozenBy;
	private boolean frozen;
	private String comments;

	public boolean isFrozen()
	{
		return frozen;
	}

	public void setFrozen(boolean isFrozen)
	{
		this.frozen = isFrozen;
	}

	public void setFrozenBy(String frozenBy2)
	{
		this.frozenBy = frozenBy2;
	}
	
	public void setComments(String comment)
	{
		this.comments = comment;
	}

	public String getFrozenBy()
	{
		return frozenBy;
	}

	public String getComments()
	{
		return comments;
	}

	/**
	 * A method to write out object state 
	 * 
	 * @param bw A BufferedWriter to use to write ascii text to
	 * @throws IOException
	 */
	public void write(BufferedWriter bw) throws IOException
	{
		// A null writer writes nothing, not even the markers.
		if (bw == null)
			return;
		
		try
		{
			bw.write("FreezeInfoBegin");
			bw.newLine();
			
			// A null frozenBy or comment is written as the text null.
			bw.write("Frozen"+"="+isFrozen());
			bw.newLine();
			
			bw.write("FrozenBy"+"="+getFrozenBy());
			bw.newLine();

			bw.write("Comment"+"="+getComments());
			bw.newLine();
		}
		finally
		{
			// In finally, so the end marker is written even when a field write fails, which lets
			// read stop there.
			bw.write("FreezeInfoEnd");
			bw.newLine();
		}
	}

	/**
	 * Read into this FreezeInfo object from
	 * the BufferedReader.  When this method returns
	 * without error, the object should contain all it's
	 * state information.
	 * 
	 * @throws IOException
	 */
	public void read(BufferedReader br) throws IOException
	{
		// Reads until a line containing FreezeInfoEnd or the end of the stream. Unknown keys are
		// skipped, and any Frozen value other than "true" in any case reads as false.
		String line, param, type;

		while ((line = br.readLine()) != null)
		{
			// if we get to the end exit the loop.
			if (line.indexOf("FreezeInfoEnd") > -1)
			{
				break;
			}
			type = RMAIO.getType(line, "=");
			param = RMAIO.getParam(line, "=");

			if ("Frozen".equalsIgnoreCase(type))
			{
				setFrozen(("true".equalsIgnoreCase(param))?true:false);
			}
			else if ("FrozenBy".equalsIgnoreCase(type))
			{
				setFrozenBy(param);
			}
			else if ("Comment".equalsIgnoreCase(type))
			{
				setComments(param);
			}

		}
	}

}
