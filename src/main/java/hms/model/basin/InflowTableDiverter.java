/*
 * Fills a diversion element's diverted flow from a named inflow-diversion paired data table and
 * then passes routing to the base class. The table is not held: each use fetches it from the data
 * cache by name, so validation, routing and the staleness check all see the current table. Renames
 * and deletions of tables reach this class through renameTable and clearTable, which change only a
 * table of the matching type and name.
 */
package hms.model.basin;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataCache;
import hms.model.data.ModelSettings;
import hms.model.data.NamedEntry;
import hms.model.data.OwnedItemCollection;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

import java.io.PrintWriter;

/**
 * Diversion method whose diverted flow is read from an inflow-diversion table at each inflow.
 * Flows of the table are in its own unit system and converted to m3/s.
 */
public class InflowTableDiverter extends BasinElement
{
	private String tableName = "";

	public InflowTableDiverter(DiversionElement2 element)
	{
		super(element);
	}

	public InflowTableDiverter(InflowTableDiverter source, DiversionElement2 element)
	{
		super(source, element);
		tableName = source.tableName;
	}

	@Override
	public BasinChangeEvent getType()
	{
		return BasinChangeEvent.INFLOW_DIVERSION_TABLE;
	}

	@Override
	public synchronized void assign(BasinElement source)
	{
		super.assign(source);
		if (source instanceof InflowTableDiverter) {
			setTableName(((InflowTableDiverter) source).tableName);
		}
	}

	public synchronized String getTableName()
	{
		return tableName;
	}

	/** Names the inflow-diversion table; returns 0. */
	public synchronized int setTableName(String name)
	{
		// A null name becomes the empty string, so the comparison below and the later length
		// checks never see null.
		name = name == null ? "" : name;
		// The project's name comparator decides equality, so setting a name equal to the current
		// one does not mark the element modified.
		if (!ModelSettings.getNameComparator().equals(tableName, name)) {
			tableName = name;
			markModified();
		}
		return 0;
	}

	private PairedDataTable table()
	{
		// An empty name gives null without querying the cache, so validate, route and isBeforeData
		// treat an unnamed table as a missing one.
		return tableName.length() == 0 ? null : DataCache.getPairedDataTable(tableName, PairedDataType.INFLOW_DIVERSION);
	}

	@Override
	public int validate()
	{
		int errors = super.validate();
		PairedDataTable table = table();
		if (table == null) {
			// Two cases pick different error codes. With no name, the element's name fills both
			// arguments. With a name that is not found, the table name comes first.
			ErrorProcessor.notifyError(tableName.length() == 0 ? 42870 : 42871,
				new Object[] {tableName.length() == 0 ? element.getName() : tableName, element.getName()},
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		} else {
			errors += table.validate();
		}
		return errors;
	}

	@Override
	public int route(int minutes, double[] inflow, double[] carried, double[] diverted)
	{
		PairedDataTable table = table();
		if (table == null) {
			return -1;
		}
		// the table interpolates the metric inflow to the metric diverted flow
		for (int i = 0; i < inflow.length; i++) {
			diverted[i] = table.lookup(inflow[i], 2);
		}
		// The diverted array is filled before the base route runs, so the base works from the
		// table's values. With no table, nothing is routed and -1 is returned.
		return super.route(minutes, inflow, carried, diverted);
	}

	@Override
	public synchronized void writeDiverter(PrintWriter writer)
	{
		super.writeDiverter(writer);
		writer.println("     Inflow Diversion Table Name: " + tableName);
		writer.println("     End Diverter:");
	}

	@Override
	public void collectReferences(OwnedItemCollection references)
	{
		if (tableName.length() > 0) {
			references.add(new NamedEntry(references, tableName, PairedDataType.INFLOW_DIVERSION));
		}
	}

	@Override
	public boolean isBeforeData(HecTime time, String runName)
	{
		PairedDataTable table = table();
		// True only when the table exists and was modified after the given time. The run name
		// plays no part.
		return table != null && table.getLastModified() != null && time.lessThan(table.getLastModified());
	}

	@Override
	public int renameTable(String oldName, String newName, PairedDataType type)
	{
		// Returns 1 when the reference was changed and 0 otherwise. Other table types are left
		// alone even when their name matches.
		if (type.equals(PairedDataType.INFLOW_DIVERSION) && ModelSettings.getNameComparator().equals(oldName, tableName)) {
			setTableName(newName);
			return 1;
		}
		return 0;
	}

	@Override
	public int clearTable(String name, PairedDataType type)
	{
		// Clearing is a rename to the empty name, so validate then reports that no table is named.
		return renameTable(name, "", type);
	}
}
