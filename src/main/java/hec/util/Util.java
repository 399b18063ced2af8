package hec.util;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Small helpers: message time stamps, lenient integer parsing and opening a file with the program
 * the desktop associates with it.
 */
public class Util
{
	private Util()
	{
	}

	/** A new format for message times, date and time to the second. */
	public static SimpleDateFormat getSdfMsgTimeSecObj()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	/** The time now, in UTC, in the message time format. */
	public static String msgTimeSecUTC()
	{
		SimpleDateFormat f = getSdfMsgTimeSecObj();
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date());
	}

	/** The integer in the text, or def when there is none. */
	public static int parseInt(String s, int def)
	{
		if (s == null)
			return def;
		try
		{
			return Integer.parseInt(s.trim());
		}
		catch (NumberFormatException e)
		{
			return def;
		}
	}

	/** Opens the file with its associated program. */
	public static void runProcess(String path) throws IOException
	{
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
		{
			Desktop.getDesktop().open(new File(path));
			return;
		}
		String os = System.getProperty("os.name").toLowerCase();
		String[] cmd = os.startsWith("windows") ? new String[] {"cmd.exe", "/c", "start", "", path}
				: os.startsWith("mac") ? new String[] {"open", path} : new String[] {"xdg-open", path};
		Runtime.getRuntime().exec(cmd);
	}
}
