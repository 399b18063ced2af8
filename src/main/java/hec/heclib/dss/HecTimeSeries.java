package hec.heclib.dss;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.doubleArrayContainer;
import hec.io.TimeSeriesContainer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Reads and writes time series: regular-interval series in fixed blocks (see HecTimeSeriesBase),
 * irregular series in the block their E part names; a read or write may span many blocks.
 * <p>
 * Block record data: byte flags (1 doubles, 2 quality flags, 4 the rest is deflated); UTF units;
 * UTF type; int precision; int n; a regular block then holds int time of its first slot and n
 * values, one for every regular time of the block; an irregular block n times then n values;
 * values are floats or doubles; with flag 2, n int quality flags follow. Missing values are
 * -Float.MAX_VALUE in either width.
 */
public class HecTimeSeries extends HecTimeSeriesBase {

	private int _storePlan = 0;
	private int _inFlag = 0;
	private boolean _readPrevious, _readSubsequent;
	private int _compression = 0;

	/** A block's contents. */
	static class Block {
		int flags;
		String units = "", type = "";
		int precision = -1;
		int firstTime;
		int[] times;
		double[] values;
		int[] quality;
	}

	public HecTimeSeries() {
	}

	/**
	 * How regular values replace stored ones: 0 (and 2) all stored values in the span written,
	 * 1 only stored values that are missing, 3 all but where the new value is missing.
	 */
	public void setRegularIntervalStorePlan(int storePlan) {
		_storePlan = storePlan;
	}

	/**
	 * How irregular values meet stored ones: 0 merged, new values replacing those at the same
	 * times; 1 stored values in the span of the new ones are removed first.
	 */
	public void setIrregularIntervalInFlag(int inFlag) {
		_inFlag = inFlag;
	}

	/** Irregular reads also give the value before the window and the value after it. */
	public void setReadPreviousSubsquent(boolean previous, boolean subsequent) {
		_readPrevious = previous;
		_readSubsequent = subsequent;
	}

	/** Blocks are written deflated when method is not 0. */
	public void setDataCompression(int method, double baseValue, boolean baseSet, boolean highSet, int precision) {
		_compression = method;
	}

	/**
	 * Reads the series at the pathname over the time window into the container, over all blocks
	 * it spans; without a window, the block the D part names, or all blocks when it names none.
	 * Regular values where nothing is stored are missing. Quality flags come too when asked for.
	 * Returns 0, or -1 when no stored block falls in the window (a regular window is then missing values).
	 */
	public int read(TimeSeriesContainer tsc, boolean retrieveQuality) {
		HecDSSFileData data = file();
		if (data == null) {
			return -1;
		}
		boolean window = _startTime.isDefined() && _endTime.isDefined();
		int start = window ? _startTime.value() : Integer.MIN_VALUE;
		int end = window ? _endTime.value() : Integer.MAX_VALUE;
		int interval = getIntervalFromEPart(ePart());
		if (interval < 0) {
			return -1;
		}
		int block = interval > 0 ? blockOfInterval(interval) : blockOfEPart(ePart());
		TreeMap<Integer, String> blocks = new TreeMap<Integer, String>();
		Vector names = new Vector();
		searchDSSPaths(aPart(), bPart(), cPart(), "", ePart(), fPart(), names);
		int onlyBlock = window ? Integer.MIN_VALUE : dPartTime(dPart());
		for (Object name : names) {
			int bs = dPartTime(new DSSPathname((String) name).dPart());
			if (bs == Integer.MIN_VALUE || (onlyBlock != Integer.MIN_VALUE && bs != onlyBlock)) {
				continue;
			}
			boolean inWindow = bs < end && nextBlockStart(bs, block) >= start;
			if (inWindow || (interval == 0 && (_readPrevious || _readSubsequent))) {
				blocks.put(bs, (String) name);
			}
		}
		if (blocks.isEmpty()) {
			// a regular window nothing is stored in yet still gets its times, with missing values
			if (interval > 0 && window) {
				readRegular(tsc, new ArrayList<Block>(), interval, ceilTime(start, interval), floorTime(end, interval), false);
			}
			return -1;
		}
		List<Block> contents = new ArrayList<Block>();
		for (String name : blocks.values()) {
			Block b = decode(data.read(name), interval);
			if (b == null) {
				return -1;
			}
			contents.add(b);
		}
		Block first = contents.get(0);
		if (interval > 0) {
			readRegular(tsc, contents, interval, window ? ceilTime(start, interval) : Integer.MIN_VALUE,
					window ? floorTime(end, interval) : Integer.MIN_VALUE, retrieveQuality);
		}
		else {
			readIrregular(tsc, contents, start, end, retrieveQuality);
		}
		String from = tsc.numberValues > 0 ? dPart(blockStart(tsc.times[0], block)) : dPart();
		DSSPathname full = new DSSPathname(pathname());
		full.setDPart(from);
		tsc.fullName = full.pathname();
		tsc.fileName = DSSFileName();
		tsc.watershed = aPart();
		tsc.location = bPart();
		tsc.parameter = cPart();
		tsc.version = fPart();
		tsc.interval = interval;
		tsc.units = first.units;
		tsc.type = first.type;
		tsc.precision = first.precision;
		tsc.storedAsdoubles = (first.flags & 1) != 0;
		tsc.startTime = tsc.numberValues > 0 ? tsc.times[0] : Integer.MIN_VALUE;
		tsc.endTime = tsc.numberValues > 0 ? tsc.times[tsc.numberValues - 1] : Integer.MIN_VALUE;
		if (tsc.otherInfo instanceof HecDSSRecordInfo) {
			((HecDSSRecordInfo) tsc.otherInfo).set(data.entry(blocks.firstEntry().getValue()));
		}
		setAttributes(first);
		return 0;
	}

