package hms.model.data;

import hms.model.ModelManager;
import hms.util.HmsUtil;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;

/**
 * Manages the paired data tables of a project by type, and loads and writes them from and to
 * the ".pdata" file. The values of each table are kept in a data file.
 */
public class DataCatalog extends RecordManager
{
	public DataCatalog(ModelManager model, String projectPath, HashMap paths)
	{
		super(model, ".pdata", "Paired Data Manager: ", "table", "tabletype");
		load(projectPath, paths);
	}

	protected Object parseType(String label)
	{
		PairedDataType type = PairedDataType.findByName(label);
		return type.equals(PairedDataType.UNKNOWN) ? null : type;
	}

	protected Record newRecord(String name, Object type)
	{
		return newTable(name, (PairedDataType) type);
	}

	/** The tables of a type; the list itself, kept sorted by name. */
	public List getTables(PairedDataType type) { return recordsOf(type); }

	public List getPairedData(PairedDataType type) { return getTables(type); }
	public List getPairedDataTables(PairedDataType type) { return getTables(type); }
	public List getRecords(PairedDataType type) { return getTables(type); }

	public PairedDataTable getTable(String name, PairedDataType type) { return (PairedDataTable) find(name, type); }

	public PairedDataTable findPairedData(String name, PairedDataType type) { return getTable(name, type); }
	public PairedDataTable getPairedData(String name, PairedDataType type) { return getTable(name, type); }
	public PairedDataTable findRecord(String name, PairedDataType type) { return getTable(name, type); }
	public PairedDataTable getRecord(String name, PairedDataType type) { return getTable(name, type); }
	public PairedDataTable getPattern(String name, PairedDataType type) { return getTable(name, type); }
	public TimePattern findPattern(String name, PairedDataType type) { return (TimePattern) getTable(name, type); }

	public int tableCount() { return getCount(); }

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
		List copy = HmsUtil.copyOf(listeners);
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
		String[] units = NEW_UNITS.get(type);
		if (units != null) {
			// in the project's unit system, from which the computes read the table's
			int metric = model != null && model.getContext().getUnitSystem() == 2 ? 2 : 0;
			table.setUnits(units[metric], units[metric + 1], false);
		}
		insert(table);
		return table;
	}

	/** The x and y units a new table of a type starts with, English then metric. */
	private static final java.util.Map<PairedDataType, String[]> NEW_UNITS = new HashMap<>();
	static {
		NEW_UNITS.put(PairedDataType.ELEVATION_STORAGE, new String[] { "FT", "AC-FT", "M", "1000 M3" });
		NEW_UNITS.put(PairedDataType.ELEVATION_AREA, new String[] { "FT", "ACRE", "M", "1000 M2" });
		NEW_UNITS.put(PairedDataType.STAGE_FLOW, new String[] { "FT", "CFS", "M", "M3/S" });
		NEW_UNITS.put(PairedDataType.STORAGE_OUTFLOW, new String[] { "AC-FT", "CFS", "1000 M3", "M3/S" });
		NEW_UNITS.put(PairedDataType.INFLOW_DIVERSION, new String[] { "CFS", "CFS", "M3/S", "M3/S" });
		NEW_UNITS.put(PairedDataType.DISTANCE_ELEVATION, new String[] { "FT", "FT", "M", "M" });
		NEW_UNITS.put(PairedDataType.UNIT_HYDROGRAPH, new String[] { "MIN", "CFS", "MIN", "M3/S" });
		NEW_UNITS.put(PairedDataType.ATI_MELT_RATE, new String[] { "DEGF-DAY", "IN/DEGF-DAY", "DEGC-DAY", "MM/DEGC-DAY" });
		NEW_UNITS.put(PairedDataType.ATI_COLD_RATE, new String[] { "DEG F", "IN/DEGF-DAY", "DEG C", "MM/DEGC-DAY" });
		NEW_UNITS.put(PairedDataType.GROUNDMELT_PATTERN, new String[] { "", "IN/DAY", "", "MM/DAY" });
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
			if (removePairedData(existing.getName(), existing.getType()) != 0) return null;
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
		return nextName("Table ", type);
	}

	public String nextPairedDataName(PairedDataType type) { return nextName(type); }
	public String createUniqueName(PairedDataType type) { return nextName(type); }
	public String getUniqueName(PairedDataType type) { return nextName(type); }

	/** Values changed in memory go to their data files as the table is written. */
	@Override
	protected void print(Record record, PrintWriter out)
	{
		PairedDataTable t = (PairedDataTable) record;
		if (t.isModified() && t.isComplete()) t.writeRecord(t.getDssFileName(), false, false);
		t.printRecord(out);
	}

	@Override
	protected void loaded()
	{
		fire(3, null, null);
	}

	/** Lets go of every table. */
	public synchronized void release()
	{
		for (Object list : recordsByType.values()) {
			for (Object t : (List) list) ((PairedDataTable) t).close();
		}
		recordsByType.clear();
	}
}
