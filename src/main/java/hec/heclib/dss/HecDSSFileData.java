package hec.heclib.dss;

import hec.heclib.util.HecTime;
import hec.heclib.util.stringContainer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One data file, shared by every manager that uses it, and the owner of the file format.
 * <p>
 * File format (numbers big-endian, strings in modified UTF-8, as java.io.DataOutput writes them):
 * <pre>
 *   header   the 8 bytes "HECJDSS1"
 *   entries  one after another, each:
 *     byte   status: 0 live, 1 deleted (can be undeleted), 2 dead (replaced; dropped by squeeze)
 *     int    record type (HecDataManager.recordType codes: 100s time series, 200s paired data,
 *            300 text, 400s grids, 450 stream rating, 600 file, 610 image)
 *     long   time the entry was written, in milliseconds since 1970
 *     int    version: how many times the record has been written
 *     UTF    pathname "/A/B/C/D/E/F/"
 *     int    length of the data, then the data bytes, laid out by the class of the record type
 * </pre>
 * A zero-length file is an empty data file. Writing a record appends a live entry and marks the
 * entry it replaces dead; delete and undelete change the status byte in place; rename appends a
 * copy and marks the old entry dead. Squeeze rewrites the file with the live entries only.
 * Pathnames are matched without regard to case. Time series are stored one record per block,
 * the block's start date being the D part (see HecTimeSeries). A data-file server sends these
 * objects to its clients as the status of its files; the file and its index stay behind.
 */
public class HecDSSFileData implements java.io.Serializable {

	static final byte[] MAGIC = {'H', 'E', 'C', 'J', 'D', 'S', 'S', '1'};
	static final byte LIVE = 0, DELETED = 1, DEAD = 2;

	/** One entry of the file. */
	static class Entry {
		long offset;
		byte status;
		int type;
		long written;
		int version;
		String pathname;
		long dataOffset;
		int length;
	}

	public String dssFileName;
	public boolean dssFileOpened;
	public int objectCount;
	public HecTime firstAccessTime = new HecTime();
	public HecTime lastAccessTime = new HecTime();
	public int numberAccesses;

	final int handle;
	/** When the file was last used, in milliseconds since 1970. */
	long lastUse;
	private transient RandomAccessFile _file;
	private boolean _readOnly;
	private long _knownLength = -1;
	private long _knownModified;
	private long _deadBytes;
	private int _entryCount;
	private final transient Map<String, Entry> _live = new LinkedHashMap<String, Entry>();
	private final transient Map<String, Entry> _deleted = new LinkedHashMap<String, Entry>();
	HecDSSFileAccess.ErrorMessage severeError;

	HecDSSFileData(String fileName, int handle) {
		dssFileName = fileName;
		this.handle = handle;
	}

	/** Opens the file (creating it when asked); returns 0, or -1 if it is missing or unreadable. */
	synchronized int open(boolean create) {
		if (dssFileOpened) {
			return 0;
		}
		File f = new File(dssFileName);
		if (!f.exists() && !create) {
			return -1;
		}
		try {
			if (f.exists() && !f.canWrite()) {
				_file = new RandomAccessFile(f, "r");
				_readOnly = true;
			}
			else {
				if (f.getParentFile() != null) {
					f.getParentFile().mkdirs();
				}
				_file = new RandomAccessFile(f, "rw");
				_readOnly = false;
			}
			dssFileOpened = true;
			scan();
			return 0;
		}
		catch (IOException e) {
			severe(10, "Cannot open file: " + e.getMessage());
			close();
			return -1;
		}
	}

	synchronized void close() {
		try {
			if (_file != null) {
				_file.close();
			}
		}
		catch (IOException e) {
			// closing anyway
		}
		_file = null;
		dssFileOpened = false;
		_live.clear();
		_deleted.clear();
		_knownLength = -1;
	}