	private static void readRegular(TimeSeriesContainer tsc, List<Block> blocks, int interval, int start,
			int end, boolean retrieveQuality) {
		if (start == Integer.MIN_VALUE) {
			// no window: from the first to the last value stored
			start = Integer.MAX_VALUE;
			end = Integer.MIN_VALUE;
			for (Block b : blocks) {
				int t = b.firstTime;
				for (int i = 0; i < b.values.length; i++, t = nextTime(t, interval)) {
					if (b.values[i] != HecDataConversion.UNDEFINED) {
						start = Math.min(start, t);
						end = Math.max(end, t);
					}
				}
			}
		}
		List<Integer> times = new ArrayList<Integer>();
		for (int t = start; t <= end; t = nextTime(t, interval)) {
			times.add(t);
		}
		int n = times.size();
		tsc.times = new int[n];
		tsc.values = new double[n];
		Arrays.fill(tsc.values, HecDataConversion.UNDEFINED);
		boolean quality = retrieveQuality && blocks.get(0).quality != null;
		tsc.quality = quality ? new int[n] : null;
		for (int i = 0; i < n; i++) {
			tsc.times[i] = times.get(i);
		}
		int i = 0;
		for (Block b : blocks) {
			int t = b.firstTime;
			for (int k = 0; k < b.values.length; k++, t = nextTime(t, interval)) {
				while (i < n && tsc.times[i] < t) {
					i++;
				}
				if (i < n && tsc.times[i] == t) {
					tsc.values[i] = b.values[k];
					if (quality && b.quality != null) {
						tsc.quality[i] = b.quality[k];
					}
				}
			}
		}
		tsc.numberValues = n;
	}

	private void readIrregular(TimeSeriesContainer tsc, List<Block> blocks, int start, int end,
			boolean retrieveQuality) {
		List<int[]> picked = new ArrayList<int[]>();
		int previous = -1, subsequent = -1;
		List<int[]> all = new ArrayList<int[]>();
		for (int bi = 0; bi < blocks.size(); bi++) {
			for (int k = 0; k < blocks.get(bi).times.length; k++) {
				all.add(new int[] {bi, k});
			}
		}
		for (int j = 0; j < all.size(); j++) {
			int t = blocks.get(all.get(j)[0]).times[all.get(j)[1]];
			if (t < start) {
				previous = j;
			}
			else if (t > end) {
				if (subsequent < 0) {
					subsequent = j;
				}
			}
			else {
				picked.add(all.get(j));
			}
		}
		if (_readPrevious && previous >= 0) {
			picked.add(0, all.get(previous));
		}
		if (_readSubsequent && subsequent >= 0) {
			picked.add(all.get(subsequent));
		}
		int n = picked.size();
		boolean quality = retrieveQuality && blocks.get(0).quality != null;
		tsc.times = new int[n];
		tsc.values = new double[n];
		tsc.quality = quality ? new int[n] : null;
		for (int i = 0; i < n; i++) {
			Block b = blocks.get(picked.get(i)[0]);
			int k = picked.get(i)[1];
			tsc.times[i] = b.times[k];
			tsc.values[i] = b.values[k];
			if (quality && b.quality != null) {
				tsc.quality[i] = b.quality[k];
			}
		}
		tsc.numberValues = n;
	}

