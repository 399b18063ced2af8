/*
 * Reads shorts, ints, longs, floats and doubles in either byte order, chosen per call by a code.
 * Code 200 assembles the value least significant byte first, and any other code defers to
 * DataInputStream's most-significant-first readers.
 */
package hec.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class EndianInputStream extends DataInputStream {
	// byte order code 200 selects least-significant-byte-first reading
	private int byteOrder = 200;

/**
 * Scratch space reused by every read on this stream, so reads must not overlap.
 */
byte[] buffer = new byte[8];

public EndianInputStream(InputStream in) {
	super(in);
}

public final short readShort(int byteOrder) throws IOException {
	if(byteOrder == 200) {
		// readFully throws EOFException if the stream ends before both bytes arrive. Masking with
		// 0xff stops sign extension; bytes 0x34, 0x12 yield 0x1234.
		super.readFully(buffer, 0, 2);
		return (short)(((buffer[1] & 0xff) << 8) | (buffer[0] & 0xff));
	} else
		return super.readShort();
}

public final int readInt(int byteOrder) throws IOException {
	if(byteOrder == 200) {
		super.readFully(buffer, 0, 4);
		return ((buffer[3] & 0xff) << 24) | ((buffer[2] & 0xff) << 16)
				| ((buffer[1] & 0xff) << 8) | (buffer[0] & 0xff);
	} else
		return super.readInt();
}

public final long readLong(int byteOrder) throws IOException {
	if(byteOrder == 200) {
		super.readFully(buffer, 0, 8);
		// Each byte is widened to long before shifting, since an int shift of 32 or more would
		// wrap around instead of reaching the upper half.
		return (((long)(buffer[7] & 0xff)) << 56)
				| (((long)(buffer[6] & 0xff)) << 48)
				| (((long)(buffer[5] & 0xff)) << 40)
				| (((long)(buffer[4] & 0xff)) << 32)
				| (((long)(buffer[3] & 0xff)) << 24)
				| (((long)(buffer[2] & 0xff)) << 16)
				| (((long)(buffer[1] & 0xff)) << 8)
				| (((long)(buffer[0] & 0xff)));
	} else
		return super.readLong();
}

/**
 * The raw bits are read in the requested order, then reinterpreted, so code 200 yields a
 * little-endian IEEE float.
 */
public final float readFloat(int byteOrder) throws IOException {
	return Float.intBitsToFloat(readInt(byteOrder));
}

public final double readDouble(int byteOrder) throws IOException {
	return Double.longBitsToDouble(readLong(byteOrder));
}

}
