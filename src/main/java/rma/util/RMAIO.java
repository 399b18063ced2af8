package rma.util;

import java.awt.Color;
import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * Static text, number and path helpers. Numbers that can't be parsed come back as the undefined
 * values of RMAConst unless a default is given.
 */
public class RMAIO
{
	public static final int WIN95 = 0;
	public static final int WINNT = 1;
	public static final int UNIX = 2;

	private RMAIO()
	{
	}

	/** Writes one line; errors are printed. */
	public static boolean fout(BufferedWriter bw, String s)
	{
		try
		{
			bw.write(s);
			bw.newLine();
			return true;
		}
		catch(IOException e)
		{
			System.out.println("RMAIO.fout: " + e);
			return false;
		}
	}

	/** The text before the first separator, trimmed ("a=b" gives "a"); the whole line if none. */
	public static String getType(String line, String sep)
	{
		if(line == null)
			return "";
		int i = line.indexOf(sep);
		return (i < 0 ? line : line.substring(0, i)).trim();
	}

	/** The text after the first separator, trimmed ("a=b" gives "b"); "" if none. */
	public static String getParam(String line, String sep)
	{
		if(line == null)
			return "";
		int i = line.indexOf(sep);
		return i < 0 ? "" : line.substring(i + sep.length()).trim();
	}

	public static double parseDouble(String s)
	{
		return parseDouble(s, RMAConst.UNDEF_DOUBLE);
	}

	public static double parseDouble(String s, double def)
	{
		if(s == null)
			return def;
		try
		{
			return Double.parseDouble(s.trim());
		}
		catch(NumberFormatException e)
		{
			return def;
		}
	}

	public static double parseDouble(Object o)
	{
		return parseDouble(o == null ? null : o.toString());
	}

	public static float parseFloat(String s)
	{
		return parseFloat(s, RMAConst.UNDEF_FLOAT);
	}

	public static float parseFloat(String s, float def)
	{
		double d = parseDouble(s, Double.NaN);
		return Double.isNaN(d) ? def : (float)d;
	}

	public static int parseInt(String s)
	{
		return parseInt(s, RMAConst.UNDEF_INT);
	}

	/** Decimal text is truncated ("12.7" gives 12); anything else gives the default. */
	public static int parseInt(String s, int def)
	{
		if(s == null)
			return def;
		s = s.trim();
		try
		{
			return Integer.parseInt(s.startsWith("+") ? s.substring(1) : s);
		}
		catch(NumberFormatException e)
		{
			double d = parseDouble(s, Double.NaN);
			return (Double.isNaN(d) || Double.isInfinite(d)) ? def : (int)d;
		}
	}

	public static int parseInt(Object o)
	{
		return parseInt(o == null ? null : o.toString());
	}

	public static long parseLong(String s)
	{
		return parseLong(s, RMAConst.UNDEF_LONG);
	}

	public static long parseLong(String s, long def)
	{
		if(s == null)
			return def;
		try
		{
			return Long.parseLong(s.trim());
		}
		catch(NumberFormatException e)
		{
			return def;
		}
	}

	/** Table text of a number: "" for an undefined value, no trailing ".0" for whole numbers. */
	public static String toTable(double d)
	{
		if(!RMAConst.isValidValue(d))
			return "";
		if(d == Math.rint(d) && Math.abs(d) < 1e15)
			return Long.toString((long)d);
		return Double.toString(d);
	}

	public static String toTable(int i)
	{
		return RMAConst.isValidValue(i) ? Integer.toString(i) : "";
	}

	public static String toTable(long l)
	{
		return RMAConst.isValidValue(l) ? Long.toString(l) : "";
	}

	public static String toTable(Object o)
	{
		return o == null ? "" : o.toString();
	}

	public static String toString(double d)
	{
		return toTable(d);
	}

	public static String toString(float f)
	{
		return RMAConst.isValidValue(f) ? toTable((double)f) : "";
	}

	public static String toString(int i)
	{
		return toTable(i);
	}

	/** The value with exactly the given number of decimals ("1.5", 2 gives "1.50"). */
	public static String setPrecision(double d, int decimals)
	{
		if(!RMAConst.isValidValue(d))
			return "";
		return format(d, decimals, decimals);
	}

	/** The value rounded to at most the given number of decimals, trailing zeros dropped. */
	public static String setPrecision2(double d, int decimals)
	{
		if(!RMAConst.isValidValue(d))
			return "";
		return format(d, 0, decimals);
	}

	private static String format(double d, int min, int max)
	{
		DecimalFormat df = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
		df.setMinimumFractionDigits(Math.max(0, min));
		df.setMaximumFractionDigits(Math.max(0, max));
		String s = df.format(d);
		return s.startsWith("-") && Double.parseDouble(s) == 0 ? s.substring(1) : s;
	}