	/** Reads the values of the window, as read(TimeSeriesContainer) does; returns their number or -1. */
	public int read(doubleArrayContainer values) {
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		if (read(tsc, false) != 0) {
			return -1;
		}
		values.array = tsc.values;
		values.length = tsc.numberValues;
		return tsc.numberValues;
	}

	/** Reads the times and values of the window (missing where nothing is stored); returns their number, or -1 with both undefined. */
	public int read(HecTimeArray times, HecDoubleArray values) {
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		if (read(tsc, false) != 0 && tsc.numberValues == 0) {
			times.setUndefined();
			values.setUndefined();
			return -1;
		}
		times.set(tsc.times);
		values.set(tsc.values);
		return tsc.numberValues;
	}

	/**
	 * Writes count values at the regular times from the start of the array window on, with this
	 * series' pathname, units and type. Returns 0 or -1.
	 */
	public int write(double[] values, int count, boolean beginPeriod) {
		if (_interval <= 0 || !_arrayStart.isDefined()) {
			return -1;
		}
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = pathname();
		tsc.interval = _interval;
		tsc.numberValues = count;
		tsc.values = Arrays.copyOf(values, count);
		tsc.times = new int[count];
		int t = _arrayStart.value();
		for (int i = 0; i < count; i++, t = nextTime(t, _interval)) {
			tsc.times[i] = t;
		}
		tsc.units = _units;
		tsc.type = _type;
		tsc.storedAsdoubles = _storeDoubles;
		return write(tsc);
	}

	/**
	 * Writes the container under its full name (or this series' pathname), in the blocks its
	 * times fall in, to this series' file (or the container's when this has none). The D part
	 * is set per block; the E part follows the interval. Returns 0 or -1.
	 */
	public int write(TimeSeriesContainer tsc) {
		if (DSSFileName(false).length() == 0 && tsc.fileName != null && tsc.fileName.length() > 0) {
			setDSSFileName(tsc.fileName);
		}
		if (tsc.fullName != null && tsc.fullName.length() > 0 && setPathname(tsc.fullName) != 0) {
			return -1;
		}
		if (tsc.numberValues <= 0 || tsc.values == null || tsc.times == null) {
			return -1;
		}
		HecDSSFileData data = fileForWrite();
		if (data == null) {
			return -1;
		}
		int interval = tsc.interval;
		int block;
		if (interval > 0) {
			if (getEPartFromInterval(interval).length() == 0) {
				return -1;
			}
			setInterval(interval);
			block = blockOfInterval(interval);
		}
		else {
			block = blockOfEPart(ePart());
			if (block < 0) {
				block = 1;
				super.setEPart(BLOCKS[block]);
			}
			_interval = 0;
		}
		boolean doubles = tsc.storedAsdoubles || _storeDoubles;
		int type = interval > 0 ? (doubles ? REGULAR_TS_DOUBLES : REGULAR_TS)
				: (doubles ? IRREGULAR_TS_DOUBLES : IRREGULAR_TS);
		_units = tsc.units == null ? "" : tsc.units;
		_type = tsc.type == null ? "" : tsc.type;
		_precision = tsc.precision;
		int i = 0;
		while (i < tsc.numberValues) {
			int bs = blockStart(tsc.times[i], block);
			int be = nextBlockStart(bs, block);
			int j = i;
			while (j < tsc.numberValues && tsc.times[j] > bs && tsc.times[j] <= be) {
				j++;
			}
			if (j == i) {
				return -1;
			}
			DSSPathname p = new DSSPathname(pathname());
			p.setDPart(dPart(bs));
			Block old = decode(data.read(p.pathname()), interval);
			Block b = interval > 0 ? mergeRegular(old, tsc, i, j, bs, be, interval)
					: mergeIrregular(old, tsc, i, j);
			b.flags = (doubles ? 1 : 0) | (b.quality != null ? 2 : 0) | (_compression != 0 ? 4 : 0);
			b.units = _units;
			b.type = _type;
			b.precision = _precision;
			if (data.write(p.pathname(), type, encode(b, interval > 0)) != 0) {
				return -1;
			}
			i = j;
		}
		message(" --ZWRITE: " + pathname(), 5);
		clear();
		return 0;
	}