	/** Reads the whole index from the file. */
	private void scan() throws IOException {
		_live.clear();
		_deleted.clear();
		_deadBytes = 0;
		_entryCount = 0;
		long length = _file.length();
		if (length == 0) {
			if (!_readOnly) {
				_file.seek(0);
				_file.write(MAGIC);
			}
			remember();
			return;
		}
		byte[] magic = new byte[MAGIC.length];
		_file.seek(0);
		_file.readFully(magic);
		if (!java.util.Arrays.equals(magic, MAGIC)) {
			throw new IOException(dssFileName + " is not a data file");
		}
		long pos = MAGIC.length;
		length = _file.length();
		while (pos < length) {
			_file.seek(pos);
			Entry e = new Entry();
			e.offset = pos;
			try {
				e.status = _file.readByte();
				e.type = _file.readInt();
				e.written = _file.readLong();
				e.version = _file.readInt();
				e.pathname = _file.readUTF();
				e.length = _file.readInt();
			}
			catch (java.io.EOFException ex) {
				e.length = -1;
			}
			e.dataOffset = _file.getFilePointer();
			pos = e.dataOffset + e.length;
			if (e.length < 0 || pos > length) {
				severe(20, "Entry at byte " + e.offset + " is cut short");
				if (!_readOnly && !HecDSSFileDataManager.multipleUsers) {
					// what follows can't be read; records written later go in its place
					_file.setLength(e.offset);
				}
				break;
			}
			_entryCount++;
			String key = key(e.pathname);
			if (e.status == LIVE) {
				_live.put(key, e);
			}
			else if (e.status == DELETED) {
				_deleted.put(key, e);
			}
			else {
				_deadBytes += pos - e.offset;
			}
		}
		remember();
	}

	private void remember() throws IOException {
		_knownLength = _file.length();
		_knownModified = new File(dssFileName).lastModified();
	}

	/** Reads the index again if another program changed the file since it was last read. */
	synchronized void checkForChanges() {
		if (!dssFileOpened) {
			return;
		}
		File f = new File(dssFileName);
		if (f.length() != _knownLength || f.lastModified() != _knownModified) {
			try {
				scan();
			}
			catch (IOException e) {
				severe(20, e.getMessage());
			}
		}
	}

	static String key(String pathname) {
		return pathname.trim().toUpperCase();
	}

	void access() {
		if (numberAccesses == 0) {
			firstAccessTime.setCurrent();
		}
		lastAccessTime.setCurrent();
		lastUse = System.currentTimeMillis();
		numberAccesses++;
	}

	void severe(int code, String message) {
		severeError = new HecDSSFileAccess.ErrorMessage(code, message, dssFileName);
		HecDSSFileAccess.severeError(severeError);
	}

	boolean readOnly() {
		return _readOnly;
	}

	synchronized Entry entry(String pathname) {
		return _live.get(key(pathname));
	}

	/** The data of a live record, or null if there is none. */
	synchronized byte[] read(String pathname) {
		Entry e = _live.get(key(pathname));
		if (e == null || _file == null) {
			return null;
		}
		try {
			byte[] data = new byte[e.length];
			_file.seek(e.dataOffset);
			_file.readFully(data);
			return data;
		}
		catch (IOException ex) {
			severe(30, "Cannot read " + pathname + ": " + ex.getMessage());
			return null;
		}
	}

	/** Stores a record, replacing a live one of that pathname; returns 0 or -1. */
	synchronized int write(String pathname, int type, byte[] data) {
		Entry old = _live.get(key(pathname));
		return append(pathname, type, data, old == null ? 1 : old.version + 1, old);
	}

	private int append(String pathname, int type, byte[] data, int version, Entry replaced) {
		if (_file == null || _readOnly) {
			return -1;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream(data.length + 64);
			DataOutputStream out = new DataOutputStream(bytes);
			Entry e = new Entry();
			e.status = LIVE;
			e.type = type;
			e.written = System.currentTimeMillis();
			e.version = version;
			e.pathname = pathname.trim();
			e.length = data.length;
			out.writeByte(e.status);
			out.writeInt(e.type);
			out.writeLong(e.written);
			out.writeInt(e.version);
			out.writeUTF(e.pathname);
			out.writeInt(e.length);
			e.dataOffset = bytes.size();
			out.write(data);
			e.offset = _file.length();
			e.dataOffset += e.offset;
			_file.seek(e.offset);
			_file.write(bytes.toByteArray());
			if (replaced != null) {
				setStatus(replaced, DEAD);
			}
			_live.put(key(pathname), e);
			_entryCount++;
			remember();
			return 0;
		}
		catch (IOException ex) {
			severe(40, "Cannot write " + pathname + ": " + ex.getMessage());
			return -1;
		}
	}

