package hms.util;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a model file ("Key: value ... End:" blocks) as XML for reports. The root element is
 * Report; each block becomes an element named by its first key, with that key's value as its
 * name attribute and one child element per other key, named by the key without spaces.
 */
public class XmlWriter
{
	/**
	 * Writes the XML of the model file modelPath to xmlPath. An existing XML file is kept unless
	 * overwrite is set. Returns the number of blocks written, or -1 on error.
	 */
	public static int writeXml(String modelPath, String xmlPath, boolean overwrite)
	{
		if (!overwrite && new File(xmlPath).exists()) return 0;
		List blocks = readBlocks(modelPath);
		if (blocks == null) return -1;
		return write(blocks, modelPath, xmlPath);
	}

	/** Reads every block of a model file, each a list of ParameterEntry; null if unreadable. */
	static List readBlocks(String modelPath)
	{
		List blocks = new ArrayList();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(modelPath));
			List entries = new ArrayList();
			while (HmsUtil.readKeyValueRecords(reader, entries, true, true) > 0) {
				blocks.add(new ArrayList(entries));
			}
		}
		catch (IOException e) {
			ErrorProcessor.notifyError("Cannot read " + modelPath, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}
		finally {
			try {
				if (reader != null) reader.close();
			}
			catch (IOException ignored) {
			}
		}
		return blocks;
	}

	/** Writes the given blocks under a Report root whose source attribute names the model file. */
	static int write(List blocks, String source, String xmlPath)
	{
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("Report");
			root.setAttribute("source", new File(source).getName());
			doc.appendChild(root);
			for (int i = 0; i < blocks.size(); i++) {
				List entries = (List) blocks.get(i);
				if (entries.isEmpty()) continue;
				ParameterEntry head = (ParameterEntry) entries.get(0);
				Element block = doc.createElement(head.key);
				block.setAttribute("name", head.value);
				for (int j = 1; j < entries.size(); j++) {
					ParameterEntry entry = (ParameterEntry) entries.get(j);
					if (entry.key.equalsIgnoreCase("end")) continue;
					Element child = doc.createElement(entry.key);
					child.setTextContent(entry.value);
					block.appendChild(child);
				}
				root.appendChild(block);
			}
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(doc), new StreamResult(new File(xmlPath)));
			return blocks.size();
		}
		catch (ParserConfigurationException | TransformerException e) {
			ErrorProcessor.notifyError("Cannot write " + xmlPath + ": " + e.getMessage(), ErrorLevel.ERROR,
				ErrorDestination.DISPLAYLIST);
			return -1;
		}
	}
}
