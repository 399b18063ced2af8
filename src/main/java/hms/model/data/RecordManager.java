package hms.model.data;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.VersionInfo;
import hms.model.ModelManager;
import hms.util.HmsUtil;
import hms.util.ParameterEntry;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The records of a project by type, listed in one of the project's files ("Key: value ... End:"
 * blocks): DataCatalog's paired data tables in the ".pdata" file and DataSet's grid records in the
 * ".grid" file. Keeps the list of each type sorted by name, tells of pending changes, names the
 * data files the records keep their values in, and reads and writes the file.
 */
public abstract class RecordManager extends hms.model.BaseModel
{
	/** What a record of the file answers. */
	public interface Record extends Comparable
	{
		String getName();
		boolean isModified();
		String getDssFileName();
		void printRecord(PrintWriter out);
		void readProperties(List entries);
	}

	/** What the records of both files keep: name, description, data file, pathname, last change. */
	public abstract static class Item implements Record
	{
		protected String name;
		protected String description = "";
		protected String dssFile = "";
		protected String pathname = "";
		protected HecTime lastModified = new HecTime();
		protected boolean modified;

		public String getName() { return name; }
		public String getDescription() { return description; }
		public String getDssFileName() { return dssFile; }
		public boolean isModified() { return modified; }

		public void setModified(boolean flag)
		{
			modified = flag;
			if (flag) {
				lastModified = new HecTime();
				lastModified.setCurrent();
			}
		}

		/** Writes the description and last change lines of the record's block. */
		protected void printCommon(PrintWriter out)
		{
			if (description.length() > 0) out.println("     Description: " + description);
			if (lastModified.isDefined()) {
				HecTime standard = HmsUtil.toStandardTime(lastModified);
				out.println("     Last Modified Date: " + standard.date());
				out.println("     Last Modified Time: " + standard.time());
			}
		}

		/** Takes an entry of the record's own block; false when its key is not one of them. */
		protected abstract boolean readEntry(ParameterEntry e);

		/** Reads the entries of the record's block; keys are lower case without spaces. */
		public void readProperties(List entries)
		{
			String date = "";
			String time = "";
			for (int i = 0; i < entries.size(); i++) {
				ParameterEntry e = (ParameterEntry) entries.get(i);
				if (e.processed) continue;
				if (e.key.equalsIgnoreCase("description")) description = e.value;
				else if (e.key.equalsIgnoreCase("lastmodifieddate")) date = e.value;
				else if (e.key.equalsIgnoreCase("lastmodifiedtime")) time = e.value;
				else if (!readEntry(e)) continue;
				e.processed = true;
			}
			if (date.length() > 0 && time.length() > 0) {
				HecTime stamp = new HecTime(date, time);
				if (stamp.isDefined()) lastModified = HmsUtil.toLocalTime(stamp);
			}
			modified = false;
		}

		@Override
		public String toString() { return name; }
	}

	protected ModelManager model;
	protected String filePath = "";
	/** Records of each type, each list sorted by name. */
	protected HashMap recordsByType = new HashMap();
	private final String extension;
	private final String heading;
	private final String recordKey;
	private final String typeKey;

	/** The file's extension and heading line, and the keys of a record's name and type. */
	protected RecordManager(ModelManager model, String extension, String heading, String recordKey, String typeKey)
	{
		super("");
		this.model = model;
		this.extension = extension;
		this.heading = heading;
		this.recordKey = recordKey;
		this.typeKey = typeKey;
	}

	/** The type a file names, or null when it is not known. */
	protected abstract Object parseType(String label);

	/** A new record of the name and type, to be read from the file. */
	protected abstract Record newRecord(String name, Object type);

	public void setFilePath(String path) { filePath = path; }

	/** The project's file when a project is attached, the path set otherwise. */
	public String getFilePath()
	{
		if (model == null) return filePath;
		return HmsUtil.resolvePath(ModelSettings.getProjectDirectory(), HmsUtil.makeSafeFileName(model.getName(), extension));
	}

