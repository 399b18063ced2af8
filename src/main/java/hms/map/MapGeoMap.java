/*
 * Reads the text map format line by line into two forms. One is the point arrays of each segment
 * with a closed flag, which MapGeoGlyph draws. The other is an HmsMapObject whose extent becomes
 * the map's extent. load first clears the earlier segments, and unload drops everything.
 */
package hms.map;

import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.hms.HmsMapObject;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * A background map in the program's own map file format: a "MapGeo:" line naming the map, then
 * segments, each a "MapSegment: closed" (or "open") line followed by one "easting, northing" line
 * a point.
 */
public class MapGeoMap extends MapObject {
	protected HmsMapObject map;
	/** The points of each segment as {eastings, northings}, and whether it is closed. */
	protected java.util.List<double[][]> segments = new java.util.ArrayList<double[][]>();
	protected java.util.List<Boolean> closedSegments = new java.util.ArrayList<Boolean>();

	public MapGeoMap() {
	}

	public MapGeoMap(MapIdentifier mapId) {
		super(mapId);
	}

	public HmsMapObject getMapObject() {
		return map;
	}

	public java.util.List<double[][]> getSegments() {
		return segments;
	}

	public boolean isClosed(int segment) {
		return closedSegments.get(segment);
	}

	public void load() throws IOException {
		segments.clear();
		closedSegments.clear();
		HmsMapObject loaded = new HmsMapObject();
		double[] e = new double[16];
		double[] n = new double[16];
		int count = 0;
		boolean closed = false;
		try (BufferedReader in = new BufferedReader(new FileReader(_mapId.getPath()))) {
			// End of file is treated as one more segment header, so the last segment is stored by
			// the same code and the loop then exits.
			for (String line = in.readLine(); ; line = in.readLine()) {
				String text = line == null ? "MapSegment:" : line.trim();
				if (text.startsWith("MapGeo:")) {
					loaded.setName(text.substring(7).trim());
				} else if (text.startsWith("MapSegment:") || text.startsWith("End:")) {
					// A header with no points before it, such as the first one in the file, stores
					// nothing.
					if (count > 0) {
						double[][] points = { java.util.Arrays.copyOf(e, count), java.util.Arrays.copyOf(n, count) };
						loaded.addLine(points[0], points[1], count, closed);
						segments.add(points);
						closedSegments.add(closed);
					}
					count = 0;
					// The flag applies to the segment that starts after this header. The word
					// closed counts in any letter case.
					closed = text.toLowerCase().contains("closed");
					if (line == null)
						break;
				} else if (text.length() > 0) {
					// Commas and whitespace both separate numbers, so "12.5, 30" and "12.5 30"
					// give the same point.
					String[] xy = text.split("[,\\s]+");
					// The arrays start at 16 points and double when full (16, 32, 64 and so on).
					// Each segment is copied to its exact size when stored.
					if (count == e.length) {
						e = java.util.Arrays.copyOf(e, 2 * count);
						n = java.util.Arrays.copyOf(n, 2 * count);
					}
					e[count] = Double.parseDouble(xy[0]);
					n[count++] = Double.parseDouble(xy[1]);
				}
			}
		} catch (NumberFormatException ex) {
			// A coordinate that is not a number ends the load with an IOException naming the file.
			// The map and the loaded flag are then left as they were.
			throw new IOException("Bad point in map file " + _mapId.getPath() + ": " + ex.getMessage());
		}
		loaded.trimLine();
		map = loaded;
		// A file with no points sets no extent.
		if (map.getNumberOfLines() > 0)
			setExtent(map.getExtent());
		_loaded = true;
	}

	public void unload() {
		map = null;
		segments.clear();
		closedSegments.clear();
		_loaded = false;
	}
}
