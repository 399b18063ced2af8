/*
 * Reads and writes an ESRI shapefile set: the .shp shapes, the .shx index and the .dbf attribute
 * table. load parses the .shp bytes one record at a time. readIndex then replaces the index found
 * while scanning with the .shx entries, and readTable attaches each .dbf row to the shape with its
 * record number, so the shapes must be read first. writeData goes the other way: it sizes the
 * files from each shape's byte lengths, writes the headers, records and index entries, then the
 * table. Only when all of that succeeds does it take the given vectors as the map's contents.
 * Every file path comes from companionPath on the map's path.
 */
package hec.map.aishape;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;
import hec.io.FilePath;
import hec.io.HecFile;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;
import hec.map.WorldRect;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * A shapefile layer: the shapes of the .shp file, the record index of the .shx file and the
 * attributes of the .dbf table beside it. Shapefile integers in the headers are big-endian (byte
 * order code 100), the shape contents little-endian (200).
 */
public class AiShapeMap extends MapObject implements MapObjectInterface
{
	/** shape type of the file: 1 point, 3 polyline, 5 polygon, 8 multipoint, 13 polylineZ, 15 polygonZ */
	int shapeType = 0;
	/**
	 * The four vectors hold one layer's contents; load and unload clear all of them together so
	 * they stay in step.
	 */
	Vector shapes = new Vector();
	Vector indexes = new Vector();
	Vector attributes = new Vector();
	Vector fieldDescriptors = new Vector();

	public AiShapeMap()
	{
	}

	public AiShapeMap(String filename)
	{
		super(filename);
	}

	public AiShapeMap(MapIdentifier mapId)
	{
		super(mapId);
	}

	public int getShapeType()
	{
		return shapeType;
	}

	public Vector getShapes()
	{
		return shapes;
	}

	/** The attribute of each record, in record order. */
	public Vector getAttributes()
	{
		return attributes;
	}

	public Vector getFieldDescriptors()
	{
		return fieldDescriptors;
	}

	/** The .shp file and the .shx and .dbf files beside it that exist. */
	public List getFilenames()
	{
		List names = super.getFilenames();
		for (String ext : new String[]{".shx", ".dbf"})
			if (new File(companionPath(ext)).exists()) names.add(companionPath(ext));
		return names;
	}

	public void load() throws IOException
	{
		// _loaded makes a repeated load do nothing until unload clears it.
		if (_loaded) return;
		HecFile shp = _mapId.getFile();
		if (shp == null) shp = companion(".shp", false);
		if (shp == null) throw new IOException("Shapefile not found: " + _mapId.getPath());
		byte[] b = shp.getByteArray();
		// A file shorter than the 100-byte header, or without the shapefile file code at byte 0,
		// is rejected before any contents are cleared.
		if (b == null || b.length < 100 || readInt(b, 0) != 9994)
			throw new IOException("Not a shapefile: " + _mapId.getPath());
		shapes.clear();
		indexes.clear();
		attributes.clear();
		fieldDescriptors.clear();
		// Bytes 32 to 99 of the header hold the shape type and then the bounding box as xmin,
		// ymin, xmax, ymax, all little-endian.
		EndianInputStream head = new EndianInputStream(new ByteArrayInputStream(b, 32, 68));
		shapeType = head.readInt(200);
		WorldRect extent = new WorldRect();
		extent.w = head.readDouble(200);
		extent.s = head.readDouble(200);
		extent.e = head.readDouble(200);
		extent.n = head.readDouble(200);
		setExtent(extent);
		// Byte 24 gives the file length in 16-bit words, so it is doubled to bytes and capped at
		// the bytes actually read.
		int fileEnd = Math.min(b.length, 2 * readInt(b, 24));
		for (int pos = 100; pos + 8 <= fileEnd;)
		{
			int words = readInt(b, pos + 4);
			int end = pos + 8 + 2 * words;
			// A negative length or a record running past the end stops the scan, so a truncated
			// file keeps the records before the damage.
			if (words < 0 || end > fileEnd) break;
			// pos / 2 turns the byte offset into words; the first record at byte 100 is entered at
			// offset 50, and with 10 content words it ends at byte 128.
			indexes.add(new AiShapeIndex(pos / 2, words));
			AiShapeObject obj = newShape(shapeType);
			if (obj != null)
			{
				int r = obj.readRecord(new EndianInputStream(new ByteArrayInputStream(b, pos, end - pos)));
				// A record is kept only when its reader returns a non-negative result, and a file
				// type that newShape does not know adds index entries but no shapes.
				if (r >= 0) shapes.add(obj);
			}
			pos = end;
		}
		readIndex();
		readTable();
		_loaded = true;
	}

