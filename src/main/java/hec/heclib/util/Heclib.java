package hec.heclib.util;

import hec.heclib.dss.HecDSSFileAccess;
import hec.heclib.dss.HecDSSFileData;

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
 * the interval names, and "Fortran units":
 * numbered output files that messages and reports are written to. Unit 6 is standard output.
 */
public class Heclib {

	/** Open units: the file, whether writing appends (after fortranWind), and its writer. */
	static class FortranUnit {
		File file;
		boolean append;
		Writer writer;
	}

	static final Map<Integer, FortranUnit> units = new HashMap<Integer, FortranUnit>();

	static final String[] E_PARTS = { "1MIN", "2MIN", "3MIN", "4MIN", "5MIN", "6MIN", "10MIN", "12MIN",
		"15MIN", "20MIN", "30MIN", "1HOUR", "2HOUR", "3HOUR", "4HOUR", "6HOUR", "8HOUR", "12HOUR", "1DAY",
		"1WEEK", "TRI-MONTH", "SEMI-MONTH", "1MON", "1YEAR" };
	static final int[] E_PART_MINUTES = { 1, 2, 3, 4, 5, 6, 10, 12, 15, 20, 30, 60, 120, 180, 240, 360,
		480, 720, 1440, 10080, 14400, 21600, 43200, 525600 };

	/** Days from 0000-03-01 to the date, proleptic Gregorian. */
	private static long daysFromCivil(long y, long m, long d) {
		y -= m <= 2 ? 1 : 0;
		long era = Math.floorDiv(y, 400);
		long yoe = y - era * 400;
		long doy = (153 * (m + (m > 2 ? -3 : 9)) + 2) / 5 + d - 1;
		long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
		return era * 146097 + doe;
	}

	private static final long BASE = daysFromCivil(1899, 12, 31);

	/** Julian day of a year, month and day; months and days out of range carry over. */
	public static int iymdjl(int year, int month, int day) {
		int y = year + Math.floorDiv(month - 1, 12);
		int m = Math.floorMod(month - 1, 12) + 1;
		return (int)(daysFromCivil(y, m, 1) - BASE) + day - 1;
	}

	public static int Hec_iymdjl(int year, int month, int day) {
		return iymdjl(year, month, day);
	}

	/** Year, month and day of a julian day into ymd; returns 0. */
	public static int jliymd(int julian, int[] ymd) {
		long z = julian + BASE;
		long era = Math.floorDiv(z, 146097);
		long doe = z - era * 146097;
		long yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365;
		long doy = doe - (365 * yoe + yoe / 4 - yoe / 100);
		long mp = (5 * doy + 2) / 153;
		long d = doy - (153 * mp + 2) / 5 + 1;
		long m = mp < 10 ? mp + 3 : mp - 9;
		long y = yoe + era * 400 + (m <= 2 ? 1 : 0);
		ymd[0] = (int)y;
		ymd[1] = (int)m;
		ymd[2] = (int)d;
		return 0;
	}

	/** The date of a julian day in a style of HecTime (4: 01Jan2000, 7: 01 Jan 2000, else 1 January 2000; +100 upper case). */
	public static String juldat(int julian, int style) {
		int[] ymd = new int[3];
		jliymd(julian, ymd);
		String month = HecTime.MONTHS[ymd[1] - 1];
		String day = ymd[2] < 10 ? "0" + ymd[2] : Integer.toString(ymd[2]);
		String year = Integer.toString(ymd[0]);
		String s;
		switch (style % 100) {
			case 4: s = day + month.substring(0, 3) + year; break;
			case 7: s = day + " " + month.substring(0, 3) + " " + year; break;
			default: s = ymd[2] + " " + month + " " + year;
		}
		return style >= 100 ? s.toUpperCase() : s;
	}

	public static String Hec_juldat(int julian, int style) {
		return juldat(julian, style);
	}

	/** The E part of a regular interval in minutes; status[0] is 0, or -1 for no such interval. */
	public static String getEPartFromInterval(int intervalMinutes, int[] status) {
		for (int i = 0; i < E_PART_MINUTES.length; i++) {
			if (E_PART_MINUTES[i] == intervalMinutes) {
				status[0] = 0;
				return E_PARTS[i];
			}
		}
		status[0] = -1;
		return "";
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
