package hec.importExport.shef;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes time series as SHEF messages. LoadParam reads the parameter file (PE code in columns
 * 1-2, Part C 4-28, units 30-37, type 39-46, factor 48-57: a stored value is the SHEF value
 * times the factor) and the sensor file (gage 1-8, PE 9-10, interval in minutes 12-15, Part A
 * 17-32, Part B 34-49, Part F 51-66; Part B defaults to the gage). ToShef then writes a series as
 * .E messages (regular data of up to a day's interval) or .A messages, lines starting with '*'
 * in either file being comments. Messages go to a unit opened with Heclib.fortranOpen, remarks
 * to the log unit.
 */
public class Sheflib
{
	/** Values a line of an .E message holds. */
	static final int VALUES_PER_LINE = 10;

	/** PE code, Part C, units, type, factor. */
	static List<String[]> parameters = new ArrayList<String[]>();
	/** Gage, PE code, interval, Part A, Part B, Part F. */
	static List<String[]> sensors = new ArrayList<String[]>();

	/** Reads the parameter and sensor files; returns 0, or -1 if either can't be read. */
	public static int LoadParam(int logUnit, String parameterFile, String sensorFile)
	{
		parameters.clear();
		sensors.clear();
		try {
			for (String line : lines(parameterFile))
				parameters.add(new String[] {column(line, 1, 2).toUpperCase(), column(line, 4, 28),
						column(line, 30, 37), column(line, 39, 46), column(line, 48, 57)});
			for (String line : lines(sensorFile)) {
				String gage = column(line, 1, 8).toUpperCase();
				String b = column(line, 34, 49);
				sensors.add(new String[] {gage, column(line, 9, 10).toUpperCase(), column(line, 12, 15),
						column(line, 17, 32), b.length() > 0 ? b : gage, column(line, 51, 66)});
			}
		}
		catch (IOException e) {
			log(" SHEF: cannot read parameters: " + e.getMessage(), logUnit);
			return -1;
		}
		return 0;
	}

	/**
	 * Writes the first n values of a series (times in minutes, interval in minutes, 0 if
	 * irregular; -901 marks a missing value) to the unit. Returns the number of values written,
	 * or -1 if no PE code is known for its Part C.
	 */
	public static int ToShef(int unit, int logUnit, String pathname, int interval, float[] values, int[] times,
			int n, String units)
	{
		DSSPathname path = new DSSPathname(pathname);
		String[] parameter = null;
		for (String[] p : parameters) {
			if (p[1].equalsIgnoreCase(path.cPart())) {
				parameter = p;
				break;
			}
		}
		if (parameter == null) {
			log(" SHEF: no PE code for Part C " + path.cPart() + ", " + pathname + " not written", logUnit);
			return -1;
		}
		if (units != null && parameter[2].length() > 0 && !parameter[2].equalsIgnoreCase(units))
			log(" SHEF: " + pathname + " is in " + units + ", the parameter file gives " + parameter[2], logUnit);
		String pe = parameter[0];
		String station = path.bPart();
		for (String[] s : sensors) {
			int sensorInterval = s[2].length() > 0 ? Integer.parseInt(s[2]) : 0;
			if (s[1].equals(pe) && s[3].equalsIgnoreCase(path.aPart()) && s[4].equalsIgnoreCase(path.bPart())
					&& s[5].equalsIgnoreCase(path.fPart()) && sensorInterval == interval) {
				station = s[0];
				break;
			}
		}
		station = station.toUpperCase();
		double factor = 1.0;
		if (parameter[4].length() > 0)
			factor = Double.parseDouble(parameter[4]);
		String increment = increment(interval);
		int i = 0;
		while (i < n) {
			int day = dayOf(times[i]);
			if (increment == null) {
				Heclib.fortranWrite(".A " + station + " " + date(day) + " Z DH" + hourMinutes(times[i] - day * 1440)
						+ "/" + pe + " " + value(values[i], factor), unit);
				i++;
				continue;
			}
			// one .E message a day, with continuation lines of VALUES_PER_LINE values
			StringBuilder line = new StringBuilder(".E " + station + " " + date(day) + " Z DH"
					+ hourMinutes(times[i] - day * 1440) + "/" + pe + "/" + increment);
			int onLine = 0;
			int continuation = 0;
			int last = times[i];
			do {
				if (onLine == VALUES_PER_LINE) {
					Heclib.fortranWrite(line.toString(), unit);
					continuation = continuation % 99 + 1;
					line = new StringBuilder(".E" + continuation + " ");
					onLine = 0;
				}
				else
					line.append('/');
				line.append(value(values[i], factor));
				onLine++;
				last = times[i];
				i++;
			} while (i < n && dayOf(times[i]) == day && times[i] - last == interval);
			Heclib.fortranWrite(line.toString(), unit);
		}
		log(" SHEF: " + n + " values of " + pathname + " written as " + station + " " + pe, logUnit);
		return n;
	}

	/** The DI code of a regular interval a .E message can carry, or null. */
	static String increment(int interval)
	{
		if (interval <= 0 || interval > 1440)
			return null;
		if (interval % 1440 == 0)
			return String.format("DID%02d", interval / 1440);
		if (interval % 60 == 0)
			return String.format("DIH%02d", interval / 60);
		return String.format("DIN%02d", interval);
	}

	/** The day (0 is 31 Dec 1899) a time stamp belongs to; its midnight end is hour 24 of it. */
	static int dayOf(int minutes)
	{
		return Math.floorDiv(minutes - 1, 1440);
	}

	static String date(int day)
	{
		HecTime t = new HecTime(day * 1440, HecTime.MINUTE_INCREMENT);
		t.addMinutes(720);
		return String.format("%04d%02d%02d", t.year(), t.month(), t.day());
	}

	static String hourMinutes(int minutes)
	{
		return String.format("%02d%02d", minutes / 60, minutes % 60);
	}

	/** The SHEF text of a stored value: the value divided by the factor, "M" if missing. */
	static String value(float v, double factor)
	{
		if (v == -901f || v == -902f || v == -Float.MAX_VALUE)
			return "M";
		String s = Double.toString(Math.round(v / factor * 10000.0) / 10000.0);
		return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
	}

	static List<String> lines(String fileName) throws IOException
	{
		List<String> lines = new ArrayList<String>();
		BufferedReader in = new BufferedReader(new FileReader(fileName));
		try {
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0 && !line.startsWith("*"))
					lines.add(line);
			}
		}
		finally {
			in.close();
		}
		return lines;
	}

	static String column(String line, int first, int last)
	{
		if (line.length() < first)
			return "";
		return line.substring(first - 1, Math.min(last, line.length())).trim();
	}

	static void log(String text, int unit)
	{
		Heclib.fortranWrite(text, unit);
	}
}
