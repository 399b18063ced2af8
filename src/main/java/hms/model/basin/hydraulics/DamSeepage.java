/*
 * Gives the seepage outflow at a pool elevation by looking it up in a stage-flow paired data table
 * found by name in the DataCache. The name is the only state, and table resolves it on each call.
 * A missing name or table yields MISSING flow and a validation error. renameTable, onTableRemoved
 * and collectDependencies keep the name in step with the project's tables.
 */
package hms.model.basin.hydraulics;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.model.basin.RoutingReach;
import hms.model.data.DataCache;
import hms.model.data.ModelSettings;
import hms.model.data.NamedEntry;
import hms.model.data.OwnedItemCollection;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

import java.io.PrintWriter;
import java.util.List;

/**
 * Seepage through the dam, taken from an elevation-seepage table at the pool elevation.
 */
public class DamSeepage extends HydraulicElement
{
	private String tableName = "";

	public DamSeepage(RoutingReach owner)
	{
		super(owner);
	}

	public DamSeepage(DamSeepage source, RoutingReach owner)
	{
		super(source, owner);
		tableName = source.tableName;
	}

	@Override
	public HydraulicType getType()
	{
		return HydraulicType.DAM_SEEPAGE;
	}

	public String getTableName()
	{
		return tableName;
	}

	public void setTableName(String name)
	{
		tableName = name == null ? "" : name;
		markModified();
	}

	private PairedDataTable table()
	{
		// An empty name means no table and skips the cache lookup.
		return tableName.length() == 0 ? null : DataCache.getPairedDataTable(tableName, PairedDataType.STAGE_FLOW);
	}

	@Override
	public double getCrestElevationValue()
	{
		return -Double.MAX_VALUE;
	}

	@Override
	public double computeFlow(double elevation)
	{
		PairedDataTable t = table();
		// Negative table values are clamped to zero flow.
		double q = (elevation == MISSING || t == null) ? MISSING : Math.max(0.0, t.lookup(elevation, 2));
		setFlow(q);
		return q;
	}

	@Override
	public int validate()
	{
		PairedDataTable t = table();
		if (t == null) {
			ErrorProcessor.notifyError(42219, new Object[] {tableName, owner.getName()},
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return 1;
		}
		// With a table present, its own validation result is returned.
		return t.validate();
	}

	@Override
	public int renameTable(String oldName, String newName, PairedDataType type)
	{
		// Names are compared with the project's name comparator; the method returns 1 when this
		// element was updated.
		if (type.equals(PairedDataType.STAGE_FLOW) && ModelSettings.getNameComparator().equals(oldName, tableName)) {
			setTableName(newName);
			return 1;
		}
		return 0;
	}

	@Override
	public int onTableRemoved(String name, PairedDataType type)
	{
		// Clears the reference by renaming it to an empty name, so validate then reports the table
		// as missing.
		return renameTable(name, "", type);
	}

	@Override
	public void collectDependencies(OwnedItemCollection collection)
	{
		if (tableName.length() > 0) {
			collection.add(new NamedEntry(collection, tableName, PairedDataType.STAGE_FLOW));
		}
	}

	@Override
	public void writeDetails(PrintWriter out)
	{
		out.println();
		out.println("     Dam Seepage Table: " + tableName);
		out.println("     Dam Seepage Outlet: " + (isAuxiliary() ? "Auxiliary" : "Main"));
	}

	@Override
	public void applyProperties(List entries)
	{
		applyProperties(entries, "DamSeepageOutlet", null, new String[0], new ParamValue[0]);
	}
}
