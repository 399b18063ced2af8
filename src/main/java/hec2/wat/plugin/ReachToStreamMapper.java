/*
 * Keeps, for each model alternative, a map from reach name to the stream and station range that
 * reach lies on, and stores it as XML. setProject points the mapper at the project's
 * hms/reachMapping.xml, clears the maps and reloads them through loadDocument. save writes the
 * same structure back, but only once a file has been set and the object is flagged modified. The
 * XML nests ReachToStream elements under one ModelAltMap per alternative, inside a
 * ReachToStreamMap root.
 */
package hec2.wat.plugin;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.util.XMLUtilities;

import hec.lang.NamedType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;

public class ReachToStreamMapper extends NamedType {
	private RmaFile file;
	/**
	 * Each inner Map goes from reach name to Reach2StreamInfo.
	 */
	private Map mappings = new HashMap(); // ModelAlternative Key, Map values

	
	/**
	 * Rebuilds the whole document from the in-memory maps and writes it over the file, so entries
	 * removed from the maps also disappear on disk.
	 */
	public void save() {
		if(file == null) {
			return;
		}
		if(!isModified()) {
			return;
		}
		Iterator iter = mappings.keySet().iterator();
		Element root = new Element("ReachToStreamMap");
		while(iter.hasNext()) {
			String modelAlt = (String)iter.next();
			Element altElement = new Element("ModelAltMap");
			altElement.setAttribute("ModelAlternative", modelAlt);
			root.addContent(altElement);
			Map aMap = (Map)mappings.get(modelAlt);
			Iterator iter2 = aMap.keySet().iterator();
			while(iter2.hasNext()) {
				String reachName = (String)iter2.next();
				Reach2StreamInfo info = (Reach2StreamInfo)aMap.get(reachName);
				// A reach mapped to null is left out of the file.
				if(info == null) {
					continue;
				}
				Element element = new Element("ReachToStream");
				element.setAttribute("Reach", reachName);
				element.setAttribute("Stream", info.streamName);
				element.setAttribute("UpstreamStation", String.valueOf(info.upstreamStation));
				element.setAttribute("DownstreamStation", String.valueOf(info.downstreamStation));
				altElement.addContent(element);
			}
		}
		Document doc = new Document(root);
		boolean success = XMLUtilities.saveDocument(doc, file);
		// The modified flag is cleared only when the write succeeds, so a failed save is tried
		// again by the next call.
		if(success) {
			setModified(false);
		}
	}
	
	public void setProject(Project project) {
		String filename = project.getProjectDirectory() + "/hms/reachMapping.xml";
		file = FileManagerImpl.getFileManager().getFile(filename);
		mappings.clear();
		// The maps were cleared first, so a missing file leaves them empty and nothing from a
		// previous project carries over.
		if(!file.exists()) {
			return;
		}
		Document d = XMLUtilities.loadDocument(file.getBufferedReader());
		loadDocument(d);
	}
	
	/**
	 * Returns quietly on a null document, a missing root or a root not named ReachToStreamMap.
	 * Unknown elements, and entries lacking their name attributes, are skipped rather than failing
	 * the load.
	 */
	protected void loadDocument(Document d) {
		if(d == null) {
			return;
		}
		Element rootElement = d.getRootElement();
		if(rootElement == null) {
			return;
		}
		if(!"ReachToStreamMap".equals(rootElement.getName())){
			return;
		}
		List altMaps = rootElement.getChildren();
		for(int i = 0; i < altMaps.size(); ++i) {
			Element element = (Element)altMaps.get(i);
			if(!"ModelAltMap".equals(element.getName())){
				continue;
			}			
			String altName = element.getAttributeValue("ModelAlternative");
			if(altName == null) {
				continue;
			}
			Map theMap = new HashMap();
			List mapValues = element.getChildren();
			for(int j = 0; j < mapValues.size(); ++j) {
				Element element2 = (Element)mapValues.get(j);
				if(!"ReachToStream".equals(element2.getName())){
					continue;
				}			
				String reachName = element2.getAttributeValue("Reach");
				if(reachName == null) {
					continue;
				}
				String streamName = element2.getAttributeValue("Stream");
				if(streamName == null) {
					continue;
				}
				// A station attribute that is absent comes back as the given default, negative
				// infinity.
				double upstream = XMLUtilities.getAttributeValueAsDouble(element2, "UpstreamStation", Double.NEGATIVE_INFINITY);
				double downstream = XMLUtilities.getAttributeValueAsDouble(element2, "DownstreamStation", Double.NEGATIVE_INFINITY);
				Reach2StreamInfo info = new Reach2StreamInfo();
				info.downstreamStation = downstream;
				info.upstreamStation = upstream;
				info.streamName = streamName;
				theMap.put(reachName, info);
			}
			// A repeated ModelAlternative replaces the earlier map, and within one alternative a
			// repeated Reach keeps its last entry.
			mappings.put(altName, theMap);
		}
		// Freshly loaded data matches the file, so it starts out unmodified.
		setModified(false);
	}
	
}
