/*
 * Loads an ASCII grid through MapObjectFactory with LocalFiles as the opener, then checks its
 * size, extent, value range, cells looked up by world point and the binary copy written beside it.
 * A second test loads a grid that fails conversion, rewrites the file and loads it again. A third
 * reads a float grid described by its header file.
 */
package hec.map.aidem;

import static org.junit.Assert.assertEquals;

import hec.appInterface.FileOpener;
import hec.io.FileLock;
import hec.io.FilePath;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.MapObjectFactory;
import hec.map.WorldPt;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** An ASCII grid (.asc) layer: converted to its binary copy and read back cell by cell. */
public class AiDemMapTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/** Opens and creates files on this machine, as a workspace does. */
	static class LocalFiles implements FileOpener
	{
		/**
		 * Returns null for a missing file and otherwise attaches a file handle to the identifier;
		 * createFile makes the opposite check, and both lock methods always succeed.
		 */
		public Identifier openFile(Identifier id, boolean flag)
		{
			if (!new File(id.getPath()).exists()) return null;
			id.setFile(new HecFileImpl(new FilePath(id.getPath())));
			return id;
		}

		public Identifier createFile(Identifier id)
		{
			if (new File(id.getPath()).exists()) return null;
			id.setFile(new HecFileImpl(new FilePath(id.getPath())));
			return id;
		}

		public boolean lockFile(Identifier id, FileLock lock) { return true; }
		public boolean unlockFile(Identifier id, FileLock lock) { return true; }
		public List getFileList(String directory, String filter) { return null; }
		public List getDriveList() { return null; }
	}

	@Test
	public void asciiGridCellValues() throws Exception
	{
		File asc = dir.newFile("terrain.asc");
		Files.write(asc.toPath(), ("ncols 3\nnrows 2\nxllcorner 100\nyllcorner 200\ncellsize 10\nNODATA_value -9999\n"
			+ "1 2 3\n4 -9999 6.5\n").getBytes());
		AiDemMap map = (AiDemMap) MapObjectFactory.newMapObject(new LocalFiles(), new MapIdentifier(asc.getPath()));
		map.load();

		assertEquals(3, map.getAreaWidth());
		assertEquals(2, map.getAreaHeight());
		assertEquals(100, map.getExtent().w, 0);
		// North is yllcorner plus rows times cell size: 200 + 2 × 10 = 220.
		assertEquals(220, map.getExtent().n, 0);
		assertEquals(1, map.getMinimumElevation(), 0);
		assertEquals(6.5, map.getMaximumElevation(), 0);
		// the first data row is the northern one
		assertEquals(1f, map.getElevation(new WorldPt(105, 215)), 0f);
		// This is column (125 - 100) / 10 = 2 of the northern row, whose third value is 3.
		assertEquals(3f, map.getElevation(new WorldPt(125, 219)), 0f);
		assertEquals(4f, map.getElevation(new WorldPt(101, 201)), 0f);
		assertEquals(6.5f, map.getElevation(new WorldPt(129, 205)), 0f);
		// A NODATA cell returns -9999 as stored, while a point west of the extent returns negative
		// infinity.
		assertEquals(-9999f, map.getElevation(new WorldPt(115, 205)), 0f);
		assertEquals(Float.NEGATIVE_INFINITY, map.getElevation(new WorldPt(95, 205)), 0f);
		// The copy sits beside the source with bin appended to its name: 44 bytes plus 6 cells of
		// 4 bytes, 68 in all.
		assertEquals(new File(asc.getPath() + "bin").length(), 44 + 6 * 4);
	}

	@Test
	public void anAsciiGridMendedAfterAFailedConversionLoadsItsCells() throws Exception
	{
		File asc = dir.newFile("mended.asc");
		// The header says 2 rows, but the file holds a blank line and only one data row; the first
		// load's result is not checked.
		Files.write(asc.toPath(), "ncols 3\nnrows 2\n\nxllcorner 100\nyllcorner 200\ncellsize 10\nNODATA_value -9999\n1 2 3\n".getBytes());
		AiDemMap map = (AiDemMap) MapObjectFactory.newMapObject(new LocalFiles(), new MapIdentifier(asc.getPath()));
		map.load();

		Files.write(asc.toPath(), ("ncols 3\nnrows 2\nxllcorner 100\nyllcorner 200\ncellsize 10\nNODATA_value -9999\n"
			+ "1 2 3\n4 -9999 6.5\n").getBytes());
		map = (AiDemMap) MapObjectFactory.newMapObject(new LocalFiles(), new MapIdentifier(asc.getPath()));
		map.load();
		assertEquals(6.5f, map.getElevation(new WorldPt(129, 205)), 0f);
	}

	@Test
	public void floatGridBelowSeaLevel() throws Exception
	{
		File flt = dir.newFile("basin.flt");
		// ByteBuffer writes big-endian, which matches MSBFIRST in the header.
		Files.write(flt.toPath(), java.nio.ByteBuffer.allocate(12).putFloat(-2.5f).putFloat(-9999f).putFloat(-7f).array());
		Files.write(dir.newFile("basin.hdr").toPath(), ("ncols 3\nnrows 1\nxllcorner 0\nyllcorner 0\ncellsize 10\n"
			+ "NODATA_value -9999\nbyteorder MSBFIRST\n").getBytes());
		MapIdentifier id = new MapIdentifier(flt.getPath());
		id.setFile(new HecFileImpl(new FilePath(flt.getPath())));
		AiDemFltMap map = new AiDemFltMap(id);
		map.load();

		// With the NODATA cell left out the largest value is -2.5, so a grid lying wholly below
		// zero keeps a negative maximum.
		assertEquals(-2.5, map.getMaximumElevation(), 0);
	}
}
