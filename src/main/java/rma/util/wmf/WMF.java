package rma.util.wmf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.BitSet;

/**
 * A Windows metafile being built: records are added one by one and writeWMF writes the file, with
 * the placeable header giving its size at 96 units an inch.
 */
public class WMF
{
	static final int SETBKMODE = 0x0102;
	static final int SETMAPMODE = 0x0103;
	static final int SETROP2 = 0x0104;
	static final int SETPOLYFILLMODE = 0x0106;
	static final int SETTEXTALIGN = 0x012E;
	static final int SETTEXTCOLOR = 0x0209;
	static final int SETWINDOWORG = 0x020B;
	static final int SETWINDOWEXT = 0x020C;
	static final int SAVEDC = 0x001E;
	static final int RESTOREDC = 0x0127;
	static final int INTERSECTCLIPRECT = 0x0416;
	static final int SELECTOBJECT = 0x012D;
	static final int DELETEOBJECT = 0x01F0;
	static final int CREATEPENINDIRECT = 0x02FA;
	static final int CREATEBRUSHINDIRECT = 0x02FC;
	static final int CREATEFONTINDIRECT = 0x02FB;
	static final int POLYLINE = 0x0325;
	static final int POLYPOLYGON = 0x0538;
	static final int TEXTOUT = 0x0521;
	static final int STRETCHDIB = 0x0F43;

	private final ByteArrayOutputStream records = new ByteArrayOutputStream();
	private final DeviceContext dc = new DeviceContext();
	private int maxRecord = 3;
	private int objects = 0;
	private final BitSet used = new BitSet();
	private int width = 1;
	private int height = 1;

	/** Adds a record of the function with 16-bit parameters. */
	void record(int function, int[] words)
	{
		record(function, words, null);
	}

	/** Adds a record of the function with 16-bit parameters followed by bytes (padded to even). */
	void record(int function, int[] words, byte[] bytes)
	{
		int byteWords = bytes == null ? 0 : (bytes.length + 1) / 2;
		int size = 3 + words.length + byteWords;
		maxRecord = Math.max(maxRecord, size);
		writeInt(records, size);
		writeShort(records, function);
		for(int i = 0; i < words.length; i++)
			writeShort(records, words[i]);
		if(bytes != null)
		{
			records.write(bytes, 0, bytes.length);
			if(bytes.length % 2 == 1)
				records.write(0);
		}
	}

	/**
	 * Adds a record that makes an object and selects it; returns the object's slot in the table,
	 * the lowest free one as the player counts them.
	 */
	int createObject(int function, int[] words, byte[] bytes)
	{
		record(function, words, bytes);
		int slot = used.nextClearBit(0);
		used.set(slot);
		objects = Math.max(objects, slot + 1);
		record(SELECTOBJECT, new int[] {slot});
		return slot;
	}

	void deleteObject(int slot)
	{
		record(DELETEOBJECT, new int[] {slot});
		used.clear(slot);
	}

	DeviceContext getDeviceContext()
	{
		return dc;
	}

	/** Sets the size of the picture. */
	void setExtent(int w, int h)
	{
		width = Math.max(w, 1);
		height = Math.max(h, 1);
		record(SETWINDOWORG, new int[] {0, 0});
		record(SETWINDOWEXT, new int[] {height, width});
	}

	/** Writes the metafile with its placeable and standard headers and the end record. */
	public void writeWMF(OutputStream out) throws IOException
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int[] placeable = {0xCDD7, 0x9AC6, 0, 0, 0, width, height, 96, 0, 0};
		int checksum = 0;
		for(int i = 0; i < placeable.length; i++)
		{
			writeShort(b, placeable[i]);
			checksum ^= placeable[i];
		}
		writeShort(b, checksum);
		int fileWords = 9 + records.size() / 2 + 3;
		writeShort(b, 1);
		writeShort(b, 9);
		writeShort(b, 0x0300);
		writeInt(b, fileWords);
		writeShort(b, objects);
		writeInt(b, maxRecord);
		writeShort(b, 0);
		records.writeTo(b);
		writeInt(b, 3);
		writeShort(b, 0);
		b.writeTo(out);
		out.flush();
	}

	static void writeShort(ByteArrayOutputStream out, int v)
	{
		out.write(v & 0xff);
		out.write((v >> 8) & 0xff);
	}

	static void writeInt(ByteArrayOutputStream out, int v)
	{
		writeShort(out, v & 0xffff);
		writeShort(out, (v >> 16) & 0xffff);
	}
}
