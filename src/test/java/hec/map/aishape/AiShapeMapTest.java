/*
 * Builds shapefiles byte by byte: record, point and polygon produce record contents, and write
 * assembles the .shp header and body plus a .dbf attribute table. open loads a file through
 * MapObjectFactory with no opener. The tests check a point layer and the record index it derives
 * from the .shp when no .shx exists, a polygon with a hole, and a line layer that writeData writes
 * and that is read back with its .shx index.
 */
package hec.map.aishape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hec.map.MapIdentifier;
import hec.map.MapObjectFactory;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Shapefiles (.shp, .shx, .dbf) read into a shapefile layer: shapes, extents and attributes, for
 * files written here byte by byte and for files the layer writes itself.
 */
public class AiShapeMapTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** A shapefile record: big-endian number and content length (words), then the content. */
	static byte[] record(int number, byte[] content)
	{
		// Both header integers are big-endian, ByteBuffer's default; the length counts 16-bit
		// words, so a 20-byte point gives 10 and makes a 28-byte record.
		ByteBuffer b = ByteBuffer.allocate(8 + content.length);
		b.putInt(number).putInt(content.length / 2).put(content);
		return b.array();
	}

	static byte[] point(double x, double y)
	{
		// Type 1 (point), then x and y, 20 bytes in all, little-endian as shape contents are.
		return ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).putInt(1).putDouble(x).putDouble(y).array();
	}

	/** A polygon (type 5) of rings given as x,y pairs. */
	static byte[] polygon(double[]... rings)
	{
		int points = 0;
		for (double[] r : rings) points += r.length / 2;
		// 44 bytes hold the type, box, ring count and point count, then 4 bytes per ring start and
		// 16 per point: the lake's two five-point rings take 44 + 8 + 160 = 212 bytes.
		ByteBuffer b = ByteBuffer.allocate(44 + 4 * rings.length + 16 * points).order(ByteOrder.LITTLE_ENDIAN);
		// Seeded with -Double.MAX_VALUE, not Double.MIN_VALUE, which is the smallest positive
		// double.
		double w = Double.MAX_VALUE, s = Double.MAX_VALUE, e = -Double.MAX_VALUE, n = -Double.MAX_VALUE;
		for (double[] r : rings)
			for (int i = 0; i < r.length; i += 2)
			{
				w = Math.min(w, r[i]); e = Math.max(e, r[i]);
				s = Math.min(s, r[i + 1]); n = Math.max(n, r[i + 1]);
			}
		b.putInt(5).putDouble(w).putDouble(s).putDouble(e).putDouble(n).putInt(rings.length).putInt(points);
		int start = 0;
		// Each ring's start is the index of its first point in the shared point list: 0 and 5 for
		// the lake.
		for (double[] r : rings) { b.putInt(start); start += r.length / 2; }
		for (double[] r : rings) for (double v : r) b.putDouble(v);
		return b.array();
	}

	/** Writes name.shp (header with the type and box, then the records) and name.dbf. */
	File write(String name, int type, double[] box, byte[][] records, String[][] fields, String[][] rows) throws Exception
	{
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i < records.length; i++) body.write(record(i + 1, records[i]));
		ByteBuffer head = ByteBuffer.allocate(100);
		// File code 9994 goes at byte 0 and the file length in words at byte 24, both big-endian;
		// the bytes between stay zero.
		head.putInt(9994).position(24);
		head.putInt((100 + body.size()) / 2);
		// From byte 28 on the header is little-endian: version, shape type, then the box from byte
		// 36.
		head.order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(type);
		for (double v : box) head.putDouble(v);
		File shp = dir.newFile(name + ".shp");
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		all.write(head.array());
		body.writeTo(all);
		Files.write(shp.toPath(), all.toByteArray());

		// One byte for the deletion flag plus every field's width; the gages table gives 1 + 8 + 7
		// = 16.
		int recLen = 1;
		for (String[] f : fields) recLen += Integer.parseInt(f[2]);
		// Room for a 32-byte header, 32 bytes per field descriptor, the 0x0D terminator, the rows
		// and the 0x1A end marker.
		ByteBuffer dbf = ByteBuffer.allocate(32 + 32 * fields.length + 1 + rows.length * recLen + 1).order(ByteOrder.LITTLE_ENDIAN);
		// Version 3, three zero update bytes, the row count, a header size of 33 + 32 per field
		// (header, descriptors and terminator), the row size and 20 reserved bytes.
		dbf.put((byte) 3).put(new byte[3]).putInt(rows.length).putShort((short) (33 + 32 * fields.length)).putShort((short) recLen).put(new byte[20]);
		for (String[] f : fields)
		{
			// The name goes from byte 0, the type letter at byte 11 and the width at byte 16; the
			// rest stays zero.
			byte[] d = new byte[32];
			System.arraycopy(f[0].getBytes(), 0, d, 0, f[0].length());
			d[11] = (byte) f[1].charAt(0);
			d[16] = (byte) Integer.parseInt(f[2]);
			dbf.put(d);
		}
		dbf.put((byte) 0x0D);
		for (String[] row : rows)
		{
			// A space marks the row as not deleted; character fields are padded on the right, the
			// others on the left.
			dbf.put((byte) ' ');
			for (int i = 0; i < fields.length; i++)
			{
				int width = Integer.parseInt(fields[i][2]);
				String v = fields[i][1].equals("C") ? String.format("%-" + width + "s", row[i]) : String.format("%" + width + "s", row[i]);
				dbf.put(v.getBytes());
			}
		}
		dbf.put((byte) 0x1A);
		Files.write(new File(dir.getRoot(), name + ".dbf").toPath(), dbf.array());
		return shp;
	}

	static AiShapeMap open(File shp) throws Exception
	{
		AiShapeMap map = (AiShapeMap) MapObjectFactory.newMapObject(null, new MapIdentifier(shp.getPath()));
		map.load();
		return map;
	}

	@Test
	public void pointsWithAttributes() throws Exception
	{
		File shp = write("gages", 1, new double[]{10, 20, 30, 45},
			new byte[][]{point(10, 20), point(30, 45), point(15, 40)},
			new String[][]{{"NAME", "C", "8"}, {"ELEV", "N", "7"}},
			new String[][]{{"Upper", "120.5"}, {"Lower", "88"}, {"Mid", "-3.25"}});
		AiShapeMap map = open(shp);

		assertEquals(1, map.getShapeType());
		WorldRect ext = map.getExtent();
		assertEquals(10, ext.w, 0);
		assertEquals(20, ext.s, 0);
		assertEquals(30, ext.e, 0);
		assertEquals(45, ext.n, 0);
		Vector shapes = map.getShapes();
		assertEquals(3, shapes.size());
		AiShapePoint p = (AiShapePoint) shapes.get(1);
		assertEquals(2, p.getIndex());
		assertEquals(30, p.getWorldPt().e, 0);
		assertEquals(45, p.getWorldPt().n, 0);

		assertEquals(2, map.getFieldDescriptors().size());
		assertEquals("ELEV", map.getFieldDescriptors().get(1).toString());
		assertEquals('N', ((AiShapeFieldDescriptor) map.getFieldDescriptors().get(1)).getType());
		assertEquals("Lower", p.getAttribute().getField(0).getValue());
		assertEquals("88", p.getAttribute().getField(1).getValue());
		assertEquals("-3.25", ((AiShapeObject) shapes.get(2)).getAttribute().getField(1).getValue());
		assertEquals(3, map.getAttributes().size());
		// no .shx: the record index comes from reading the .shp, offsets in 16-bit words
		assertEquals(3, map.indexes.size());
		// The first record follows the 100-byte header at word 50 with 10 words of content; the
		// second starts 4 header words and those 10 words later, at 64.
		assertEquals(50, ((AiShapeIndex) map.indexes.get(0)).offset);
		assertEquals(10, ((AiShapeIndex) map.indexes.get(0)).size);
		assertEquals(64, ((AiShapeIndex) map.indexes.get(1)).offset);
	}

	@Test
	public void polygonWithHole() throws Exception
	{
		double[] shell = {0, 0, 0, 10, 10, 10, 10, 0, 0, 0};
		double[] hole = {4, 4, 6, 4, 6, 6, 4, 6, 4, 4};
		// The header box covers only the lake, so the second polygon's east edge of 25 must come
		// from its own record.
		File shp = write("lake", 5, new double[]{0, 0, 10, 10}, new byte[][]{polygon(shell, hole), polygon(new double[]{20, 0, 20, 5, 25, 5, 20, 0})},
			new String[][]{{"ID", "N", "4"}}, new String[][]{{"7"}, {"8"}});
		AiShapeMap map = open(shp);

		AiShapePolygon lake = (AiShapePolygon) map.getShapes().get(0);
		assertEquals(2, lake.getRegions().size());
		// 2,2 lies in the shell, 5,5 in the hole, and 12,5 outside both.
		assertTrue(lake.contains(0.0, new WorldPt(2, 2)));
		assertFalse(lake.contains(0.0, new WorldPt(5, 5)));
		assertFalse(lake.contains(0.0, new WorldPt(12, 5)));
		assertEquals(10, lake.getExtent().n, 0);
		assertEquals("7", lake.getAttribute().getField(0).getValue());
		AiShapePolygon other = (AiShapePolygon) map.getShapes().get(1);
		assertEquals(25, other.getExtent().e, 0);
		assertEquals("8", other.getAttribute().getField(0).getValue());
	}

	@Test
	public void linesWrittenByTheLayerReadBack() throws Exception
	{
		String path = new File(dir.getRoot(), "streams.shp").getPath();
		AiShapeFieldDescriptor id = new AiShapeFieldDescriptor("Stream_ID", 'C', 32, 0);
		Vector descriptors = new Vector();
		descriptors.add(id);
		Vector arcs = new Vector(), attributes = new Vector();
		String[] names = {"Main", "Tributary"};
		for (int i = 0; i < 2; i++)
		{
			WorldLine line = new WorldLine();
			line.pts.add(new WorldPt(i, 0));
			line.pts.add(new WorldPt(i + 5, 5 + i));
			line.pts.add(new WorldPt(i + 9, 1));
			Vector lines = new Vector();
			lines.add(line);
			AiShapeArc arc = new AiShapeArc(i + 1, lines);
			Attribute a = new Attribute(i + 1, new Field[]{new Field(names[i], id, i + 1)});
			arc.setAttribute(a);
			arcs.add(arc);
			attributes.add(a);
		}
		// Type 3 is the shapefile polyline type; the lines span x from 0 to 1 + 9 = 10 and y up to
		// 5 + 1 = 6.
		assertTrue(new AiShapeMap(new MapIdentifier(path)).writeData(3, descriptors, arcs, attributes));

		AiShapeMap map = open(new File(path));
		assertEquals(3, map.getShapeType());
		assertEquals(2, map.getShapes().size());
		assertEquals(0, map.getExtent().w, 0);
		assertEquals(10, map.getExtent().e, 0);
		assertEquals(6, map.getExtent().n, 0);
		AiShapeArc trib = (AiShapeArc) map.getShapes().get(1);
		WorldLine line = (WorldLine) trib.getArcLines().get(0);
		assertEquals(3, line.pts.size());
		assertEquals(6, ((WorldPt) line.pts.get(1)).e, 0);
		assertEquals("Tributary", trib.getAttribute().getField(0).getValue());
		assertEquals("Stream_ID", map.getFieldDescriptors().get(0).toString());
		// the index read from the .shx file
		assertEquals(2, map.indexes.size());
		// The second record's offset is 50 header words, plus 4 for the first record's header,
		// plus that record's 44 + 4 + 3 × 16 = 96 content bytes as 48 words, 102 in all.
		assertEquals(50 + 4 + (44 + 4 + 3 * 16) / 2, ((AiShapeIndex) map.indexes.get(1)).offset);
	}
}
