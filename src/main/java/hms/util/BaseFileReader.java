package hms.util;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.BaseModel;
import hms.model.ComputeControl;
import hms.model.basin.CanvasElement;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Common part of the readers of model files: the entries of the record being read, the keys every
 * model and element carries, and the report of keys no reader used.
 */
public class BaseFileReader
{
	/** ParameterEntry objects of the record being read; keys are lower case without spaces. */
	protected List params = new ArrayList(25);
	/** The entry being read. */
	protected ParameterEntry param;
	/** Errors found in the file being read. */
	protected int errorCount;

	/** Opens the file, or reports it and returns null. */
	protected BufferedReader openReader(String fileName)
	{
		try {
			return new BufferedReader(new FileReader(fileName));
		}
		catch (FileNotFoundException e) {
			ErrorProcessor.notifyError("Cannot open file " + fileName, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
			return null;
		}
	}

	/** Reads the description, last change, version and unit system of a model. */
	protected void readCommonAttributes(BaseModel model)
	{
		String date = "";
		String time = "";
		for (int i = 0; i < params.size(); i++) {
			ParameterEntry entry = (ParameterEntry) params.get(i);
			if (entry.processed) continue;
			if (entry.key.equalsIgnoreCase("description")) {
				model.setDescription(entry.value);
			}
			else if (entry.key.equalsIgnoreCase("lastmodifieddate")) {
				date = entry.value;
			}
			else if (entry.key.equalsIgnoreCase("lastmodifiedtime")) {
				time = entry.value;
			}
			else if (entry.key.equalsIgnoreCase("version")) {
				model.setVersion(entry.value);
			}
			else if (entry.key.equalsIgnoreCase("unitsystem")) {
				if (entry.value.equalsIgnoreCase("English")) model.setUnitSystem(1);
				else if (entry.value.equalsIgnoreCase("Metric") || entry.value.equalsIgnoreCase("SI")) model.setUnitSystem(2);
			}
			else continue;
			entry.processed = true;
		}
		// The stamp is written in standard time.
		if (date.length() > 0 && time.length() > 0) {
			HecTime stamp = new HecTime(date, time);
			if (stamp.isDefined()) model.getLastModified().set(HmsUtil.toLocalTime(stamp));
		}
	}

	/** Reads the description and the map place of an element. */
	protected void readCommonAttributes(ComputeControl element)
	{
		CanvasElement canvas = element.getCanvasElement();
		for (int i = 0; i < params.size(); i++) {
			ParameterEntry entry = (ParameterEntry) params.get(i);
			if (entry.processed) continue;
			int status = 0;
			if (entry.key.equalsIgnoreCase("description")) element.setDescription(entry.value);
			else if (entry.key.equalsIgnoreCase("canvasx")) status = canvas.parseCanvasX(entry.value);
			else if (entry.key.equalsIgnoreCase("canvasy")) status = canvas.parseCanvasY(entry.value);
			else if (entry.key.equalsIgnoreCase("fromcanvasx")) status = canvas.parseFromCanvasX(entry.value);
			else if (entry.key.equalsIgnoreCase("fromcanvasy")) status = canvas.parseFromCanvasY(entry.value);
			else if (entry.key.equalsIgnoreCase("labelx")) status = canvas.parseLabelX(entry.value);
			else if (entry.key.equalsIgnoreCase("labely")) status = canvas.parseLabelY(entry.value);
			else continue;
			entry.processed = true;
			if (status != 0) {
				ErrorProcessor.notifyError(10175, new Object[] { entry.key, entry.value }, ErrorLevel.WARNING,
					ErrorDestination.DISPLAYLIST);
			}
		}
	}

	/** Warns of each key of the record that no reader used. */
	protected void reportUnusedKeywords(BaseModel model)
	{
		for (int i = 0; i < params.size(); i++) {
			ParameterEntry entry = (ParameterEntry) params.get(i);
			if (entry.processed || entry.key.equalsIgnoreCase("end")) continue;
			ErrorProcessor.notifyError(10175, new Object[] { entry.key, entry.value }, ErrorLevel.WARNING,
				ErrorDestination.DISPLAYLIST);
		}
	}
}
