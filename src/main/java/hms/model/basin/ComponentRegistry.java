package hms.model.basin;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelManager;
import hms.model.data.ModelSettings;
import hms.util.HmsUtil;
import hms.util.ParameterEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The soil moisture units of a project, kept in the project's ".smu" file, and the components
 * that follow them. The file holds one "Soil Moisture Unit: name" block a unit, closed by "End:".
 */
public class ComponentRegistry
{
	private final ModelManager model;
	private final List units = new ArrayList();
	private final List components = new ArrayList();

	public ComponentRegistry(ModelManager model)
	{
		this.model = model;
		load();
	}

	public String getFilePath()
	{
		return HmsUtil.resolvePath(ModelSettings.getProjectDirectory(), HmsUtil.makeSafeFileName(model.getName(), ".smu"));
	}

	public synchronized List getUnits()
	{
		return new ArrayList(units);
	}

	public synchronized int getCount()
	{
		return units.size();
	}

	/** The unit of the name, ignoring case, or null. */
	public synchronized SoilMoistureUnit findUnit(String name)
	{
		for (Iterator i = units.iterator(); i.hasNext();) {
			SoilMoistureUnit unit = (SoilMoistureUnit) i.next();
			if (ModelSettings.getNameComparator().equals(unit.getName(), name)) {
				return unit;
			}
		}
		return null;
	}

	public SoilMoistureUnit getUnit(String name)
	{
		return findUnit(name);
	}

	/** Adds a unit of the name, or returns the one already there. */
	public synchronized SoilMoistureUnit createUnit(String name, int unitSystem)
	{
		SoilMoistureUnit unit = findUnit(name);
		if (unit == null) {
			unit = new SoilMoistureUnit(unitSystem);
			unit.setName(name);
			units.add(unit);
		}
		return unit;
	}

	public synchronized void setUnitSystem(int unitSystem)
	{
		for (Iterator i = units.iterator(); i.hasNext();) {
			((SoilMoistureUnit) i.next()).setLayerCount(unitSystem);
		}
	}

	public synchronized void register(BasinComponent component)
	{
		if (!components.contains(component)) {
			components.add(component);
		}
	}

	public synchronized void unregister(BasinComponent component)
	{
		components.remove(component);
	}

	/** Tells the registered components that the unit changed. */
	public void fireChanged(SoilMoistureUnit unit)
	{
		List copy;
		synchronized (this) {
			copy = new ArrayList(components);
		}
		for (Iterator i = copy.iterator(); i.hasNext();) {
			((BasinComponent) i.next()).handleChange(unit);
		}
	}

	/** Reads the units of the project's file, when it exists. */
	private void load()
	{
		File file = new File(getFilePath());
		if (!file.exists()) {
			return;
		}
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			try {
				List block = null;
				SoilMoistureUnit unit = null;
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					int colon = line.indexOf(':');
					if (colon < 0) {
						continue;
					}
					ParameterEntry entry = new ParameterEntry();
					entry.key = line.substring(0, colon).replaceAll("\\s", "");
					entry.value = line.substring(colon + 1).trim();
					if (entry.key.equalsIgnoreCase("SoilMoistureUnit")) {
						unit = createUnit(entry.value, 1);
						block = new ArrayList();
					} else if (entry.key.equalsIgnoreCase("End") && unit != null) {
						unit.loadRecords(block);
						unit = null;
					} else if (block != null) {
						block.add(entry);
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			ErrorProcessor.notifyError(10280, new Object[] {file.getPath()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
	}

	/** Writes the units to the project's file; with no units nothing is written. */
	public synchronized int save()
	{
		if (units.isEmpty()) {
			return 0;
		}
		try {
			PrintWriter writer = new PrintWriter(new FileWriter(getFilePath()));
			try {
				for (Iterator i = units.iterator(); i.hasNext();) {
					((SoilMoistureUnit) i.next()).writeReport(writer);
					writer.println();
				}
			} finally {
				writer.close();
			}
			return 0;
		} catch (IOException e) {
			ErrorProcessor.notifyError(10281, new Object[] {getFilePath()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
	}

	public synchronized void release()
	{
		units.clear();
		components.clear();
	}
}
