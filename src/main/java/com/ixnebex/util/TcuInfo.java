package com.ixnebex.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Terms and conditions of use: their text and its MIME type (text/html or text/plain).
 */
public class TcuInfo
{
	private final String mimeType;
	private final String text;

	public TcuInfo(String mimeType, String text)
	{
		this.mimeType = mimeType;
		this.text = text;
	}

	/**
	 * The terms held by the class path resource (HTML when its name ends in .htm or .html); null
	 * when there is no such resource.
	 */
	public static TcuInfo load(String resource)
	{
		InputStream is = TcuInfo.class.getClassLoader().getResourceAsStream(resource);
		if (is == null)
			return null;
		try
		{
			String text = new String(is.readAllBytes(), StandardCharsets.UTF_8);
			is.close();
			String lower = resource.toLowerCase();
			return new TcuInfo(lower.endsWith(".htm") || lower.endsWith(".html") ? "text/html" : "text/plain", text);
		}
		catch (IOException e)
		{
			System.out.println("load:can't read " + resource + " " + e);
			return null;
		}
	}

	public String getMimeType()
	{
		return mimeType;
	}

	public String getText()
	{
		return text;
	}
}
