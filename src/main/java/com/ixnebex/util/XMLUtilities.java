package com.ixnebex.util;

import com.ixnebex.io.RmaFile;

import hec.map.WorldPt;
import hec.util.Util;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringReader;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.InputSource;

import rma.util.RMAIO;

/**
 * Reading and writing XML documents and the values the Browser keeps in them.
 */
public class XMLUtilities
{
	private XMLUtilities()
	{
	}

	/** The document read (external entities resolve to nothing); null when it can't be read. */
	public static Document loadDocument(BufferedReader reader)
	{
		if (reader == null)
			return null;
		SAXBuilder builder = new SAXBuilder();
		builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		try
		{
			return builder.build(reader);
		}
		catch (JDOMException e)
		{
			System.out.println("loadDocument:bad XML " + e);
		}
		catch (IOException e)
		{
			System.out.println("loadDocument:can't read " + e);
		}
		finally
		{
			try
			{
				reader.close();
			}
			catch (IOException e)
			{
			}
		}
		return null;
	}

	/** Writes the document to the file; false when it can't. */
	public static boolean saveDocument(Document document, RmaFile file)
	{
		BufferedWriter writer = file == null ? null : file.getBufferedWriter();
		if (writer == null || document == null)
			return false;
		try
		{
			XMLOutputter out = new XMLOutputter(Format.getPrettyFormat());
			out.output(document, writer);
			writer.close();
			return true;
		}
		catch (IOException e)
		{
			System.out.println("saveDocument:can't write " + file + " " + e);
			return false;
		}
		finally
		{
			try
			{
				writer.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	public static double getAttributeValueAsDouble(Element element, String name, double def)
	{
		return RMAIO.parseDouble(element == null ? null : element.getAttributeValue(name), def);
	}

	public static int getAttributeValueAsInt(Element element, String name, int def)
	{
		return Util.parseInt(element == null ? null : element.getAttributeValue(name), def);
	}

	/** Writes the point as the attributes e and n. */
	public static void saveWorldPt(Element element, WorldPt pt)
	{
		element.setAttribute("e", String.valueOf(pt.e));
		element.setAttribute("n", String.valueOf(pt.n));
	}

	/** The point saveWorldPt wrote; an undefined point when there is none. */
	public static WorldPt loadWorldPt(Element element)
	{
		WorldPt pt = new WorldPt();
		if (element.getAttribute("e") != null && element.getAttribute("n") != null)
		{
			pt.e = getAttributeValueAsDouble(element, "e", pt.e);
			pt.n = getAttributeValueAsDouble(element, "n", pt.n);
		}
		return pt;
	}

	/** Writes the window's place and size as the attributes x, y, width and height. */
	public static void saveWindowSizeAndLocation(Element element, Window window)
	{
		element.setAttribute("x", String.valueOf(window.getX()));
		element.setAttribute("y", String.valueOf(window.getY()));
		element.setAttribute("width", String.valueOf(window.getWidth()));
		element.setAttribute("height", String.valueOf(window.getHeight()));
	}

	/** Gives the window the place and size saveWindowSizeAndLocation wrote. */
	public static void setWindowSizeAndLocation(Element element, Window window)
	{
		if (element == null || window == null)
			return;
		int w = getAttributeValueAsInt(element, "width", window.getWidth());
		int h = getAttributeValueAsInt(element, "height", window.getHeight());
		window.setBounds(getAttributeValueAsInt(element, "x", window.getX()),
			getAttributeValueAsInt(element, "y", window.getY()), w, h);
	}
}
