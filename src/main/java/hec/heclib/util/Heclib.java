package hec.heclib.util;

import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDSSFileData;
import hec.heclib.dss.HecTimeSeriesBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * The library routines the programs call by their library names: the date routines (julian day 1
 * is 01Jan1900), the data-file settings and stream rating records (forwarded to hec.heclib.dss),
 * the interval names, and "Fortran units": numbered output files that messages and reports are
 * written to. Unit 6, and any unit not opened, is standard output.
 */
public class Heclib {

	/** Open units: the file, whether writing appends (after fortranWind), and its writer. */
	static class FortranUnit {
		File file;
		boolean append;
		Writer writer;
	}

	static final Map<Integer, FortranUnit> units = new HashMap<Integer, FortranUnit>();

	/** Julian day of a year, month and day; months and days out of range carry over. */
	public static int Hec_iymdjl(int year, int month, int day) {
		return HecTime.iymdjl(year, month, day);
	}

	/** The date of a julian day in a style of HecTime.date (4 gives 01Jan2000). */
	public static String juldat(int julian, int style) {
		return HecTime.juldat(julian, style);
	}

	public static String Hec_juldat(int julian, int style) {
		return HecTime.juldat(julian, style);
	}

	/** The E part of a regular interval in minutes; status[0] is 0, or -1 for no such interval. */
	public static String getEPartFromInterval(int intervalMinutes, int[] status) {
		String ePart = HecTimeSeriesBase.getEPartFromInterval(intervalMinutes);
		status[0] = ePart.length() > 0 ? 0 : -1;
		return ePart;
	}

