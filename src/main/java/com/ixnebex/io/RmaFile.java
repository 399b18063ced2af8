package com.ixnebex.io;

import hec.io.EndianInputStream;
import hec.io.HecFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A file of this machine that the Browser reads and writes. Writers it hands out tell the file
 * manager when they are closed, so the file's own writes are not reported as outside changes.
 */
public class RmaFile extends File implements HecFile
{
	/** Writers handed out and not yet closed. */
	transient List _writers = new ArrayList();

	public RmaFile(String path)
	{
		super(path);
	}

	public RmaFile(String parent, String child)
	{
		super(parent, child);
	}

	public byte[] getByteArray()
	{
		try
		{
			return Files.readAllBytes(toPath());
		}
		catch (IOException e)
		{
			System.out.println("getByteArray:can't read " + getPath() + " " + e);
			return null;
		}
	}

	public byte[] getByteArray(int index, int length)
	{
		try (RandomAccessFile raf = new RandomAccessFile(this, "r"))
		{
			byte[] b = new byte[length];
			raf.seek(index);
			raf.readFully(b);
			return b;
		}
		catch (IOException e)
		{
			System.out.println("getByteArray:can't read " + getPath() + " " + e);
			return null;
		}
	}

	public ByteArrayInputStream getByteArrayInputStream()
	{
		byte[] b = getByteArray();
		return b == null ? null : new ByteArrayInputStream(b);
	}

	/**
	 * A reader of the whole file, or null when it can't be read.
	 */
	public BufferedReader getBufferedReader()
	{
		ByteArrayInputStream in = getByteArrayInputStream();
		return in == null ? null : new BufferedReader(new java.io.InputStreamReader(in));
	}

	public DataInputStream getDataInputStream()
	{
		ByteArrayInputStream in = getByteArrayInputStream();
		return in == null ? null : new DataInputStream(in);
	}

	public EndianInputStream getEndianInputStream()
	{
		ByteArrayInputStream in = getByteArrayInputStream();
		return in == null ? null : new EndianInputStream(in);
	}

	/**
	 * A writer over the file (its folders are made), or null when it can't be opened.
	 */
	public BufferedWriter getBufferedWriter()
	{
		try
		{
			makeParent();
			return new RmaFileBufferedWriter(this, new FileWriter(this));
		}
		catch (IOException e)
		{
			System.out.println("getBufferedWriter:can't write " + getPath() + " " + e);
			return null;
		}
	}

	public DataOutputStream getDataOutputStream()
	{
		try
		{
			makeParent();
			return new RmaFileDataOutputStream(this, new FileOutputStream(this));
		}
		catch (IOException e)
		{
			System.out.println("getDataOutputStream:can't write " + getPath() + " " + e);
			return null;
		}
	}

	private void makeParent()
	{
		File parent = getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists())
			parent.mkdirs();
	}

	public void writeFloat(long position, float value) throws IOException
	{
		try (RandomAccessFile raf = new RandomAccessFile(this, "rw"))
		{
			raf.seek(position);
			raf.writeFloat(value);
		}
		cleanupFromWrite();
	}

	/**
	 * Writers write through at once, so there is nothing left to write.
	 */
	public void save()
	{
	}

	/**
	 * Called when a writer of this file is closed.
	 */
	void cleanupFromWrite()
	{
		FileManagerImpl.getFileManager().fileWritten(this);
	}

	/**
	 * The user named on the first line of the file (the owner a lock file records), else the
	 * owner the file system gives; null when neither can be read.
	 */
	public String getOwner()
	{
		BufferedReader br = getBufferedReader();
		try
		{
			String line = br == null ? null : br.readLine();
			if (line != null && line.trim().length() > 0)
				return line.trim();
			return exists() ? Files.getOwner(toPath()).getName() : null;
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