	private Block mergeRegular(Block old, TimeSeriesContainer tsc, int from, int to, int bs, int be, int interval) {
		Block b = new Block();
		b.firstTime = nextTime(floorTime(bs, interval), interval);
		int n = 0;
		for (int t = b.firstTime; t <= be; t = nextTime(t, interval)) {
			n++;
		}
		b.values = new double[n];
		Arrays.fill(b.values, HecDataConversion.UNDEFINED);
		if (old != null && old.values.length == n) {
			b.values = old.values;
			b.quality = old.quality;
		}
		if (tsc.quality != null && b.quality == null) {
			b.quality = new int[n];
		}
		int k = 0, t = b.firstTime;
		for (int i = from; i < to; i++) {
			while (t < tsc.times[i] && k < n) {
				t = nextTime(t, interval);
				k++;
			}
			if (k >= n || t != tsc.times[i]) {
				continue;
			}
			double v = tsc.values[i];
			boolean stored = b.values[k] != HecDataConversion.UNDEFINED;
			boolean replace = _storePlan == 1 ? !stored
					: _storePlan == 3 ? v != HecDataConversion.UNDEFINED : true;
			if (replace) {
				b.values[k] = v;
				if (b.quality != null) {
					b.quality[k] = tsc.quality != null ? tsc.quality[i] : 0;
				}
			}
		}
		return b;
	}

	private Block mergeIrregular(Block old, TimeSeriesContainer tsc, int from, int to) {
		TreeMap<Integer, double[]> merged = new TreeMap<Integer, double[]>();
		boolean quality = tsc.quality != null || (old != null && old.quality != null);
		if (old != null) {
			for (int k = 0; k < old.times.length; k++) {
				int t = old.times[k];
				if (_inFlag == 1 && t >= tsc.times[from] && t <= tsc.times[to - 1]) {
					continue;
				}
				merged.put(t, new double[] {old.values[k], old.quality != null ? old.quality[k] : 0});
			}
		}
		for (int i = from; i < to; i++) {
			merged.put(tsc.times[i], new double[] {tsc.values[i], tsc.quality != null ? tsc.quality[i] : 0});
		}
		Block b = new Block();
		int n = merged.size();
		b.times = new int[n];
		b.values = new double[n];
		b.quality = quality ? new int[n] : null;
		int k = 0;
		for (java.util.Map.Entry<Integer, double[]> e : merged.entrySet()) {
			b.times[k] = e.getKey();
			b.values[k] = e.getValue()[0];
			if (quality) {
				b.quality[k] = (int) e.getValue()[1];
			}
			k++;
		}
		return b;
	}

	static byte[] encode(Block b, boolean regular) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream head = new DataOutputStream(bytes);
			head.writeByte(b.flags);
			DataOutputStream out = (b.flags & 4) != 0
					? new DataOutputStream(new DeflaterOutputStream(bytes)) : head;
			out.writeUTF(b.units);
			out.writeUTF(b.type);
			out.writeInt(b.precision);
			int n = b.values.length;
			out.writeInt(n);
			if (regular) {
				out.writeInt(b.firstTime);
			}
			else {
				for (int t : b.times) {
					out.writeInt(t);
				}
			}
			for (double v : b.values) {
				if ((b.flags & 1) != 0) {
					out.writeDouble(v);
				}
				else {
					out.writeFloat((float) v);
				}
			}
			if (b.quality != null) {
				for (int q : b.quality) {
					out.writeInt(q);
				}
			}
			out.close();
			return bytes.toByteArray();
		}
		catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The contents of block data, or null for none or data that is not a block. */
	static Block decode(byte[] data, int interval) {
		if (data == null) {
			return null;
		}
		try {
			Block b = new Block();
			DataInputStream head = new DataInputStream(new ByteArrayInputStream(data));
			b.flags = head.readByte();
			DataInputStream in = (b.flags & 4) != 0
					? new DataInputStream(new InflaterInputStream(new ByteArrayInputStream(data, 1, data.length - 1)))
					: head;
			b.units = in.readUTF();
			b.type = in.readUTF();
			b.precision = in.readInt();
			int n = in.readInt();
			if (interval > 0) {
				b.firstTime = in.readInt();
			}
			else {
				b.times = new int[n];
				for (int k = 0; k < n; k++) {
					b.times[k] = in.readInt();
				}
			}
			b.values = new double[n];
			for (int k = 0; k < n; k++) {
				b.values[k] = (b.flags & 1) != 0 ? in.readDouble() : (double) in.readFloat();
			}
			if ((b.flags & 2) != 0) {
				b.quality = new int[n];
				for (int k = 0; k < n; k++) {
					b.quality[k] = in.readInt();
				}
			}
			in.close();
			return b;
		}
		catch (IOException e) {
			return null;
		}
	}
}