	/** The records of a type; the list itself, kept sorted by name. */
	protected synchronized List recordsOf(Object type)
	{
		List list = (List) recordsByType.get(type);
		if (list == null) {
			list = new ArrayList();
			recordsByType.put(type, list);
		}
		return list;
	}

	/** The record of a name and type, or null. */
	protected synchronized Record find(String name, Object type)
	{
		List list = recordsOf(type);
		for (int i = 0; i < list.size(); i++) {
			Record r = (Record) list.get(i);
			if (ModelSettings.getNameComparator().equals(r.getName(), name)) return r;
		}
		return null;
	}

	/** The first unused default name, prefix and 1 onward, for the type. */
	protected String nextName(String prefix, Object type)
	{
		for (int i = 1; i < 999; i++) {
			if (find(prefix + i, type) == null) return prefix + i;
		}
		return "";
	}

	public synchronized int getCount()
	{
		int count = 0;
		for (Object list : recordsByType.values()) count += ((List) list).size();
		return count;
	}

	@Override
	public boolean hasPendingChanges()
	{
		if (modified) return true;
		for (Object list : recordsByType.values()) {
			for (Object r : (List) list) {
				if (((Record) r).isModified()) return true;
			}
		}
		return false;
	}

	/** Data files the records keep their values in, a name relative to the project folder resolved there. */
	public HashSet getDssFileNames()
	{
		HashSet files = new HashSet();
		for (Object list : recordsByType.values()) {
			for (Object r : (List) list) {
				String f = ((Record) r).getDssFileName();
				if (f != null && f.length() > 0) files.add(HmsUtil.resolvePath(ModelSettings.getProjectDirectory(), f));
			}
		}
		return files;
	}

	public int save()
	{
		return hasPendingChanges() ? writeFile(getFilePath()) : 0;
	}

	/** Writes a record to the file. */
	protected void print(Record record, PrintWriter out)
	{
		record.printRecord(out);
	}

	/** Writes the records to the file. */
	public synchronized int writeFile(String fileName)
	{
		PrintWriter out = null;
		try {
			out = new PrintWriter(new FileWriter(fileName));
			out.println(heading + (model == null ? "" : model.getName()));
			out.println("     Version: " + VersionInfo.formatVersion(3));
			out.println("End:");
			out.println();
			for (Object list : recordsByType.values()) {
				for (Object r : (List) list) print((Record) r, out);
			}
			if (out.checkError()) {
				ErrorProcessor.notifyError("Cannot write " + fileName, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			}
		}
		catch (IOException ioe) {
			ErrorProcessor.notifyError("Cannot write " + fileName, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		finally {
			if (out != null) out.close();
		}
		setModified(false);
		return 0;
	}

	/** Called once the file has been read. */
	protected void loaded()
	{
	}

	/** Reads the records of the file; a missing file gives none. */
	public synchronized int load(String projectPath, HashMap paths)
	{
		String fileName = getFilePath();
		if (fileName == null || !new File(fileName).exists()) return 0;
		if (HmsUtil.readKeyValueFile(fileName, true, entries -> {
				ParameterEntry head = (ParameterEntry) entries.get(0);
				if (!head.key.equalsIgnoreCase(recordKey)) return;
				Object type = null;
				for (int i = 1; i < entries.size(); i++) {
					ParameterEntry e = (ParameterEntry) entries.get(i);
					if (e.key.equalsIgnoreCase(typeKey)) {
						type = parseType(e.value);
						e.processed = true;
					}
				}
				if (type == null || find(head.value, type) != null) return;
				Record record = newRecord(head.value, type);
				record.readProperties(entries);
				recordsOf(type).add(record);
			}, "Cannot read " + fileName) < 0) {
			return -1;
		}
		for (Object list : recordsByType.values()) Collections.sort((List) list);
		if (!new File(fileName).canWrite()) setWritable(false);
		setModified(false);
		loaded();
		return 0;
	}
}