	public void unload()
	{
		shapes.clear();
		indexes.clear();
		attributes.clear();
		fieldDescriptors.clear();
		_loaded = false;
	}

	/**
	 * Only the six types listed are read; any other type, including a null shape, gives null.
	 */
	static AiShapeObject newShape(int type)
	{
		switch (type)
		{
			case 1: return new AiShapePoint();
			case 3: return new AiShapeArc();
			case 5: return new AiShapePolygon();
			case 8: return new AiShapeMultiPoint();
			case 13: return new AiShapePolylineZ();
			case 15: return new AiShapePolygonZ();
			default: return null;
		}
	}

	/** The record index from the .shx file, when there is one; else the one found reading the .shp. */
	void readIndex()
	{
		HecFile shx = companion(".shx", false);
		byte[] b = shx == null ? null : shx.getByteArray();
		// Without a .shx file of at least a full header, the index found while scanning the .shp
		// stays.
		if (b == null || b.length < 100) return;
		indexes.clear();
		// After the 100-byte header, each 8-byte entry holds a big-endian offset and a big-endian
		// content length, both in words.
		for (int pos = 100; pos + 8 <= b.length; pos += 8)
			indexes.add(new AiShapeIndex(readInt(b, pos), readInt(b, pos + 4)));
	}

	/** The attributes from the .dbf table, each given to the shape of its record number. */
	void readTable()
	{
		HecFile dbf = companion(".dbf", false);
		byte[] b = dbf == null ? null : dbf.getByteArray();
		if (b == null || b.length < 32) return;
		// The .dbf header is little-endian: the record count is at bytes 4 to 7, the header length
		// at bytes 8 and 9, and the record length at bytes 10 and 11.
		int count = (b[4] & 0xff) | (b[5] & 0xff) << 8 | (b[6] & 0xff) << 16 | (b[7] & 0xff) << 24;
		int headLen = (b[8] & 0xff) | (b[9] & 0xff) << 8, recLen = (b[10] & 0xff) | (b[11] & 0xff) << 8;
		// Field descriptors are 32 bytes each from byte 32 and end at the 0x0D terminator or at
		// the header length, whichever comes first.
		for (int p = 32; p + 32 <= headLen && b[p] != 0x0D; p += 32)
			fieldDescriptors.add(new AiShapeFieldDescriptor(Arrays.copyOfRange(b, p, p + 32)));
		Vector byIndex = new Vector();
		for (int i = 0; i < shapes.size(); i++)
		{
			AiShapeObject obj = (AiShapeObject) shapes.get(i);
			if (obj.getIndex() < 1) continue;
			// byIndex maps record number n to slot n - 1, growing as needed; shapes with a record
			// number below 1 get no attribute.
			if (byIndex.size() < obj.getIndex()) byIndex.setSize(obj.getIndex());
			byIndex.set(obj.getIndex() - 1, obj);
		}
		// Rows are read only while a whole row fits in the bytes, so a short table gives fewer
		// attributes than its count says.
		for (int r = 0; r < count && headLen + (r + 1) * recLen <= b.length; r++)
		{
			// The +1 skips the deletion-flag byte at the start of each row.
			int pos = headLen + r * recLen + 1;
			Field[] fields = new Field[fieldDescriptors.size()];
			for (int f = 0; f < fields.length; f++)
			{
				AiShapeFieldDescriptor fd = (AiShapeFieldDescriptor) fieldDescriptors.get(f);
				fields[f] = new Field(new String(b, pos, fd.getLength(), java.nio.charset.StandardCharsets.ISO_8859_1), fd, r + 1);
				pos += fd.getLength();
			}
			Attribute a = new Attribute(r + 1, fields);
			attributes.add(a);
			if (r < byIndex.size() && byIndex.get(r) != null) ((AiShapeObject) byIndex.get(r)).setAttribute(a);
		}
	}

