package hec.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

import rma.util.RMAIO;

/**
 * A watershed (workspace) of a compute configuration and its simulations. Its WorkspacePath is
 * stored relative to the configuration's base directory.
 */
public class WatershedEntry
{
	private String baseDirectory;
	private String path;
	private List simulations = new ArrayList();

	public WatershedEntry(String baseDirectory)
	{
		this.baseDirectory = baseDirectory;
	}

	/**
	 * Reads a Watershed element: its WorkspacePath (resolved against the base directory when
	 * relative) and the Simulation elements under Simulations. False without a WorkspacePath.
	 */
	public boolean parse(Element wsElem)
	{
		String p = wsElem.getAttributeValue("WorkspacePath");
		if (p == null)
			return false;
		if (baseDirectory != null && !new File(p).isAbsolute())
			p = baseDirectory + File.separator + p;
		path = p;
		Element sims = wsElem.getChild("Simulations");
		List children = sims == null ? new ArrayList() : sims.getChildren();
		for (int i = 0; i < children.size(); i++)
		{
			SimulationEntry se = new SimulationEntry(this);
			if (se.parse((Element) children.get(i)))
				simulations.add(se);
		}
		return true;
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	/** The SimulationEntry objects. */
	public List getSimulations()
	{
		return simulations;
	}

	public void addSimulation(SimulationEntry simulation)
	{
		if (simulation != null)
			simulations.add(simulation);
	}

	public boolean removeSimulation(SimulationEntry simulation)
	{
		return simulations.remove(simulation);
	}

	@Override
	public String toString()
	{
		return RMAIO.getFileNameNoExtension(path);
	}
}