	private void setStatus(Entry e, byte status) throws IOException {
		_file.seek(e.offset);
		_file.writeByte(status);
		if (status == DEAD) {
			_deadBytes += e.dataOffset + e.length - e.offset;
		}
		e.status = status;
	}

	/** Marks a live record deleted; returns 0, or -1 if there is none. */
	synchronized int delete(String pathname) {
		Entry e = _live.get(key(pathname));
		if (e == null || _readOnly) {
			return -1;
		}
		try {
			Entry before = _deleted.get(key(pathname));
			if (before != null) {
				setStatus(before, DEAD);
			}
			setStatus(e, DELETED);
			_live.remove(key(pathname));
			_deleted.put(key(pathname), e);
			remember();
			return 0;
		}
		catch (IOException ex) {
			severe(40, ex.getMessage());
			return -1;
		}
	}

	/** Brings back a deleted record, unless a live record has taken its pathname; returns 0 or -1. */
	synchronized int undelete(String pathname) {
		Entry e = _deleted.get(key(pathname));
		if (e == null || _readOnly || _live.containsKey(key(pathname))) {
			return -1;
		}
		try {
			setStatus(e, LIVE);
			_deleted.remove(key(pathname));
			_live.put(key(pathname), e);
			remember();
			return 0;
		}
		catch (IOException ex) {
			severe(40, ex.getMessage());
			return -1;
		}
	}

	/** Gives a live record a new pathname that no live record has; returns 0 or -1. */
	synchronized int rename(String pathname, String newPathname) {
		Entry e = _live.get(key(pathname));
		if (e == null || (_live.containsKey(key(newPathname)) && !key(pathname).equals(key(newPathname)))) {
			return -1;
		}
		byte[] data = read(pathname);
		if (data == null) {
			return -1;
		}
		_live.remove(key(pathname));
		int status = append(newPathname, e.type, data, e.version, e);
		if (status != 0) {
			_live.put(key(pathname), e);
		}
		return status;
	}

	synchronized List<String> pathnames(boolean deleted) {
		List<String> list = new ArrayList<String>();
		for (Entry e : (deleted ? _deleted : _live).values()) {
			list.add(e.pathname);
		}
		return list;
	}

	synchronized int numberRecords() {
		return _live.size();
	}

	synchronized int numberDeleted() {
		return _deleted.size();
	}

	/** Percent of the file taken by dead and deleted entries. */
	synchronized int deadSpacePercent() {
		long size = fileSize();
		long unused = _deadBytes;
		for (Entry e : _deleted.values()) {
			unused += e.dataOffset + e.length - e.offset;
		}
		return size <= MAGIC.length ? 0 : (int) (100 * unused / size);
	}

	/** Entries read or passed over per live record, times 100. */
	synchronized int entriesPerRecord() {
		return _entryCount == 0 ? 0 : 100 * _entryCount / Math.max(1, _live.size());
	}

	synchronized long fileSize() {
		try {
			return _file == null ? new File(dssFileName).length() : _file.length();
		}
		catch (IOException e) {
			return -1;
		}
	}

