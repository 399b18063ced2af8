// Stand-in for the CodeBase dBase library's Data4jni: a pure-Java .dbf table (dBase III/IV layout) read into memory, with a record cursor and tag ordering.
package codebase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Data4jni
{
	/** tags given at create time, by file, so a later open of the same file knows them */
	static final Map<String, Tag4info> createdTags = new HashMap<String, Tag4info>();

	Code4jni code;
	String path;
	List<String> names = new ArrayList<String>();
	List<Character> types = new ArrayList<Character>();
	List<Integer> offsets = new ArrayList<Integer>(), widths = new ArrayList<Integer>();
	List<byte[]> records = new ArrayList<byte[]>();
	Tag4info tags;
	/** record numbers (0-based) in the selected order */
	List<Integer> order = new ArrayList<Integer>();
	int position = -1;

	public Data4jni(Code4jni code)
	{
		this.code = code;
	}

	/** Opens an existing .dbf file. */
	public Data4jni(Code4jni code, String path) throws IOException
	{
		this(code);
		open(path);
	}

	/** Closes the table: the records read from the file are let go. */
	public void close()
	{
		records.clear();
		order.clear();
		position = -1;
	}

	/** Writes a new, empty .dbf file with the fields (and an empty memo file when a field is a memo), then opens it. */
	public void create(String path, Field4info fields, Tag4info tagInfo) throws IOException
	{
		int n = fields.fields.size(), recLen = 1;
		for (Object[] f : fields.fields) recLen += ((Integer) f[2]).intValue();
		int headLen = 32 + 32 * n + 1;
		byte[] head = new byte[headLen];
		boolean memo = false;
		for (Object[] f : fields.fields) memo |= ((Character) f[1]).charValue() == 'M';
		head[0] = (byte) (memo ? 0x8B : 0x03);
		Calendar c = Calendar.getInstance();
		head[1] = (byte) (c.get(Calendar.YEAR) - 1900);
		head[2] = (byte) (c.get(Calendar.MONTH) + 1);
		head[3] = (byte) c.get(Calendar.DAY_OF_MONTH);
		head[8] = (byte) headLen;
		head[9] = (byte) (headLen >> 8);
		head[10] = (byte) recLen;
		head[11] = (byte) (recLen >> 8);
		for (int i = 0; i < n; i++)
		{
			Object[] f = fields.fields.get(i);
			byte[] name = ((String) f[0]).getBytes(StandardCharsets.US_ASCII);
			System.arraycopy(name, 0, head, 32 + 32 * i, Math.min(10, name.length));
			head[32 + 32 * i + 11] = (byte) ((Character) f[1]).charValue();
			head[32 + 32 * i + 16] = (byte) ((Integer) f[2]).intValue();
			head[32 + 32 * i + 17] = (byte) ((Integer) f[3]).intValue();
		}
		head[headLen - 1] = 0x0D;
		try (OutputStream out = new FileOutputStream(path))
		{
			out.write(head);
			out.write(0x1A);
		}
		catch (IOException e)
		{
			code.lastError = Code4jni.e4create;
			throw e;
		}
		if (memo)
		{
			byte[] block = new byte[512];
			block[0] = 1;
			Files.write(new File(path.replaceFirst("\\.[^.\\\\/]*$", "") + ".dbt").toPath(), block);
		}
		if (tagInfo != null) createdTags.put(new File(path).getAbsolutePath(), tagInfo);
		open(path);
	}

	void open(String path) throws IOException
	{
		byte[] b;
		try
		{
			b = Files.readAllBytes(new File(path).toPath());
		}
		catch (IOException e)
		{
			code.lastError = Code4jni.e4open;
			throw e;
		}
		if (b.length < 32)
		{
			code.lastError = Code4jni.e4open;
			throw new IOException("Not a dBase file: " + path);
		}
		this.path = path;
		int count = (b[4] & 0xff) | (b[5] & 0xff) << 8 | (b[6] & 0xff) << 16 | (b[7] & 0xff) << 24;
		int headLen = (b[8] & 0xff) | (b[9] & 0xff) << 8, recLen = (b[10] & 0xff) | (b[11] & 0xff) << 8;
		int offset = 1;
		for (int p = 32; p + 32 <= headLen && b[p] != 0x0D; p += 32)
		{
			int len = 0;
			while (len < 11 && b[p + len] != 0) len++;
			names.add(new String(b, p, len, StandardCharsets.US_ASCII).trim().toUpperCase());
			types.add(Character.valueOf((char) b[p + 11]));
			offsets.add(Integer.valueOf(offset));
			widths.add(Integer.valueOf(b[p + 16] & 0xff));
			offset += b[p + 16] & 0xff;
		}
		for (int i = 0; i < count && headLen + (i + 1) * recLen <= b.length; i++)
		{
			byte[] rec = new byte[recLen];
			System.arraycopy(b, headLen + i * recLen, rec, 0, recLen);
			records.add(rec);
		}
		tags = createdTags.get(new File(path).getAbsolutePath());
		select(null);
	}

	int fieldIndex(String name) throws IOException
	{
		int i = names.indexOf(name.trim().toUpperCase());
		if (i < 0)
		{
			code.lastError = Code4jni.e4fieldName;
			throw new IOException("Unrecognized field name " + name);
		}
		return i;
	}

	/** The text of a field of the current record; null without a current record. */
	String fieldText(int field)
	{
		if (position < 0 || position >= order.size()) return null;
		byte[] rec = records.get(order.get(position).intValue());
		return new String(rec, offsets.get(field).intValue(), widths.get(field).intValue(), StandardCharsets.ISO_8859_1);
	}

	/**
	 * Orders the records by the tag's key field; null, or a tag the file wasn't created with here,
	 * gives record-number order.
	 */
	public void select(String tagName)
	{
		order.clear();
		for (int i = 0; i < records.size(); i++) order.add(Integer.valueOf(i));
		String expr = tagName == null || tags == null ? null : tags.tags.get(tagName.toUpperCase());
		int f = expr == null ? -1 : names.indexOf(expr);
		if (f >= 0)
		{
			final int field = f;
			final boolean numeric = "NF".indexOf(types.get(f).charValue()) >= 0;
			Comparator<Integer> cmp = new Comparator<Integer>()
			{
				public int compare(Integer a, Integer b)
				{
					String sa = text(a, field), sb = text(b, field);
					if (numeric) return Double.compare(number(sa), number(sb));
					return sa.compareTo(sb);
				}
			};
			Collections.sort(order, tags.descending.get(tagName.toUpperCase()).booleanValue() ? Collections.reverseOrder(cmp) : cmp);
		}
		position = order.isEmpty() ? -1 : 0;
	}

	String text(Integer rec, int field)
	{
		return new String(records.get(rec.intValue()), offsets.get(field).intValue(), widths.get(field).intValue(), StandardCharsets.ISO_8859_1);
	}

	static double number(String s)
	{
		s = s == null ? "" : s.trim();
		if (s.length() == 0) return 0.0;
		try
		{
			return Double.parseDouble(s);
		}
		catch (NumberFormatException e)
		{
			return 0.0;
		}
	}

	public int top()
	{
		position = order.isEmpty() ? -1 : 0;
		return 0;
	}

	public int bottom()
	{
		position = order.size() - 1;
		return 0;
	}

	public int recCount()
	{
		return records.size();
	}
}
