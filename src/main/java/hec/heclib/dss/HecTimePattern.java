package hec.heclib.dss;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.doubleArrayContainer;

/**
 * A time pattern: regular-interval values with no dates, stored as one record whose D part is
 * "TS-PATTERN" and whose data is laid out as a regular time series block (HecTimeSeries).
 */
public class HecTimePattern extends HecTimeSeriesBase {

	public static final String D_PART = "TS-PATTERN";

	public HecTimePattern() {
		setDPart(D_PART);
	}

	/** Reads the pattern's values; returns their number, or -1 if there is no pattern. */
	public int read(doubleArrayContainer values) {
		HecDSSFileData data = file();
		HecTimeSeries.Block b = data == null ? null : HecTimeSeries.decode(data.read(pathname()), Math.max(_interval, 1));
		if (b == null) {
			return -1;
		}
		values.array = b.values;
		values.length = b.values.length;
		setAttributes(b);
		clear();
		return values.length;
	}

	public int read(HecDoubleArray values) {
		doubleArrayContainer c = new doubleArrayContainer();
		int status = read(c);
		if (status < 0) {
			values.setUndefined();
		}
		else {
			values.set(c.array);
		}
		return status;
	}
}