	/** Rewrites the file with its live records only; returns 0 or -1. */
	synchronized int squeeze() {
		if (_file == null || _readOnly) {
			return -1;
		}
		File f = new File(dssFileName);
		File tmp = new File(f.getPath() + ".sqz");
		try {
			RandomAccessFile out = new RandomAccessFile(tmp, "rw");
			try {
				out.setLength(0);
				out.write(MAGIC);
				for (Entry e : _live.values()) {
					if (HecDSSFileAccess.interrupted) {
						throw new IOException("squeeze canceled");
					}
					byte[] data = new byte[e.length];
					_file.seek(e.dataOffset);
					_file.readFully(data);
					_file.seek(e.offset);
					byte[] head = new byte[(int) (e.dataOffset - e.offset)];
					_file.readFully(head);
					out.write(head);
					out.write(data);
				}
			}
			finally {
				out.close();
			}
			_file.close();
			_file = null;
			if (!f.delete() || !tmp.renameTo(f)) {
				throw new IOException("cannot replace " + f);
			}
			_file = new RandomAccessFile(f, "rw");
			scan();
			return 0;
		}
		catch (IOException ex) {
			severe(50, "Squeeze failed: " + ex.getMessage());
			if (f.exists()) {
				tmp.delete();
			}
			if (_file == null) {
				dssFileOpened = false;
				open(false);
			}
			return -1;
		}
	}

	/** Copies a live record to another file under the same pathname; returns 0 or -1. */
	int copyTo(HecDSSFileData dest, String pathname) {
		Entry e = entry(pathname);
		byte[] data = read(pathname);
		return e == null || data == null ? -1 : dest.write(e.pathname, e.type, data);
	}

	/** Reads the whole file once, so the system holds it in its cache. */
	synchronized void loadIntoCache() {
		try {
			byte[] buffer = new byte[65536];
			_file.seek(0);
			while (_file.read(buffer) > 0) {
				// reading is all
			}
		}
		catch (IOException e) {
			severe(30, e.getMessage());
		}
	}

	/** Counts live records whose pathname is not six parts or whose type is unknown. */
	synchronized int checkPathnames() {
		int problems = 0;
		for (Entry e : _live.values()) {
			if (DSSPathname.parseDssPath(e.pathname) == null || e.type <= 0) {
				HecDSSFileAccess.message(" Bad record " + e.pathname + " (type " + e.type + ")", 2);
				problems++;
			}
		}
		return problems;
	}

	/** Counts records whose entry in the file no longer agrees with the index. */
	synchronized int checkEntries() {
		int problems = 0;
		try {
			long length = _file.length();
			for (Entry e : _live.values()) {
				_file.seek(e.offset);
				boolean ok = _file.readByte() == LIVE && _file.readInt() == e.type;
				_file.seek(e.offset + 1 + 4 + 8 + 4);
				ok = ok && _file.readUTF().equals(e.pathname) && _file.readInt() == e.length
						&& e.dataOffset + e.length <= length;
				if (!ok) {
					HecDSSFileAccess.message(" Bad address for " + e.pathname, 2);
					problems++;
				}
			}
		}
		catch (IOException ex) {
			HecDSSFileAccess.message(" Cannot read entries: " + ex.getMessage(), 2);
			problems++;
		}
		return problems;
	}

	/** Reads the index anew and counts the live pathnames it does not agree on. */
	synchronized int checkIndex() {
		Map<String, Entry> before = new LinkedHashMap<String, Entry>(_live);
		try {
			scan();
		}
		catch (IOException ex) {
			severe(20, ex.getMessage());
			return before.size() + 1;
		}
		int problems = 0;
		for (String key : before.keySet()) {
			if (!_live.containsKey(key) || _live.get(key).offset != before.get(key).offset) {
				HecDSSFileAccess.message(" Index differs for " + before.get(key).pathname, 2);
				problems++;
			}
		}
		return problems + Math.max(0, _live.size() - before.size());
	}

	// ---- stream rating records (type 450); Heclib's Hec_zsrst, Hec_zrrst and Hec_zinqir
	// forward here. The data holds, in this order, every argument of zsrst from location to
	// offsetArray (strings as UTF, arrays as an int length, -1 for none, then the elements); the
	// effective date is the D part ("01JAN2000" or "01JAN2000:1230").

