package com.ixnebex.client;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;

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
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Saves the layout of a BrowserFrame, using xml
 */
public class BrowserLayout 
{
	//frame this layout is for
	private transient BrowserFrame frame;
	//name of file layout is in
	private String layoutName;
	//xml document used to write layout
	private Document document;

	/**
	 * Sets layout name and target frame
	 * @param frame frame to save layout of
	 * @param layoutName name of the layout file
	 */
	public BrowserLayout(BrowserFrame frame, String layoutName)
	{
		this.layoutName = layoutName;
		this.frame = frame;
		// The document is filled from the frame right here, so a save writes the frame state as it
		// was when this object was built, not when saveLayout runs. A null frame fails at this
		// point.
		buildLayout();
	}

	/**
	 * Builds an xml document from the frame's state
	 */
	protected void buildLayout()
	{
		Element rootElement = new Element("root");
		document = new Document(rootElement);
		// saveState writes the frame's state under the root element; this snapshot stays in
		// document until a successful loadLayout replaces it.
		frame.saveState(rootElement);
	}

	/**
	 * Saves the document to the layout file
	 * @return whether save completed
	 */
	public synchronized boolean saveLayout()
	{
		RmaFile fh = FileManagerImpl.getFileManager().getFile(layoutName);
		BufferedWriter out = fh.getBufferedWriter();
		if (out == null)
		{
			System.out.println("saveLayout:failed to get writer for " + layoutName);
			return false;
		}
		System.out.println("saveLayout:writing " + layoutName);

		XMLOutputter fmt = new XMLOutputter();
		fmt.setFormat(Format.getPrettyFormat());
		try {
			// Writes whatever document holds now: the construction snapshot, or the last document
			// that loaded successfully.
			fmt.output(document, out);
		} catch (IOException x)
		{
			System.out.println("saveLayout:IOException occurred writing to "
					+ layoutName + " Error:" + x);
			x.printStackTrace(System.out);
			return false;
		} finally {
			// The writer is closed on both success and failure; an error while closing is ignored
			// and does not change the result.
			try{out.close();} catch (IOException x) {}
		}
		return true;
	}

	/**
	 * Loads this layout from disk
	 * @return whether load completed
	 */
	public synchronized boolean loadLayout()
	{
		RmaFile fh = FileManagerImpl.getFileManager().getFile(layoutName);
		if (!fh.exists())
		{
			System.out.println("loadLayout:Layout File " + layoutName + " doesn't exist");
			return false;
		}
		BufferedReader in = fh.getBufferedReader();
		if (in == null)
		{
			System.out.println("loadLayout:failed to get reader for " + layoutName);
			return false;
		}
		SAXBuilder bld = new SAXBuilder();
		// external entities are resolved to nothing
		bld.setEntityResolver(new EntityResolver()
		{
			// Every DTD or entity reference expands to empty input, so parsing never opens files
			// or network resources named in the layout XML.
			public InputSource resolveEntity(String publicId, String systemId)
			{
				return new InputSource(new StringReader(""));
			}
		});
		try{
			// document is only replaced when parsing succeeds; on any caught failure the previous
			// document is kept.
			document = bld.build(in);
		} catch (JDOMException x) 
		{
			System.out.println("loadLayout:JDOMException occurred reading "
					+ layoutName + "Error:" + x);
			x.printStackTrace();
			return false;
		} catch (NullPointerException x)
		{
			System.out.println("loadLayout:NullPointerException occurred reading "
					+ layoutName + "Error:" + x);
			x.printStackTrace();
			return false;
		} catch (IOException x)
		{
			System.out.println("loadLayout:IOException occurred reading "
					+ layoutName + "Error:" + x);
			x.printStackTrace(System.out);
			return false;
		}finally{
			if (in != null) try
			{
				in.close();
			} catch (IOException x) 
			{}
		}
		return true;
	}
	
	/**
	 * Restores a gui from a previously saved layout
	 */
	public boolean restoreLayout()
	{
		if (frame == null)
			return false;
		// Applies the loaded document after a successful loadLayout, otherwise the snapshot taken
		// at construction.
		frame.loadState(document);
		return true;
	}
}
