package hec.io.dbf;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * The header of a dBase IV file with memo fields: 32 bytes (version, date of last update,
 * record count, header and record sizes, little-endian), a 32-byte descriptor for each field
 * (name, type, size, decimals) and a 0x0D terminator. Memo fields take 10 bytes in a record.
 */
public class DBaseIVMemoHeader {
	private byte[] prefix = new byte[32];
	private final Vector descriptors = new Vector();

	/** Reads a header; false if the stream does not hold one. */
	public boolean read(InputStream in) throws IOException {
		DataInputStream din = new DataInputStream(in);
		din.readFully(prefix);
		int headerSize = (prefix[8] & 0xff) | (prefix[9] & 0xff) << 8;
		int count = (headerSize - 33) / 32;
		if (count < 0 || headerSize < 32) return false;
		descriptors.clear();
		byte[] d = new byte[32];
		for (int i = 0; i < count; i++) {
			din.readFully(d);
			int len = 0;
			while (len < 11 && d[len] != 0) len++;
			descriptors.add(new DBFFieldDescriptor(new String(d, 0, len, "ISO-8859-1").trim(), (char)(d[11] & 0xff),
				d[16] & 0xff, d[17] & 0xff));
		}
		// the terminator, and any bytes up to the first record
		din.readFully(new byte[headerSize - 32 - 32 * count]);
		return true;
	}

	public int getNumDescriptors() {
		return descriptors.size();
	}

	public DBFFieldDescriptor getFieldDescriptor(int i) {
		return (DBFFieldDescriptor)descriptors.get(i);
	}

	public void deleteFieldDescriptor(String name) {
		for (int i = 0; i < descriptors.size(); i++) {
			if (getFieldDescriptor(i).getFieldName().equalsIgnoreCase(name)) {
				descriptors.remove(i);
				return;
			}
		}
	}

	public void insertFieldDescriptor(DBFFieldDescriptor descriptor, int index) {
		descriptors.add(Math.min(index, descriptors.size()), descriptor);
	}

	public int getHeaderSize() {
		return 32 + 32 * descriptors.size() + 1;
	}

	/** The record size: the deletion flag and each field (a memo field's 10 bytes). */
	public int getRecordSize() {
		int size = 1;
		for (int i = 0; i < descriptors.size(); i++) {
			DBFFieldDescriptor f = getFieldDescriptor(i);
			size += f.getFieldType() == 'M' ? 10 : f.getFieldSize();
		}
		return size;
	}

	/** The header for the current fields, with the record count and version of the one read. */
	public byte[] getByteArray() {
		byte[] b = new byte[getHeaderSize()];
		System.arraycopy(prefix, 0, b, 0, 32);
		int hs = getHeaderSize(), rs = getRecordSize();
		b[8] = (byte)hs;
		b[9] = (byte)(hs >> 8);
		b[10] = (byte)rs;
		b[11] = (byte)(rs >> 8);
		for (int i = 0; i < descriptors.size(); i++) {
			DBFFieldDescriptor f = getFieldDescriptor(i);
			int at = 32 + 32 * i;
			byte[] name = f.getFieldName().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
			System.arraycopy(name, 0, b, at, Math.min(name.length, 10));
			b[at + 11] = (byte)f.getFieldType();
			b[at + 16] = (byte)(f.getFieldType() == 'M' ? 10 : f.getFieldSize());
			b[at + 17] = (byte)f.getNumDecimal();
		}
		b[hs - 1] = 0x0D;
		return b;
	}
}
