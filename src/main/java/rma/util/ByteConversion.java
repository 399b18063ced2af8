package rma.util;

/**
 * Utility class for bit-shifting shorts.
 */
public class ByteConversion {

    /**
     * Converts the short value <code>val</code> to bytes and
     * puts the results in the byte array <code>b</code> starting
     * at <code>offset</code>.
     */
    public static void short2bytes(short val, byte b[], int offset) {
        // Big-endian: 0x1234 stores 0x12 then 0x34. Two bytes from offset must exist.
        b[offset] = (byte) ((val >>> 8) & 0xFF);
        offset++;
	b[offset] = (byte) ((val >>> 0) & 0xFF);
    }

    /**
     * Converts bytes read from <code>b</code> at offset
     * <code>offset</code> into a short and returns the short
     * value;
     */
    public static short bytes2short(byte[] b, int offset) {
        // Masking with 0xFF stops sign extension; bytes FF FE give 0xFFFE, which casts to -2.
        long firstByte = (0xFF & ((int) b[offset]));
	offset++;
	long secondByte = (0xFF & ((int) b[offset]));
        short val = (short) ((firstByte << 8)
				   + (secondByte << 0));
	return val;
    }

    /**
     * Returns the unsigned representation of a byte.
     */
    public static long unsignedByte(byte b) {
	// For example, -1 becomes 255.
	if(b < 0) return ((long) b + 256);
	return (long) b;
    }

}