	/** Text packed four characters an int, first character in the low byte, blanks trimmed. */
	public static String holString(int[] ints, int numberChars) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < numberChars && i / 4 < ints.length; i++) {
			char c = (char)((ints[i / 4] >>> (8 * (i % 4))) & 0xff);
			sb.append(c == 0 ? ' ' : c);
		}
		return sb.toString().trim();
	}

	/** Sets a data-file library setting, such as PROGRAM, MUNIT (message unit) or MAXERROR. */
	public static void zset(String parameter, String text, int number) {
		HecDSSFileAccess.zset(parameter, text, number);
	}

	/** Stores a stream rating record in an open data file (see HecDSSFileData.zsrst). */
	public static void Hec_zsrst(int[] ifltab, String pathname, String location, String activatedTime,
			String measuredParameter, String measuredUnits, String ratedParameter, String ratedUnits, String
			comment, String version, boolean hasSerialNumber, int serialNumber, boolean hasDatum, float
			datumElevation, boolean measuredNotElevation, int mInterpolate, int mUnderflowBehavior, float
			mUnderflowValue, int mOverflowBehavior, float mOverflowValue, int rInterpolate, int
			rUnderflowBehavior, float rUnderflowValue, int rOverflowBehavior, float rOverflowValue, int
			numValues, float[] measuredValues, float[] ratedValues, int shiftCount, int shiftTimeInterpolate,
			int shiftTimeUnderflow, int shiftTimeOverflow, int[] bInterp, int[] bUnder, float[] bUnderflow,
			int[] bOver, float[] bOverflow, int[] vInterp, int[] vUnder, float[] vUnderflow, int[] vOver,
			float[] vOverflow, boolean[] shiftHasActivated, int shiftBaseTime, int[] shiftEffectiveOffsets,
			int[] shiftActivatedOffsets, int[] shiftPointCounts, float[] shiftValues, boolean
			hasConstantOffset, float constantOffset, int offsetCount, int offsetBreakpointInterp, int
			offsetBreakpointUnder, float offsetBreakpointUnderflow, int offsetBreakpointOver, float
			offsetBreakpointOverflow, int offsetValueInterp, int offsetValueUnder, float
			offsetValueUnderflow, int offsetValueOver, float offsetValueOverflow, float[] offsetArray, int
			option, int reserved, int[] status) {
		HecDSSFileData.zsrst(ifltab, pathname, location, activatedTime, measuredParameter, measuredUnits,
				ratedParameter, ratedUnits, comment, version, hasSerialNumber, serialNumber, hasDatum,
				datumElevation, measuredNotElevation, mInterpolate, mUnderflowBehavior, mUnderflowValue,
				mOverflowBehavior, mOverflowValue, rInterpolate, rUnderflowBehavior, rUnderflowValue,
				rOverflowBehavior, rOverflowValue, numValues, measuredValues, ratedValues, shiftCount,
				shiftTimeInterpolate, shiftTimeUnderflow, shiftTimeOverflow, bInterp, bUnder, bUnderflow, bOver,
				bOverflow, vInterp, vUnder, vUnderflow, vOver, vOverflow, shiftHasActivated, shiftBaseTime,
				shiftEffectiveOffsets, shiftActivatedOffsets, shiftPointCounts, shiftValues, hasConstantOffset,
				constantOffset, offsetCount, offsetBreakpointInterp, offsetBreakpointUnder,
				offsetBreakpointUnderflow, offsetBreakpointOver, offsetBreakpointOverflow, offsetValueInterp,
				offsetValueUnder, offsetValueUnderflow, offsetValueOver, offsetValueOverflow, offsetArray,
				option, reserved, status);
	}

	/** Reads a stream rating record of an open data file (see HecDSSFileData.zrrst). */
	public static void Hec_zrrst(int[] ifltab, String pathname, int[] effectiveDate, byte[] location,
			byte[] activatedTime, byte[] measuredParameter, byte[] measuredUnits, byte[] ratedParameter,
			byte[] ratedUnits, byte[] comment, byte[] version, boolean[] hasSerialNumber, int[] serialNumber,
			boolean[] hasDatum, float[] datumElevation, boolean[] measuredNotElevation, int[] mInterpolate,
			int[] mUnderflowBehavior, float[] mUnderflowValue, int[] mOverflowBehavior, float[]
			mOverflowValue, int[] rInterpolate, int[] rUnderflowBehavior, float[] rUnderflowValue, int[]
			rOverflowBehavior, float[] rOverflowValue, int[] numValues, float[] measuredValues, float[]
			ratedValues, int[] shiftCount, int[] shiftTimeInterpolate, int[] shiftTimeUnderflow, int[]
			shiftTimeOverflow, int[] bInterp, int[] bUnder, float[] bUnderflow, int[] bOver, float[]
			bOverflow, int[] vInterp, int[] vUnder, float[] vUnderflow, int[] vOver, float[] vOverflow,
			boolean[] shiftHasActivated, int[] shiftBaseTime, int[] shiftEffectiveOffsets, int[]
			shiftActivatedOffsets, int[] shiftPointCounts, int[] shiftDataCount, float[] shiftData, boolean[]
			hasConstantOffset, float[] constantOffset, int[] offsetCount, int[] offsetBreakpointInterp, int[]
			offsetBreakpointUnder, float[] offsetBreakpointUnderflow, int[] offsetBreakpointOver, float[]
			offsetBreakpointOverflow, int[] offsetValueInterp, int[] offsetValueUnder, float[]
			offsetValueUnderflow, int[] offsetValueOver, float[] offsetValueOverflow, float[] offsetData,
			int[] reserved, int[] status) {
		HecDSSFileData.zrrst(ifltab, pathname, effectiveDate, location, activatedTime, measuredParameter,
				measuredUnits, ratedParameter, ratedUnits, comment, version, hasSerialNumber, serialNumber,
				hasDatum, datumElevation, measuredNotElevation, mInterpolate, mUnderflowBehavior,
				mUnderflowValue, mOverflowBehavior, mOverflowValue, rInterpolate, rUnderflowBehavior,
				rUnderflowValue, rOverflowBehavior, rOverflowValue, numValues, measuredValues, ratedValues,
				shiftCount, shiftTimeInterpolate, shiftTimeUnderflow, shiftTimeOverflow, bInterp, bUnder,
				bUnderflow, bOver, bOverflow, vInterp, vUnder, vUnderflow, vOver, vOverflow, shiftHasActivated,
				shiftBaseTime, shiftEffectiveOffsets, shiftActivatedOffsets, shiftPointCounts, shiftDataCount,
				shiftData, hasConstantOffset, constantOffset, offsetCount, offsetBreakpointInterp,
				offsetBreakpointUnder, offsetBreakpointUnderflow, offsetBreakpointOver,
				offsetBreakpointOverflow, offsetValueInterp, offsetValueUnder, offsetValueUnderflow,
				offsetValueOver, offsetValueOverflow, offsetData, reserved, status);
	}

	/** Asks an open data file for a setting: "NAME" gives its file name. */
	public static void Hec_zinqir(int[] ifltab, String parameter, stringContainer value, int[] status)
			{
		HecDSSFileData.zinqir(ifltab, parameter, value, status);
	}

	/** Opens a file as unit; returns 0, or -1 when it can't be opened. Writing starts at the top. */
	public static int fortranOpen(String fileName, int unit) {
		fortranClose(unit);
		File file = new File(fileName);
		try {
			new FileOutputStream(file, true).close();
		} catch (IOException e) {
			return -1;
		}
		FortranUnit u = new FortranUnit();
		u.file = file;
		synchronized (units) {
			units.put(unit, u);
		}
		return 0;
	}

	/** Moves the unit to the end of its file, so writing appends. */
	public static void fortranWind(int unit) {
		FortranUnit u = getUnit(unit);
		if (u != null && u.writer == null) u.append = true;
	}

	/** Writes a line to a unit; unit 6, and a unit never opened, is standard output. */
	public static void fortranWrite(String line, int unit) {
		FortranUnit u = getUnit(unit);
		if (u == null) {
			System.out.println(line);
			return;
		}
		try {
			synchronized (u) {
				if (u.writer == null) u.writer = new PrintWriter(new FileWriter(u.file, u.append));
				u.writer.write(line);
				u.writer.write(System.lineSeparator());
			}
		} catch (IOException e) {
			System.out.println(line);
		}
	}

	public static void fortranFlush(int unit) {
		FortranUnit u = getUnit(unit);
		if (u == null) {
			System.out.flush();
			return;
		}
		try {
			synchronized (u) {
				if (u.writer != null) u.writer.flush();
			}
		} catch (IOException e) {
		}
	}

	public static void fortranClose(int unit) {
		FortranUnit u;
		synchronized (units) {
			u = units.remove(unit);
		}
		if (u == null || u.writer == null) return;
		try {
			u.writer.close();
		} catch (IOException e) {
		}
	}

	static FortranUnit getUnit(int unit) {
		synchronized (units) {
			return units.get(unit);
		}
	}
}
