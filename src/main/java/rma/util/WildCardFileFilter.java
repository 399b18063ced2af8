package rma.util;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;

/**
 * Accepts file names matching a pattern with the wild cards * (any text) and ? (one character),
 * ignoring case; folders are accepted too unless turned off.
 */
public class WildCardFileFilter implements FilenameFilter, Serializable
{
	private final String pattern;
	private boolean acceptDirectories = true;

	public WildCardFileFilter(String pattern)
	{
		this.pattern = pattern;
	}

	public void setAcceptDirectories(boolean accept)
	{
		acceptDirectories = accept;
	}

	@Override
	public boolean accept(File dir, String name)
	{
		if(dir != null && new File(dir, name).isDirectory())
			return acceptDirectories;
		return match(pattern, name);
	}

	/** Whether the text matches the pattern, ignoring case; a null text never matches. */
	public static boolean match(String pattern, String text)
	{
		if(text == null)
			return false;
		if(pattern == null)
			return true;
		return match(pattern.toLowerCase(), 0, text.toLowerCase(), 0);
	}

	private static boolean match(String p, int pi, String t, int ti)
	{
		while(pi < p.length())
		{
			char c = p.charAt(pi);
			if(c == '*')
			{
				while(pi < p.length() && p.charAt(pi) == '*')
					pi++;
				if(pi == p.length())
					return true;
				for(int k = ti; k <= t.length(); k++)
					if(match(p, pi, t, k))
						return true;
				return false;
			}
			if(ti >= t.length() || (c != '?' && c != t.charAt(ti)))
				return false;
			pi++;
			ti++;
		}
		return ti == t.length();
	}
}