	public static double round(double d, int decimals)
	{
		double f = Math.pow(10, decimals);
		return Math.round(d * f) / f;
	}

	public static void postError(Component parent, String msg)
	{
		JOptionPane.showMessageDialog(parent, msg, "Error", JOptionPane.ERROR_MESSAGE);
	}

	public static void postWarning(Component parent, String msg)
	{
		JOptionPane.showMessageDialog(parent, msg, "Warning", JOptionPane.WARNING_MESSAGE);
	}

	private static int lastSeparator(String path)
	{
		return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
	}

	/** The folder part of a path, without its trailing separator; "" if there is none. */
	public static String getDirectoryFromPath(String path)
	{
		if(path == null)
			return null;
		int i = lastSeparator(path);
		return i < 0 ? "" : path.substring(0, i);
	}

	public static String getFileFromPath(String path)
	{
		if(path == null)
			return null;
		return path.substring(lastSeparator(path) + 1);
	}

	/** The extension with its dot (".dss"), or "" if the file name has none. */
	public static String getFileExtension(String path)
	{
		if(path == null)
			return "";
		String name = getFileFromPath(path);
		int i = name.lastIndexOf('.');
		return i < 0 ? "" : name.substring(i);
	}

	public static String getFileNameNoExtension(String path)
	{
		if(path == null)
			return null;
		String name = getFileFromPath(path);
		int i = name.lastIndexOf('.');
		return i < 0 ? name : name.substring(0, i);
	}

	public static String getPathNoExtension(String path)
	{
		if(path == null)
			return null;
		return path.substring(0, path.length() - getFileExtension(path).length());
	}

	/** True for an absolute path, a Windows drive path or a UNC path. */
	public static boolean isFullPath(String path)
	{
		if(path == null || path.length() == 0)
			return false;
		if(path.startsWith("/") || path.startsWith("\\"))
			return true;
		return path.length() > 1 && path.charAt(1) == ':' && Character.isLetter(path.charAt(0));
	}

	private static String normalize(String path)
	{
		String p = path.replace('\\', '/');
		while(p.length() > 1 && p.endsWith("/"))
			p = p.substring(0, p.length() - 1);
		try
		{
			p = new File(p).getCanonicalPath().replace('\\', '/');
		}
		catch(IOException e)
		{
			p = new File(p).getAbsolutePath().replace('\\', '/');
		}
		return getOSType() == UNIX ? p : p.toLowerCase();
	}

	/** Paths naming the same file, whatever their separators (case too, off Unix). */
	public static boolean pathsEqual(String p1, String p2)
	{
		if(p1 == null || p2 == null)
			return p1 == p2;
		return normalize(p1).equals(normalize(p2));
	}

	/** True when path lies in the folder dir or below it. */
	public static boolean isRelativePathTo(String dir, String path)
	{
		if(dir == null || path == null)
			return false;
		String d = normalize(dir);
		String p = normalize(path);
		return p.startsWith(d.endsWith("/") ? d : d + "/");
	}

	/** The path of fullPath relative to the folder base, or fullPath if it is not below it. */
	public static String getRelativePath(String base, String fullPath)
	{
		if(!isRelativePathTo(base, fullPath))
			return fullPath;
		String d = normalize(base);
		String rel = normalize(fullPath).substring(d.length() + (d.endsWith("/") ? 0 : 1));
		if(getOSType() != UNIX)
			rel = fullPath.replace('\\', '/').substring(fullPath.length() - rel.length());
		return rel.replace('/', File.separatorChar);
	}

	/**
	 * Replaces each $NAME (ended by a separator or the end) with the system property or
	 * environment variable of that name; unknown names are left as they are.
	 */
	public static String parsePathName(String path)
	{
		if(path == null)
			return null;
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while(i < path.length())
		{
			char c = path.charAt(i);
			if(c != '$')
			{
				sb.append(c);
				i++;
				continue;
			}
			int j = i + 1;
			while(j < path.length() && path.charAt(j) != '/' && path.charAt(j) != '\\')
				j++;
			String name = path.substring(i + 1, j);
			String value = name.length() == 0 ? null : System.getProperty(name);
			if(value == null)
				value = System.getenv(name);
			sb.append(value == null ? path.substring(i, j) : value);
			i = j;
		}
		return sb.toString();
	}