	/**
	 * Writes the shapes as a new shapefile (.shp, .shx and .dbf at this map's path) and keeps them
	 * as this map's contents.
	 */
	public boolean writeData(int type, Vector descriptors, Vector shapeObjects, Vector attributeList)
	{
		WorldRect extent = new WorldRect();
		// 50 words is the 100-byte header; each shape adds its whole record, header included, in
		// words.
		int words = 50;
		for (int i = 0; i < shapeObjects.size(); i++)
		{
			AiShapeObject obj = (AiShapeObject) shapeObjects.get(i);
			extent.grow(obj.getExtent());
			words += obj.recordByteLength() / 2;
		}
		EndianOutputStream shp = null, shx = null;
		try
		{
			shp = new EndianOutputStream(output(".shp"));
			shx = new EndianOutputStream(output(".shx"));
			writeHeader(shp, type, words, extent);
			// The index file holds one 8-byte entry, 4 words, per shape after its 50-word header.
			writeHeader(shx, type, 50 + 4 * shapeObjects.size(), extent);
			indexes.clear();
			int offset = 50;
			for (int i = 0; i < shapeObjects.size(); i++)
			{
				AiShapeObject obj = (AiShapeObject) shapeObjects.get(i);
				obj.writeRecord(shp);
				int content = obj.contentByteLength() / 2;
				shx.writeInt(100, offset);
				shx.writeInt(100, content);
				indexes.add(new AiShapeIndex(offset, content));
				// Each record header is 8 bytes, 4 words, so a record with 10 content words at
				// offset 50 moves the next one to offset 64.
				offset += 4 + content;
			}
			shp.close();
			shx.close();
			writeTable(descriptors, attributeList);
		}
		catch (IOException e)
		{
			closeQuietly(shp);
			closeQuietly(shx);
			System.out.println("AiShapeMap.writeData: can't write " + _mapId.getPath() + " " + e);
			return false;
		}
		// The map's fields change only after every file is written; on an IOException, the method
		// returns before this point.
		shapeType = type;
		shapes = new Vector(shapeObjects);
		attributes = new Vector(attributeList);
		fieldDescriptors = new Vector(descriptors);
		setExtent(extent);
		_loaded = true;
		return true;
	}

	static void writeHeader(EndianOutputStream out, int type, int words, WorldRect extent) throws IOException
	{
		out.writeInt(100, 9994);
		// The five words after the file code are unused and written as zero.
		for (int i = 0; i < 5; i++) out.writeInt(100, 0);
		out.writeInt(100, words);
		out.writeInt(200, 1000);
		out.writeInt(200, type);
		// An unset extent is written as an all-zero box; the four zeros after it leave the Z and M
		// ranges empty.
		double[] box = extent.isValid() ? new double[]{extent.w, extent.s, extent.e, extent.n} : new double[4];
		for (int i = 0; i < 4; i++) out.writeDouble(200, box[i]);
		for (int i = 0; i < 4; i++) out.writeDouble(200, 0.0);
	}

