package rma.util;

import java.util.NoSuchElementException;

/**
 * Splits a line at delimiter characters like StringTokenizer, but keeps the empty tokens between
 * adjacent delimiters: "a,,b" gives "a", "" and "b".
 */
public class rmaTokenizer
{
	private final String text;
	private final String delims;
	private final boolean returnDelims;
	private int pos = 0;
	private boolean delimNext = false;

	/**
	 * @param returnDelims also return each delimiter as a token of its own
	 */
	public rmaTokenizer(String text, String delims, boolean returnDelims)
	{
		this.text = text;
		this.delims = delims;
		this.returnDelims = returnDelims;
	}

	public boolean hasMoreTokens()
	{
		return pos <= text.length();
	}

	public String nextToken()
	{
		if(pos > text.length())
			throw new NoSuchElementException();
		if(delimNext)
		{
			delimNext = false;
			return text.substring(pos - 1, pos);
		}
		int end = pos;
		while(end < text.length() && delims.indexOf(text.charAt(end)) < 0)
			end++;
		String token = text.substring(pos, end);
		pos = end + 1;
		delimNext = returnDelims && end < text.length();
		return token;
	}
}