	/** Stores a stream rating; status[0] is 0, or 1 if it could not be written. */
	public static void zsrst(int[] ifltab, String pathname, String location, String activatedTime,
			String measuredParameter, String measuredUnits, String ratedParameter, String ratedUnits,
			String comment, String version, boolean hasSerialNumber, int serialNumber, boolean hasDatum,
			float datumElevation, boolean measuredNotElevation, int mInterpolate, int mUnderflowBehavior,
			float mUnderflowValue, int mOverflowBehavior, float mOverflowValue, int rInterpolate,
			int rUnderflowBehavior, float rUnderflowValue, int rOverflowBehavior, float rOverflowValue,
			int numValues, float[] measuredValues, float[] ratedValues, int shiftCount,
			int shiftTimeInterpolate, int shiftTimeUnderflow, int shiftTimeOverflow, int[] bInterp,
			int[] bUnder, float[] bUnderflow, int[] bOver, float[] bOverflow, int[] vInterp, int[] vUnder,
			float[] vUnderflow, int[] vOver, float[] vOverflow, boolean[] shiftHasActivated,
			int shiftBaseTime, int[] shiftEffectiveOffsets, int[] shiftActivatedOffsets,
			int[] shiftPointCounts, float[] shiftValues, boolean hasConstantOffset, float constantOffset,
			int offsetCount, int offsetBreakpointInterp, int offsetBreakpointUnder,
			float offsetBreakpointUnderflow, int offsetBreakpointOver, float offsetBreakpointOverflow,
			int offsetValueInterp, int offsetValueUnder, float offsetValueUnderflow, int offsetValueOver,
			float offsetValueOverflow, float[] offsetArray, int option, int reserved, int[] status) {
		status[0] = 1;
		HecDSSFileData data = HecDSSFileDataManager.fileData(ifltab);
		if (data == null || DSSPathname.parseDssPath(pathname) == null) {
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for (String t : new String[] {location, activatedTime, measuredParameter, measuredUnits,
					ratedParameter, ratedUnits, comment, version}) {
				out.writeUTF(t == null ? "" : t);
			}
			out.writeBoolean(hasSerialNumber);
			out.writeInt(serialNumber);
			out.writeBoolean(hasDatum);
			out.writeFloat(datumElevation);
			out.writeBoolean(measuredNotElevation);
			ints(out, mInterpolate, mUnderflowBehavior);
			out.writeFloat(mUnderflowValue);
			ints(out, mOverflowBehavior);
			out.writeFloat(mOverflowValue);
			ints(out, rInterpolate, rUnderflowBehavior);
			out.writeFloat(rUnderflowValue);
			ints(out, rOverflowBehavior);
			out.writeFloat(rOverflowValue);
			ints(out, numValues);
			floats(out, measuredValues, numValues);
			floats(out, ratedValues, numValues);
			ints(out, shiftCount, shiftTimeInterpolate, shiftTimeUnderflow, shiftTimeOverflow);
			intArray(out, bInterp, shiftCount);
			intArray(out, bUnder, shiftCount);
			floats(out, bUnderflow, shiftCount);
			intArray(out, bOver, shiftCount);
			floats(out, bOverflow, shiftCount);
			intArray(out, vInterp, shiftCount);
			intArray(out, vUnder, shiftCount);
			floats(out, vUnderflow, shiftCount);
			intArray(out, vOver, shiftCount);
			floats(out, vOverflow, shiftCount);
			out.writeInt(shiftHasActivated == null ? -1 : shiftCount);
			for (int i = 0; shiftHasActivated != null && i < shiftCount; i++) {
				out.writeBoolean(shiftHasActivated[i]);
			}
			ints(out, shiftBaseTime);
			intArray(out, shiftEffectiveOffsets, shiftCount);
			intArray(out, shiftActivatedOffsets, shiftCount);
			intArray(out, shiftPointCounts, shiftCount);
			floats(out, shiftValues, shiftValues == null ? 0 : shiftValues.length);
			out.writeBoolean(hasConstantOffset);
			out.writeFloat(constantOffset);
			ints(out, offsetCount, offsetBreakpointInterp, offsetBreakpointUnder);
			out.writeFloat(offsetBreakpointUnderflow);
			ints(out, offsetBreakpointOver);
			out.writeFloat(offsetBreakpointOverflow);
			ints(out, offsetValueInterp, offsetValueUnder);
			out.writeFloat(offsetValueUnderflow);
			ints(out, offsetValueOver);
			out.writeFloat(offsetValueOverflow);
			floats(out, offsetArray, offsetArray == null ? 0 : offsetArray.length);
			if (data.write(pathname, HecDataManager.STREAM_RATING, bytes.toByteArray()) == 0) {
				status[0] = 0;
			}
		}
		catch (IOException e) {
			data.severe(40, e.getMessage());
		}
	}