	/** A name typed by a user turned into a file name: characters no file system allows become "_". */
	public static String userNameToFileName(String name)
	{
		if(name == null)
			return null;
		StringBuilder sb = new StringBuilder(name.length());
		for(int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);
			sb.append(("\\/:*?\"<>| \t".indexOf(c) >= 0 || c < 32) ? '_' : c);
		}
		return sb.toString();
	}

	/** 0 Windows 95/98/ME, 1 other Windows, 2 anything else (Unix). */
	public static int getOSType()
	{
		String os = System.getProperty("os.name", "").toLowerCase();
		if(os.startsWith("windows"))
			return (os.contains("95") || os.contains("98") || os.contains("me")) ? WIN95 : WINNT;
		return UNIX;
	}

	/** 1 for Java 1.1, 2 for Java 2 (1.2) and later. */
	public static int getJavaVersion()
	{
		String v = System.getProperty("java.version", "1.2");
		return v.startsWith("1.0") || v.startsWith("1.1") ? 1 : 2;
	}

	/** The library build and date from the rma jar's manifest; elements are null when unknown. */
	public static String[] getVersionStamp()
	{
		Package p = RMAIO.class.getPackage();
		if(p == null)
			return new String[2];
		return new String[] {p.getSpecificationVersion(), p.getImplementationVersion()};
	}

	public static String getSystemHomeDirectory()
	{
		return System.getProperty("CWMS_HOME");
	}

	/** Multi-line text as HTML: lines joined with &lt;br&gt;. */
	public static String toHtmlString(String s)
	{
		if(s == null)
			return null;
		if(s.startsWith("<html>"))
			return s;
		return "<html>" + s.replace("\n", "<br>") + "</html>";
	}

	public static String removeChar(String s, char c)
	{
		if(s == null)
			return null;
		StringBuilder sb = new StringBuilder(s.length());
		for(int i = 0; i < s.length(); i++)
			if(s.charAt(i) != c)
				sb.append(s.charAt(i));
		return sb.toString();
	}

	public static String removeNonPrintable(String s)
	{
		if(s == null)
			return null;
		StringBuilder sb = new StringBuilder(s.length());
		for(int i = 0; i < s.length(); i++)
			if(s.charAt(i) >= 32 && s.charAt(i) != 127)
				sb.append(s.charAt(i));
		return sb.toString();
	}

	/** Replaces every occurrence of a text. */
	public static String replace(String s, String from, String to)
	{
		if(s == null || from == null || from.length() == 0)
			return s;
		return s.replace(from, to == null ? "" : to);
	}

	/** Splits at blanks, keeping text in double quotes as one argument (without the quotes). */
	public static String[] parseStringWithQuotes(String line)
	{
		ArrayList list = new ArrayList();
		StringBuilder cur = null;
		boolean quoted = false;
		for(int i = 0; i < line.length(); i++)
		{
			char c = line.charAt(i);
			if(c == '"')
			{
				quoted = !quoted;
				if(cur == null)
					cur = new StringBuilder();
			}
			else if(Character.isWhitespace(c) && !quoted)
			{
				if(cur != null)
					list.add(cur.toString());
				cur = null;
			}
			else
			{
				if(cur == null)
					cur = new StringBuilder();
				cur.append(c);
			}
		}
		if(cur != null)
			list.add(cur.toString());
		return (String[])list.toArray(new String[list.size()]);
	}

	/** An rmi URL with its host name replaced by the host's IP address. */
	public static String getIPUrl(String url)
	{
		if(url == null)
			return null;
		int start = url.indexOf("//");
		start = start < 0 ? 0 : start + 2;
		int end = start;
		while(end < url.length() && url.charAt(end) != ':' && url.charAt(end) != '/')
			end++;
		if(end == start)
			return url;
		try
		{
			String ip = InetAddress.getByName(url.substring(start, end)).getHostAddress();
			return url.substring(0, start) + ip + url.substring(end);
		}
		catch(IOException e)
		{
			return url;
		}
	}

	/** "r,g,b" */
	public static String getRGBString(Color c)
	{
		if(c == null)
			return "";
		return c.getRed() + "," + c.getGreen() + "," + c.getBlue();
	}

	public static Color parseRGBString(String s)
	{
		if(s == null)
			return null;
		StringTokenizer st = new StringTokenizer(s, ", ");
		try
		{
			int r = Integer.parseInt(st.nextToken());
			int g = Integer.parseInt(st.nextToken());
			int b = Integer.parseInt(st.nextToken());
			return new Color(r, g, b);
		}
		catch(RuntimeException e)
		{
			return null;
		}
	}

	public static String color2String(Color c)
	{
		return rma.awt.RmaColor.color2String(c);
	}

	public static Color parseColorString(String s)
	{
		return rma.awt.RmaColor.parseColorString(s);
	}
}
