package hec.heclib.grid;

import static org.junit.Assert.fail;

import java.nio.ByteBuffer;
import java.util.zip.Deflater;

import org.junit.Test;

/** The cells of a zlib-compressed grid record, as the grid reader hands them over. */
public class DataCompressionTest
{
	/** The zlib bytes of the cells as 16-bit words, each group of four bytes in reverse order. */
	static short[] words(byte[] zip, int length)
	{
		byte[] b = new byte[(length + 3) / 4 * 4];
		for (int i = 0; i < length; i++)
			b[i / 4 * 4 + 3 - i % 4] = zip[i];
		short[] w = new short[b.length / 2];
		for (int i = 0; i < w.length; i++)
			w[i] = (short) (((b[2 * i] & 0xff) << 8) | (b[2 * i + 1] & 0xff));
		return w;
	}

	@Test
	public void aCorruptCompressedGridIsRefusedInsteadOfReadAsZeros()
	{
		ByteBuffer cells = ByteBuffer.allocate(4 * 4);
		for (float v : new float[] {1.5f, 2.5f, 3.5f, 4.5f})
			cells.putFloat(v);
		// the cells are stored in the byte order of the grid's native words
		byte[] raw = cells.array();
		for (int i = 0; i < raw.length; i += 4)
			for (int j = 0; j < 2; j++) {
				byte t = raw[i + j];
				raw[i + j] = raw[i + 3 - j];
				raw[i + 3 - j] = t;
			}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		byte[] zip = new byte[100];
		int length = deflater.deflate(zip);
		zip[0] = 0; // a damaged stream header

		float[] out = new float[4];
		try {
			new DataCompression().zuncompress(words(zip, length), length, out, 4);
			fail("read as " + java.util.Arrays.toString(out));
		}
		catch (RuntimeException expected) {
		}
	}
}
