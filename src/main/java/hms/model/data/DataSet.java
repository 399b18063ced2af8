package hms.model.data;

import hms.model.ModelManager;
import hms.util.HmsUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Manages the grid records of a project by parameter type, and loads and writes them from and to
 * the ".grid" file. The grids themselves are kept in data files.
 */
public class DataSet extends RecordManager
{
	public DataSet(ModelManager model, String projectPath, HashMap paths)
	{
		super(model, ".grid", "Grid Manager: ", "grid", "gridtype");
		load(projectPath, paths);
	}

	protected Object parseType(String label)
	{
		ParameterType2 type = ParameterType2.fromLabel(label);
		return type.equals(ParameterType2.unknown) ? null : type;
	}

	protected Record newRecord(String name, Object type)
	{
		return new DataItem(name, (ParameterType2) type);
	}

	/** The records of a type; the list itself, kept sorted by name. */
	public List getGrids(ParameterType2 type) { return recordsOf(type); }

	/** The record of a name and type, or null. */
	public DataItem getGrid(String name, ParameterType2 type) { return (DataItem) find(name, type); }

	/** Same as getGrid (the project tree's name). */
	public DataItem getGridData(String name, ParameterType2 type)
	{
		return getGrid(name, type);
	}

	public int getGridCount() { return getCount(); }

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
		List copy = HmsUtil.copyOf(listeners);
		for (int i = 0; i < copy.size(); i++) {
			if (!(copy.get(i) instanceof AbstractDataHandler)) continue;
			AbstractDataHandler h = (AbstractDataHandler) copy.get(i);
			if (kind == 0) h.addItem(grid);
			else if (kind == 1) h.removeItem(grid);
			else h.addNamedItem(oldName, grid);
		}
	}

	/** The first unused default name, "Grid 1" onward, for the type. */
	public String nextName(ParameterType2 type) { return nextName("Grid ", type); }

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
			if (removeGrid(existing.getName(), existing.getParameterType()) != 0) return null;
		}
		DataItem grid = new DataItem(source, source.getName());
		insert(grid);
		return grid;
	}

	/** Drops the grids held in memory by every record, as after a compute. */
	public synchronized void clear()
	{
		for (Object list : recordsByType.values()) {
			for (Object g : (List) list) ((DataItem) g).reset();
		}
	}

	/** Removes every record. */
	@Override
	public synchronized void clearAll()
	{
		clear();
		recordsByType.clear();
		super.clearAll();
	}

	/** Lets go of every record. */
	public synchronized void release()
	{
		clear();
		recordsByType.clear();
	}
}