	/**
	 * Reads a stream rating into the arrays given (strings space-padded into the byte buffers);
	 * status[0] is 0, or -1 if there is no such rating.
	 */
	public static void zrrst(int[] ifltab, String pathname, int[] effectiveDate, byte[] location,
			byte[] activatedTime, byte[] measuredParameter, byte[] measuredUnits, byte[] ratedParameter,
			byte[] ratedUnits, byte[] comment, byte[] version, boolean[] hasSerialNumber, int[] serialNumber,
			boolean[] hasDatum, float[] datumElevation, boolean[] measuredNotElevation, int[] mInterpolate,
			int[] mUnderflowBehavior, float[] mUnderflowValue, int[] mOverflowBehavior,
			float[] mOverflowValue, int[] rInterpolate, int[] rUnderflowBehavior, float[] rUnderflowValue,
			int[] rOverflowBehavior, float[] rOverflowValue, int[] numValues, float[] measuredValues,
			float[] ratedValues, int[] shiftCount, int[] shiftTimeInterpolate, int[] shiftTimeUnderflow,
			int[] shiftTimeOverflow, int[] bInterp, int[] bUnder, float[] bUnderflow, int[] bOver,
			float[] bOverflow, int[] vInterp, int[] vUnder, float[] vUnderflow, int[] vOver,
			float[] vOverflow, boolean[] shiftHasActivated, int[] shiftBaseTime,
			int[] shiftEffectiveOffsets, int[] shiftActivatedOffsets, int[] shiftPointCounts,
			int[] shiftDataCount, float[] shiftData, boolean[] hasConstantOffset, float[] constantOffset,
			int[] offsetCount, int[] offsetBreakpointInterp, int[] offsetBreakpointUnder,
			float[] offsetBreakpointUnderflow, int[] offsetBreakpointOver, float[] offsetBreakpointOverflow,
			int[] offsetValueInterp, int[] offsetValueUnder, float[] offsetValueUnderflow,
			int[] offsetValueOver, float[] offsetValueOverflow, float[] offsetData, int[] reserved,
			int[] status) {
		status[0] = -1;
		HecDSSFileData data = HecDSSFileDataManager.fileData(ifltab);
		Entry entry = data == null ? null : data.entry(pathname);
		byte[] bytes = entry == null || entry.type != HecDataManager.STREAM_RATING ? null : data.read(pathname);
		if (bytes == null) {
			return;
		}
		String dPart = new DSSPathname(pathname).dPart();
		int colon = dPart.indexOf(':');
		int date = HecTimeSeriesBase.dPartTime(colon < 0 ? dPart : dPart.substring(0, colon));
		if (colon > 0 && dPart.length() >= colon + 5) {
			int hhmm = Integer.parseInt(dPart.substring(colon + 1, colon + 5));
			date += hhmm / 100 * 60 + hhmm % 100;
		}
		effectiveDate[0] = date;
		try {
			DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(bytes));
			for (byte[] text : new byte[][] {location, activatedTime, measuredParameter, measuredUnits,
					ratedParameter, ratedUnits, comment, version}) {
				byte[] t = in.readUTF().getBytes(java.nio.charset.StandardCharsets.UTF_8);
				java.util.Arrays.fill(text, (byte) ' ');
				System.arraycopy(t, 0, text, 0, Math.min(t.length, text.length));
			}
			hasSerialNumber[0] = in.readBoolean();
			serialNumber[0] = in.readInt();
			hasDatum[0] = in.readBoolean();
			datumElevation[0] = in.readFloat();
			measuredNotElevation[0] = in.readBoolean();
			mInterpolate[0] = in.readInt();
			mUnderflowBehavior[0] = in.readInt();
			mUnderflowValue[0] = in.readFloat();
			mOverflowBehavior[0] = in.readInt();
			mOverflowValue[0] = in.readFloat();
			rInterpolate[0] = in.readInt();
			rUnderflowBehavior[0] = in.readInt();
			rUnderflowValue[0] = in.readFloat();
			rOverflowBehavior[0] = in.readInt();
			rOverflowValue[0] = in.readFloat();
			numValues[0] = in.readInt();
			readFloats(in, measuredValues);
			readFloats(in, ratedValues);
			shiftCount[0] = in.readInt();
			shiftTimeInterpolate[0] = in.readInt();
			shiftTimeUnderflow[0] = in.readInt();
			shiftTimeOverflow[0] = in.readInt();
			readInts(in, bInterp);
			readInts(in, bUnder);
			readFloats(in, bUnderflow);
			readInts(in, bOver);
			readFloats(in, bOverflow);
			readInts(in, vInterp);
			readInts(in, vUnder);
			readFloats(in, vUnderflow);
			readInts(in, vOver);
			readFloats(in, vOverflow);
			int n = in.readInt();
			for (int i = 0; i < n; i++) {
				shiftHasActivated[i] = in.readBoolean();
			}
			shiftBaseTime[0] = in.readInt();
			readInts(in, shiftEffectiveOffsets);
			readInts(in, shiftActivatedOffsets);
			readInts(in, shiftPointCounts);
			shiftDataCount[0] = Math.max(0, readFloats(in, shiftData));
			hasConstantOffset[0] = in.readBoolean();
			constantOffset[0] = in.readFloat();
			offsetCount[0] = in.readInt();
			offsetBreakpointInterp[0] = in.readInt();
			offsetBreakpointUnder[0] = in.readInt();
			offsetBreakpointUnderflow[0] = in.readFloat();
			offsetBreakpointOver[0] = in.readInt();
			offsetBreakpointOverflow[0] = in.readFloat();
			offsetValueInterp[0] = in.readInt();
			offsetValueUnder[0] = in.readInt();
			offsetValueUnderflow[0] = in.readFloat();
			offsetValueOver[0] = in.readInt();
			offsetValueOverflow[0] = in.readFloat();
			readFloats(in, offsetData);
			status[0] = 0;
		}
		catch (IOException | ArrayIndexOutOfBoundsException e) {
			HecDSSFileAccess.message(" Stream rating " + pathname + " does not fit: " + e.getMessage(), 2);
		}
	}

	/** "NAME" gives the file name; status[0] is 0, or -1 for another parameter or no file. */
	public static void zinqir(int[] ifltab, String parameter, stringContainer value, int[] status) {
		HecDSSFileData data = HecDSSFileDataManager.fileData(ifltab);
		status[0] = data != null && parameter.trim().equalsIgnoreCase("NAME") ? 0 : -1;
		value.string = status[0] == 0 ? data.dssFileName : "";
	}

	private static void ints(DataOutputStream out, int... values) throws IOException {
		for (int v : values) {
			out.writeInt(v);
		}
	}

	private static void intArray(DataOutputStream out, int[] values, int count) throws IOException {
		out.writeInt(values == null ? -1 : count);
		for (int i = 0; values != null && i < count; i++) {
			out.writeInt(values[i]);
		}
	}

	private static void floats(DataOutputStream out, float[] values, int count) throws IOException {
		out.writeInt(values == null ? -1 : count);
		for (int i = 0; values != null && i < count; i++) {
			out.writeFloat(values[i]);
		}
	}

	private static int readFloats(DataInputStream in, float[] values) throws IOException {
		int n = in.readInt();
		for (int i = 0; i < n; i++) {
			values[i] = in.readFloat();
		}
		return n;
	}

	private static void readInts(DataInputStream in, int[] values) throws IOException {
		int n = in.readInt();
		for (int i = 0; i < n; i++) {
			values[i] = in.readInt();
		}
	}
}
