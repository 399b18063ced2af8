package hms.util;

import hms.model.data.DataCache;
import hms.model.data.ModelSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes one simulation run of the current project as XML for reports: the run's block of the
 * project's run file, in the layout of XmlWriter.
 */
public class RunXmlWriter
{
	/**
	 * Writes the XML of the run runName to xmlPath. An existing XML file is kept unless overwrite
	 * is set. Returns 1 when the run was written, 0 when it was not found, -1 on error.
	 */
	public static int writeXml(String runName, String xmlPath, boolean overwrite)
	{
		if (!overwrite && new File(xmlPath).exists()) return 0;
		String runFile = HmsUtil.resolvePath(ModelSettings.getProjectDirectory(),
			HmsUtil.makeSafeFileName(DataCache.getModel().getName(), ".run"));
		List blocks = XmlWriter.readBlocks(runFile);
		if (blocks == null) return -1;
		List runBlocks = new ArrayList();
		for (int i = 0; i < blocks.size(); i++) {
			List entries = (List) blocks.get(i);
			if (entries.isEmpty()) continue;
			ParameterEntry head = (ParameterEntry) entries.get(0);
			if (head.key.equalsIgnoreCase("Run") && ModelSettings.getNameComparator().equals(head.value, runName)) {
				runBlocks.add(entries);
			}
		}
		if (runBlocks.isEmpty()) return 0;
		return (XmlWriter.write(runBlocks, runFile, xmlPath) < 0) ? -1 : 1;
	}
}
