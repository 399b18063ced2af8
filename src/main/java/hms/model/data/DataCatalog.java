package hms.model.data;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.VersionInfo;
import hms.model.ModelManager;
import hms.util.HmsUtil;
import hms.util.ParameterEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Manages the paired data tables of a project by type, and loads and writes them from and to
 * the ".pdata" file. The values of each table are kept in a data file.
 */
public class DataCatalog extends hms.model.BaseModel
{
	protected ModelManager model;
	protected String filePath = "";
	/** Tables of each PairedDataType. */
	protected HashMap tablesByType = new HashMap();

	public DataCatalog(ModelManager model, String projectPath, HashMap paths)
	{
		super("");
		this.model = model;
		load(projectPath, paths);
	}

	public void setFilePath(String path) { filePath = path; }

	/** The project's ".pdata" file when a project is attached, the path set otherwise. */
	public String getFilePath()
	{
		if (model == null) return filePath;
		return HmsUtil.resolvePath(ModelSettings.getProjectDirectory(), HmsUtil.makeSafeFileName(model.getName(), ".pdata"));
	}

	/** The tables of a type; the list itself, kept sorted by name. */
	public synchronized List getTables(PairedDataType type)
	{
		List list = (List) tablesByType.get(type);
		if (list == null) {
			list = new ArrayList();
			tablesByType.put(type, list);
		}
		return list;
	}

	public List getPairedData(PairedDataType type) { return getTables(type); }
	public List getPairedDataTables(PairedDataType type) { return getTables(type); }
	public List getRecords(PairedDataType type) { return getTables(type); }

	public synchronized PairedDataTable getTable(String name, PairedDataType type)
	{
		List list = getTables(type);
		for (int i = 0; i < list.size(); i++) {
			PairedDataTable t = (PairedDataTable) list.get(i);
			if (ModelSettings.getNameComparator().equals(t.getName(), name)) return t;
		}
		return null;
	}

	public PairedDataTable findPairedData(String name, PairedDataType type) { return getTable(name, type); }
	public PairedDataTable getPairedData(String name, PairedDataType type) { return getTable(name, type); }
	public PairedDataTable findRecord(String name, PairedDataType type) { return getTable(name, type); }
	public PairedDataTable getRecord(String name, PairedDataType type) { return getTable(name, type); }
	public PairedDataTable getPattern(String name, PairedDataType type) { return getTable(name, type); }
	public TimePattern findPattern(String name, PairedDataType type) { return (TimePattern) getTable(name, type); }

	public synchronized int tableCount()
	{
		int count = 0;
		for (Object list : tablesByType.values()) count += ((List) list).size();
		return count;
	}

	public int getCount() { return tableCount(); }

	/** A new table of the class the type calls for. */
	static PairedDataTable newTable(String name, PairedDataType type)
	{
		if ("AnnualPattern".equals(type.getTableType())) return new AnnualPattern(name, type);
		if ("TimePattern".equals(type.getTableType())) return new TimePattern(name, type);
		return new PairedDataTable(name, type);
	}

	private static PairedDataTable copyTable(PairedDataTable source, String name)
	{
		if (source instanceof AnnualPattern) return new AnnualPattern((AnnualPattern) source, name);
		if (source instanceof TimePattern) return new TimePattern((TimePattern) source, name);
		return new PairedDataTable(source, name);
	}

	private synchronized void insert(PairedDataTable table)
	{
		List list = getTables(table.getType());
		list.add(table);
		java.util.Collections.sort(list);
		setModified(true);
		fire(0, null, table);
	}

	/** Tells the GridDataSet listeners of a table added (0), removed (1), renamed from name (2), or the file read again (3). */
	private void fire(int event, String name, PairedDataTable table)
	{
		List copy;
		synchronized (listeners) {
			copy = new ArrayList(listeners);
		}
		for (int i = 0; i < copy.size(); i++) {
			if (!(copy.get(i) instanceof GridDataSet)) continue;
			GridDataSet l = (GridDataSet) copy.get(i);
			if (event == 0) l.addItem(table);
			else if (event == 1) l.removeItem(table);
			else if (event == 2) l.addNamedItem(name, table);
			else l.update();
		}
	}

	/** The project's data file, where new tables keep their values. */
	private String projectDssFile()
	{
		return (model == null) ? "" : HmsUtil.makeSafeFileName(model.getName(), ".dss");
	}

	/** Adds a new table; null when the name is taken or the project cannot be edited. */
	public synchronized PairedDataTable addPairedData(String name, String description, PairedDataType type)
	{
		if (!canEdit() || getTable(name, type) != null) return null;
		PairedDataTable table = newTable(name, type);
		table.setDescription(description);
		table.setFileName(projectDssFile());
		insert(table);
		return table;
	}

	public PairedDataTable createPairedDataTable(String name, PairedDataType type) { return addPairedData(name, "", type); }
	public PairedDataTable createTable(String name, PairedDataType type) { return addPairedData(name, "", type); }
	public TimePattern createPattern(String name, PairedDataType type) { return (TimePattern) addPairedData(name, "", type); }

