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
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Manages the grid records of a project by parameter type, and loads and writes them from and to
 * the ".grid" file. The grids themselves are kept in data files.
 */
public class DataSet extends hms.model.BaseModel
{
	protected ModelManager model;
	protected String filePath = "";
	/** Records of each ParameterType2, each list sorted by name. */
	protected HashMap gridsByType = new HashMap();

	public DataSet(ModelManager model, String projectPath, HashMap paths)
	{
		super("");
		this.model = model;
		load(projectPath, paths);
	}

	public void setFilePath(String path) { filePath = path; }

	/** The project's ".grid" file when a project is attached, the path set otherwise. */
	public String getFilePath()
	{
		if (model == null) return filePath;
		return HmsUtil.resolvePath(ModelSettings.getProjectDirectory(), HmsUtil.makeSafeFileName(model.getName(), ".grid"));
	}

	/** The records of a type; the list itself, kept sorted by name. */
	public synchronized List getGrids(ParameterType2 type)
	{
		List list = (List) gridsByType.get(type);
		if (list == null) {
			list = new ArrayList();
			gridsByType.put(type, list);
		}
		return list;
	}

	/** The record of a name and type, or null. */
	public synchronized DataItem getGrid(String name, ParameterType2 type)
	{
		List list = getGrids(type);
		for (int i = 0; i < list.size(); i++) {
			DataItem g = (DataItem) list.get(i);
			if (ModelSettings.getNameComparator().equals(g.getName(), name)) return g;
		}
		return null;
	}

	/** Same as getGrid (the project tree's name). */
	public DataItem getGridData(String name, ParameterType2 type)
	{
		return getGrid(name, type);
	}

	public synchronized int getGridCount()
	{
		int count = 0;
		for (Object list : gridsByType.values()) count += ((List) list).size();
		return count;
	}

	private synchronized void insert(DataItem grid)
	{
		List list = getGrids(grid.getParameterType());
		list.add(grid);
		Collections.sort(list);
		setModified(true);
		fire(0, null, grid);
	}

	/** Tells the handlers following this manager: 0 added, 1 removed, 2 renamed from oldName. */
	private void fire(int kind, String oldName, DataItem grid)
	{
		List copy;
		synchronized (listeners) {
			copy = new ArrayList(listeners);
		}
		for (int i = 0; i < copy.size(); i++) {
			if (!(copy.get(i) instanceof AbstractDataHandler)) continue;
			AbstractDataHandler h = (AbstractDataHandler) copy.get(i);
			if (kind == 0) h.addItem(grid);
			else if (kind == 1) h.removeItem(grid);
			else h.addNamedItem(oldName, grid);
		}
	}

	/** Adds a new record; null when the name is taken or the project cannot be edited. */
	public synchronized DataItem addGrid(String name, String description, ParameterType2 type)
	{
		if (!canEdit() || getGrid(name, type) != null) return null;
		DataItem grid = new DataItem(name, type);
		grid.setDescription(description);
		insert(grid);
		return grid;
	}

	/** Renames a record; null when it does not exist or the new name is taken. */
	public synchronized DataItem create(String oldName, String newName, ParameterType2 type)
	{
		DataItem grid = getGrid(oldName, type);
		if (!canEdit() || grid == null || getGrid(newName, type) != null) return null;
		grid.setName(newName);
		Collections.sort(getGrids(type));
		setModified(true);
		fire(2, oldName, grid);
		return grid;
	}

	/** Copies a record under a new name; both refer to the same grids. */
	public synchronized DataItem editGrid(String name, String newName, ParameterType2 type)
	{
		DataItem source = getGrid(name, type);
		if (!canEdit() || source == null || getGrid(newName, type) != null) return null;
		DataItem grid = new DataItem(source, newName);
		insert(grid);
		return grid;
	}

	public synchronized int removeGrid(String name, ParameterType2 type)
	{
		DataItem grid = getGrid(name, type);
		if (!canEdit() || grid == null) return -1;
		getGrids(type).remove(grid);
		grid.fireRemoved();
		fire(1, null, grid);
		grid.reset();
		setModified(true);
		return 0;
	}

	/** Adds a copy of a record read elsewhere; an existing record of that name is replaced only with overwrite. */
	public synchronized DataItem importGrid(DataItem source, boolean overwrite)
	{
		DataItem existing = getGrid(source.getName(), source.getParameterType());
		if (existing != null) {
			if (!overwrite) return existing;
			removeGrid(existing.getName(), existing.getParameterType());
		}
		DataItem grid = new DataItem(source, source.getName());
		insert(grid);
		return grid;
	}

	/** Drops the grids held in memory by every record, as after a compute. */
	public synchronized void clear()
	{
		for (Object list : gridsByType.values()) {
			for (Object g : (List) list) ((DataItem) g).reset();
		}
	}

	/** Removes every record. */
	@Override
	public synchronized void clearAll()
	{
		clear();
		gridsByType.clear();
		super.clearAll();
	}

	@Override
	public boolean hasPendingChanges()
	{
		if (modified) return true;
		for (Object list : gridsByType.values()) {
			for (Object g : (List) list) {
				if (((DataItem) g).isModified()) return true;
			}
		}
		return false;
	}

	/** Data files the records keep their grids in. */
	public HashSet getDssFileNames()
	{
		HashSet files = new HashSet();
		for (Object list : gridsByType.values()) {
			for (Object g : (List) list) {
				String f = ((DataItem) g).getDssFileName();
				if (f != null && f.length() > 0) files.add(f);
			}
		}
		return files;
	}

	public int save()
	{
		return hasPendingChanges() ? writeFile(getFilePath()) : 0;
	}

	public synchronized int writeFile(String fileName)
	{
		PrintWriter out = null;
		try {
			out = new PrintWriter(new FileWriter(fileName));
			out.println("Grid Manager: " + (model == null ? "" : model.getName()));
			out.println("     Version: " + VersionInfo.formatVersion(3));
			out.println("End:");
			out.println();
			for (Object list : gridsByType.values()) {
				for (Object g : (List) list) ((DataItem) g).printRecord(out);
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

	/** Reads the records of the file; a missing file gives none. */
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
				if (!head.key.equalsIgnoreCase("grid")) continue;
				ParameterType2 type = ParameterType2.unknown;
				for (int i = 1; i < entries.size(); i++) {
					ParameterEntry e = (ParameterEntry) entries.get(i);
					if (e.key.equalsIgnoreCase("gridtype")) {
						type = ParameterType2.fromLabel(e.value);
						e.processed = true;
					}
				}
				if (type.equals(ParameterType2.unknown) || getGrid(head.value, type) != null) continue;
				DataItem grid = new DataItem(head.value, type);
				grid.readProperties(entries);
				getGrids(type).add(grid);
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
		for (Object list : gridsByType.values()) Collections.sort((List) list);
		if (!new File(fileName).canWrite()) setWritable(false);
		setModified(false);
		return 0;
	}

	/** Lets go of every record. */
	public synchronized void release()
	{
		clear();
		gridsByType.clear();
	}
}
