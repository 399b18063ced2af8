package hec.util;

import org.jdom.Element;

/**
 * An alternative of a simulation in a compute configuration, and whether it is computed:
 * &lt;Alternative Name="..." Enabled="true|false"/&gt;.
 */
public class AlternativeEntry
{
	private SimulationEntry simulation;
	private String name;
	private boolean enabled = true;

	public AlternativeEntry(SimulationEntry simulation)
	{
		this.simulation = simulation;
	}

	/** Reads an Alternative element; false when it has no name. A missing Enabled means enabled. */
	public boolean parse(Element altElem)
	{
		String n = altElem.getAttributeValue("Name");
		if (n == null)
			return false;
		name = n;
		enabled = !"false".equalsIgnoreCase(altElem.getAttributeValue("Enabled"));
		return true;
	}

	/** Adds this alternative to the Alternatives element. */
	public void save(Element altList)
	{
		Element e = new Element("Alternative");
		e.setAttribute("Name", name);
		e.setAttribute("Enabled", String.valueOf(enabled));
		altList.addContent(e);
	}

	public String getName()
	{
		return name;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
