/*
 * Writes shorts, ints, longs and doubles in either byte order, chosen per call by a code. Code 200
 * emits the least significant byte first, and any other code uses DataOutputStream's
 * most-significant-first writers.
 */
package hec.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class EndianOutputStream extends DataOutputStream {

/**
 * Scratch space shared by the write methods; a write copies it to the stream before returning.
 */
byte[] buffer = new byte[8];

public EndianOutputStream(OutputStream out) {
	super(out);
}

// byte order code 200 selects least-significant-byte-first writing
public final void writeShort(int byteOrder, short v) throws IOException {
	if(byteOrder == 200) {
		buffer[1] = (byte)((v & 0xff00) >> 8);
		buffer[0] = (byte)(v & 0xff);
		super.write(buffer, 0, 2);
	} else
		super.writeShort(v);
}

public final void writeInt(int byteOrder, int v) throws IOException {
	if(byteOrder == 200) {
		// Casting to byte keeps only the low eight bits, so sign extension from the shift does no
		// harm; 0x12345678 is written as 78 56 34 12.
		buffer[3] = (byte)((v & 0xff000000) >> 24);
		buffer[2] = (byte)((v & 0x00ff0000) >> 16);
		buffer[1] = (byte)((v & 0x0000ff00) >> 8);
		buffer[0] = (byte)(v & 0x000000ff);
		super.write(buffer, 0, 4);
	} else
		super.writeInt(v);
}

public final void writeLong(int byteOrder, long v) throws IOException {
	if(byteOrder == 200) {
		int v1, v2;
		// Writing the low 32-bit half first, each half little-endian, produces the full eight-byte
		// little-endian form.
		v1 = (int)(v & 0x00000000ffffffff);
		v2 = (int)((v >> 32) & 0x00000000ffffffff);
		writeInt(200, v1);
		writeInt(200, v2);
	} else
		super.writeLong(v);
}

public final void writeDouble(int byteOrder, double v) throws IOException {
	if(byteOrder == 200)
		writeLong(200, Double.doubleToLongBits(v));
	else
		super.writeDouble(v);
}

}
