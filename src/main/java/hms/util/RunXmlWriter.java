package hms.util;

import hec.heclib.util.HecDouble;
import hms.model.data.DataCache;
import hms.model.data.ModelSettings;
import hms.model.optimization.Run;
import hms.series.DataSource;
import hms.series.SeriesStats;

import java.io.BufferedReader;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes one simulation run of the current project as XML for reports: the run's settings, as its
 * block of the run file gives them, in the layout of XmlWriter, and a Result block for each element
 * with results, holding what the run's global summary shows.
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
		// the run as the project holds it, saved or not, in the layout of its block of the run file
		Run run = DataCache.getModel().getDataStore().getRun(runName);
		if (run == null) return 0;
		StringWriter text = new StringWriter();
		PrintWriter out = new PrintWriter(text);
		run.writeTo(out);
		out.flush();
		List entries = new ArrayList();
		HmsUtil.readKeyValueRecords(new BufferedReader(new StringReader(text.toString())), entries, true, true);
		List runBlocks = new ArrayList();
		runBlocks.add(entries);
		String[] names = DataCache.getUnitsCache().listSeriesNames(runName, false);
		for (int i = 0; i < names.length; i++) {
			DataSource source = DataCache.getUnitsCache().loadSeriesChecked(runName, names[i], true);
			if (source == null) continue;
			// as the global summary reads them: the area in stdDev, the peak and its time, the
			// volume as depth in mean and as volume in max
			SeriesStats stats = new SeriesStats();
			source.fillRecord(stats);
			List result = new ArrayList();
			result.add(entry("Result", source.getBasinName()));
			if (!stats.stdDev.equals(new HecDouble(-Float.MAX_VALUE))) result.add(entry("DrainageArea", stats.stdDev.string(false)));
			result.add(entry("PeakDischarge", stats.min.string(false)));
			result.add(entry("TimeOfPeak", ModelSettings.formatTime(stats.time, false)));
			result.add(entry("Depth", stats.mean.string(false)));
			result.add(entry("Volume", stats.max.string(false)));
			runBlocks.add(result);
			source.release();
		}
		return (XmlWriter.write(runBlocks, runFile, xmlPath) < 0) ? -1 : 1;
	}

	private static ParameterEntry entry(String key, String value)
	{
		ParameterEntry entry = new ParameterEntry();
		entry.key = key;
		entry.value = value;
		return entry;
	}
}