	/** Renames a table; null when it does not exist or the new name is taken. */
	public synchronized PairedDataTable create(String oldName, String newName, PairedDataType type)
	{
		PairedDataTable table = getTable(oldName, type);
		if (!canEdit() || table == null || getTable(newName, type) != null) return null;
		table.setName(newName);
		java.util.Collections.sort(getTables(type));
		setModified(true);
		fire(2, oldName, table);
		return table;
	}

	/** Copies a table, values included, under a new name. */
	public synchronized PairedDataTable editPairedData(String name, String newName, PairedDataType type)
	{
		PairedDataTable source = getTable(name, type);
		if (!canEdit() || source == null || getTable(newName, type) != null) return null;
		PairedDataTable table = copyTable(source, newName);
		table.setFileName(projectDssFile());
		if (table.isComplete()) table.writeRecord(table.getDssFileName(), false, false);
		insert(table);
		return table;
	}

	public synchronized int removePairedData(String name, PairedDataType type)
	{
		PairedDataTable table = getTable(name, type);
		if (!canEdit() || table == null) return -1;
		getTables(type).remove(table);
		table.close();
		setModified(true);
		fire(1, null, table);
		return 0;
	}

	/** Adds a copy of a table read elsewhere; an existing table of that name is replaced only with overwrite. */
	public synchronized PairedDataTable importPairedData(DssRecord record, boolean overwrite)
	{
		PairedDataTable source = (PairedDataTable) record;
		PairedDataTable existing = getTable(source.getName(), source.getType());
		if (existing != null) {
			if (!overwrite) return existing;
			removePairedData(existing.getName(), existing.getType());
		}
		PairedDataTable table = copyTable(source, source.getName());
		table.setFileName(projectDssFile());
		if (table.isComplete()) table.writeRecord(table.getDssFileName(), false, false);
		insert(table);
		return table;
	}

	/** The first unused default name, "Table 1" onward, for the type. */
	public String nextName(PairedDataType type)
	{
		for (int i = 1; i < 999; i++) {
			String name = "Table " + i;
			if (getTable(name, type) == null) return name;
		}
		return "";
	}

	public String nextPairedDataName(PairedDataType type) { return nextName(type); }
	public String createUniqueName(PairedDataType type) { return nextName(type); }
	public String getUniqueName(PairedDataType type) { return nextName(type); }

	@Override
	public boolean hasPendingChanges()
	{
		if (modified) return true;
		for (Object list : tablesByType.values()) {
			for (Object t : (List) list) {
				if (((PairedDataTable) t).isModified()) return true;
			}
		}
		return false;
	}

	/** Data files the tables keep their values in. */
	public HashSet getDssFileNames()
	{
		HashSet files = new HashSet();
		for (Object list : tablesByType.values()) {
			for (Object t : (List) list) {
				String f = ((PairedDataTable) t).getDssFileName();
				if (f != null && f.length() > 0) files.add(f);
			}
		}
		return files;
	}

	public int save()
	{
		return hasPendingChanges() ? writeFile(getFilePath()) : 0;
	}

	/** Writes the tables to the file; values changed in memory go to their data files. */
	public synchronized int writeFile(String fileName)
	{
		PrintWriter out = null;
		try {
			out = new PrintWriter(new FileWriter(fileName));
			out.println("Paired Data Manager: " + (model == null ? "" : model.getName()));
			out.println("     Version: " + VersionInfo.formatVersion(3));
			out.println("End:");
			out.println();
			for (Object list : tablesByType.values()) {
				for (Object o : (List) list) {
					PairedDataTable t = (PairedDataTable) o;
					if (t.isModified() && t.isComplete()) t.writeRecord(t.getDssFileName(), false, false);
					t.printRecord(out);
				}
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

	/** Reads the tables of the file; a missing file gives none. */
	public synchronized int load(String projectPath, HashMap paths)
	{
		String fileName = getFilePath();
		if (fileName == null || !new File(fileName).exists()) return 0;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(fileName));
			List entries = new ArrayList(25);
			while (HmsUtil.readKeyValueRecords(reader, entries, false, false) > 0) {
				ParameterEntry head = (ParameterEntry) entries.get(0);
				if (!head.key.equalsIgnoreCase("table")) continue;
				PairedDataType type = PairedDataType.UNKNOWN;
				for (int i = 1; i < entries.size(); i++) {
					ParameterEntry e = (ParameterEntry) entries.get(i);
					if (e.key.equalsIgnoreCase("tabletype")) {
						type = PairedDataType.findByName(e.value);
						e.processed = true;
					}
				}
				if (type.equals(PairedDataType.UNKNOWN) || getTable(head.value, type) != null) continue;
				PairedDataTable table = newTable(head.value, type);
				table.readProperties(entries);
				getTables(type).add(table);
			}
		}
		catch (IOException ioe) {
			ErrorProcessor.notifyError("Cannot read " + fileName, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		finally {
			try {
				if (reader != null) reader.close();
			}
			catch (IOException ignored) {
			}
		}
		for (Object list : tablesByType.values()) java.util.Collections.sort((List) list);
		if (!new File(fileName).canWrite()) setWritable(false);
		setModified(false);
		fire(3, null, null);
		return 0;
	}

	/** Lets go of every table. */
	public synchronized void release()
	{
		for (Object list : tablesByType.values()) {
			for (Object t : (List) list) ((PairedDataTable) t).close();
		}
		tablesByType.clear();
	}
}
