package hec.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A file the programs read and write, on this machine or held by a remote file manager. Writers
 * and output streams write the file when they are closed.
 */
public interface HecFile {
	public String getPath();

	public String getName();

	public long length();

	public long lastModified();

	public boolean canWrite();

	/** The whole file, or null if it can't be read. */
	public byte[] getByteArray();

	/** length bytes from index on, or null if they can't be read. */
	public byte[] getByteArray(int index, int length);

	public ByteArrayInputStream getByteArrayInputStream();

	public BufferedReader getBufferedReader();

	public DataInputStream getDataInputStream();

	public EndianInputStream getEndianInputStream();

	public BufferedWriter getBufferedWriter();

	public DataOutputStream getDataOutputStream();

	/** Writes a float (high byte first) over the bytes at a position. */
	public void writeFloat(long position, float value) throws IOException;

	/** Writes what an output stream still holds to the file. */
	public void save();
}
