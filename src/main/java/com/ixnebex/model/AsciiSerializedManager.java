/*
 * Reads and writes a manager's own fields as ASCII text through the hec.io serializers, using the
 * file set on the manager. A read fills this object in place and clears the modified flag. A save
 * writes the whole object, clears the flag and reports success or failure through
 * managerSavedMessage.
 */
package com.ixnebex.model;

import com.ixnebex.io.RmaFile;

import hec.io.AsciiDeserializer;
import hec.io.AsciiSerializable;
import hec.io.AsciiSerializer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

/**
 * <p>Insert methods here that are generic to AsciiSerialized objects.
 * This class could be subclassed again to perform non DSS specific stuff
 * or non Ascii serialized stuff.
 * </p>
 */
public abstract class AsciiSerializedManager extends AbstractManager implements AsciiSerializable
{
	public AsciiSerializedManager()
	{
		super();
	}

	public boolean readData()
	{
		RmaFile file = getFile();
		if (file == null)
		{
			return false;
		}
		boolean didRead = false;
		BufferedReader br = null;
		try
		{
			br = file.getBufferedReader();
			AsciiDeserializer des = new AsciiDeserializer(br);
			// The deserializer's result is returned, but modified is cleared whenever no exception
			// occurs, even if it returns false.
			didRead = des.deserializeObject(this);
		}
		catch (Exception e) 
		{
			// On an exception the modified flag is left as it was.
			System.out.println("readData:Failed to read file "+file.getPath()+" Error:"+e);
			return false;
		}
		finally
		{
			try
			{
				if (br != null)
				{
					br.close();
				}
			}
			catch (IOException ioe) {}
		}
		setModified(false);
		return didRead;
	}
	
	public boolean saveData(RmaFile file)
	{
		if (file == null)
		{
			return false;
		}
		BufferedWriter bufWriter = null;
		try
		{
			bufWriter = file.getBufferedWriter();
			// A null writer counts as a failed save and is reported the same way as an
			// IOException.
			if (bufWriter != null)
			{
				AsciiSerializer ser = new AsciiSerializer(bufWriter);
				ser.serializeObject(this);
				bufWriter.close();
			}
			else
			{
				System.out.println("saveData:Error writing file "+file.getPath()+" Error: no writer");
				managerSavedMessage(false);
				return false;
			}
		}
		catch (IOException e) 
		{
			System.out.println("saveData:Error writing file "+file.getPath()+" Error:"+e);
			managerSavedMessage(false);
			return false;
		}
		finally
		{
			if (bufWriter != null)
			{
				try
				{
					bufWriter.close();
				}
				catch (IOException ioe) {}
			}
		}
		// Reached only after the write succeeds; the success message also stamps the last-modified
		// time when a MessageTaker is set.
		setModified(false);
		managerSavedMessage(true);
		return true;
	}
}