	/** dBase III table: character fields left-justified, the others right-justified. */
	void writeTable(Vector descriptors, Vector attributeList) throws IOException
	{
		int recLen = 1;
		for (int i = 0; i < descriptors.size(); i++) recLen += ((AiShapeFieldDescriptor) descriptors.get(i)).getLength();
		// The header is 32 bytes, plus 32 per field, plus the terminator byte; each row has one
		// flag byte before the field bytes.
		int headLen = 32 + 32 * descriptors.size() + 1, n = attributeList.size();
		byte[] head = new byte[32];
		java.util.Calendar c = java.util.Calendar.getInstance();
		head[0] = 3;
		// Bytes 1 to 3 hold the current year minus 1900, the month from 1 and the day of the
		// month, as dBase III dates its files.
		head[1] = (byte) (c.get(java.util.Calendar.YEAR) - 1900);
		head[2] = (byte) (c.get(java.util.Calendar.MONTH) + 1);
		head[3] = (byte) c.get(java.util.Calendar.DAY_OF_MONTH);
		for (int i = 0; i < 4; i++) head[4 + i] = (byte) (n >> (8 * i));
		head[8] = (byte) headLen;
		head[9] = (byte) (headLen >> 8);
		head[10] = (byte) recLen;
		head[11] = (byte) (recLen >> 8);
		OutputStream out = output(".dbf");
		try
		{
			out.write(head);
			byte[] fd = new byte[32];
			for (int i = 0; i < descriptors.size(); i++)
			{
				((AiShapeFieldDescriptor) descriptors.get(i)).writeBytes(fd);
				out.write(fd);
			}
			out.write(0x0D);
			for (int r = 0; r < n; r++)
			{
				Attribute a = (Attribute) attributeList.get(r);
				// A space flag marks the row as not deleted; it is the byte readTable skips.
				out.write(' ');
				for (int i = 0; i < descriptors.size(); i++)
				{
					AiShapeFieldDescriptor d = (AiShapeFieldDescriptor) descriptors.get(i);
					Field f = a == null ? null : a.getField(i);
					String v = f == null ? "" : f.getValue();
					if (v.length() > d.getLength()) v = v.substring(0, d.getLength());
					String pad = String.format("%" + d.getLength() + "s", "");
					// For a field of length 5, the text "ab" becomes "ab   " in a C field and "
					// ab" in any other type; longer values were cut to the length above.
					v = d.getType() == 'C' ? (v + pad).substring(0, d.getLength()) : (pad + v).substring(v.length());
					out.write(v.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
				}
			}
			// 0x1A ends the dBase file after the last row.
			out.write(0x1A);
		}
		finally
		{
			out.close();
		}
	}

	/** The path of a file beside the .shp file, with the extension given. */
	String companionPath(String ext)
	{
		String p = _mapId.getPath();
		int dot = p.lastIndexOf('.');
		// The extension is cut only when the last dot comes after the last path separator, so
		// "a/roads.shp" gives "a/roads.dbf" and "v1.2/roads" gives "v1.2/roads.dbf".
		if (dot > Math.max(p.lastIndexOf('/'), p.lastIndexOf('\\'))) p = p.substring(0, dot);
		return p + ext;
	}

	/** A file beside the .shp file, through the workspace or file opener when there is one; null when missing. */
	HecFile companion(String ext, boolean create)
	{
		String path = companionPath(ext);
		Identifier id = create ? newThenOpenFile(new Identifier(path)) : openFile(new Identifier(path));
		if (id != null && id.getFile() != null) return id.getFile();
		// When reading and no opener supplies the file, the upper-case extension is tried, and
		// null is returned only when neither file exists.
		if (!create && !new File(path).exists())
		{
			path = companionPath(ext.toUpperCase());
			if (!new File(path).exists()) return null;
		}
		return new HecFileImpl(new FilePath(path));
	}

	OutputStream output(String ext) throws IOException
	{
		HecFile f = companion(ext, true);
		if (f == null) throw new IOException("can't create " + companionPath(ext));
		return f.getDataOutputStream();
	}

	private static void closeQuietly(EndianOutputStream s)
	{
		if (s == null) return;
		try { s.close(); } catch (Exception x) { }
	}

	static int readInt(byte[] b, int pos)
	{
		// Reads a big-endian int, as the shapefile headers and the .shx entries store them.
		return (b[pos] & 0xff) << 24 | (b[pos + 1] & 0xff) << 16 | (b[pos + 2] & 0xff) << 8 | (b[pos + 3] & 0xff);
	}
}
