package hec.heclib.grid;

import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads a grid record: /A/B/C/D/E/F/ with the grid's start time as D part and its end time as E
 * part ("01JAN2000:0100"), E blank for an instantaneous grid.
 * <p>
 * Record data (record types 410 HRAP, 420 Albers, 430 other): int n, then the n header words laid
 * out as GridInfoFlat (AlbersInfoFlat for Albers) unflattens them; int the number of data bytes,
 * then the data as 16-bit words. The header's compression method says what the data is:
 * 0 the cell values as floats, 1 run-length words (DataCompression.uncompress), 26 zlib
 * (DataCompression.zuncompress). Cells are row by row from the lower left.
 */
public class GriddedData extends HecDataManager {

	public static final int NO_COMPRESSION = 0, RUN_LENGTH = 1, ZLIB = 26;

	public GriddedData() {
	}

	/** Sets the A, B, C and F parts of the grid pathname. */
	public void setGriddedPathnameParts(String aPart, String bPart, String cPart, String fPart) {
		setAPart(aPart);
		setBPart(bPart);
		setCPart(cPart);
		setFPart(fPart);
	}

	/** The grid of a period: D part from the start time, E part from the end time. */
	public void setGriddedTimeWindow(HecTime start, HecTime end) {
		setTimeWindow(start, end);
		if (start != null && start.isDefined()) {
			setDPart(gridTime(start));
		}
		if (end != null && end.isDefined()) {
			setEPart(gridTime(end));
		}
	}

	/** The grid of one time: D part from the time, E part blank. */
	public void setGridTime(HecTime time) {
		if (time != null && time.isDefined()) {
			setStartTime(time);
			setDPart(gridTime(time));
			setEPart("");
		}
	}

	private static String gridTime(HecTime time) {
		return time.date(104) + ":" + time.hourMinutes();
	}

	/**
	 * Reads the grid at the pathname: returns its information and, when readData, puts its cells
	 * in gridData. status[0] is 0, -1 when there is no grid, -2 when the record is not a grid.
	 */
	public GridInfo retrieveGriddedData(boolean readData, GridData gridData, int[] status) {
		int type = recordType(pathname());
		byte[] record = type >= GRID_HRAP && type <= GRID ? readRecord() : null;
		if (record == null) {
			status[0] = -1;
			return null;
		}
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
			int[] header = new int[in.readInt()];
			for (int i = 0; i < header.length; i++) {
				header[i] = in.readInt();
			}
			GridInfoFlat flat = type == GRID_ALBERS ? new AlbersInfoFlat() : new GridInfoFlat();
			if (!flat.unflatten(header)) {
				status[0] = -2;
				return null;
			}
			GridInfo info = type == GRID_ALBERS ? albers((AlbersInfoFlat) flat)
					: type == GRID_HRAP ? new HrapInfo() : new GridInfo();
			info.convertToGridInfo(flat);
			if (readData) {
				int bytes = in.readInt();
				short[] words = new short[(bytes + 1) / 2];
				for (int i = 0; i < words.length; i++) {
					words[i] = in.readShort();
				}
				int cells = info.numberOfCellsX * info.numberOfCellsY;
				float[] values = new float[cells];
				DataCompression dc = new DataCompression();
				if (info.compressionMethod == ZLIB) {
					dc.zuncompress(words, bytes, values, cells);
				}
				else if (info.compressionMethod == RUN_LENGTH) {
					int expanded = 0;
					for (int i = 0; i < bytes / 2; i++) {
						expanded += (words[i] & 0x8000) == 0 ? 1 : words[i] & 0x3fff;
					}
					values = new float[Math.max(cells, expanded)];
					dc.uncompress(words, bytes, info.secondaryScale, info.secondaryOffset, values, new int[1]);
					values = java.util.Arrays.copyOf(values, cells);
				}
				else {
					for (int i = 0; i < cells; i++) {
						values[i] = Float.intBitsToFloat(((words[2 * i] & 0xffff) << 16) | (words[2 * i + 1] & 0xffff));
					}
				}
				gridData.initGridData(values, info);
			}
			clear();
			status[0] = 0;
			return info;
		}
		catch (IOException | RuntimeException e) {
			status[0] = -2;
			return null;
		}
	}

	private static AlbersInfo albers(AlbersInfoFlat flat) {
		AlbersInfo info = new AlbersInfo();
		info.projectionType = flat.flatProjectionType;
		info.stdParallel1 = flat.stdParallel1;
		info.stdParallel2 = flat.stdParallel2;
		info.originLatitude = flat.originLatitude;
		info.centralMeridian = flat.centralMeridian;
		info.falseEasting = flat.falseEasting;
		info.falseNorthing = flat.falseNorthing;
		info.sphereRadius = flat.sphereRadius;
		info.spareValue = flat.spareValue;
		return info;
	}
}
