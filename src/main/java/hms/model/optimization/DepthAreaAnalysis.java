package hms.model.optimization;

import hec.heclib.util.HecTime;

import hms.model.data.DataCache;
import hms.model.data.ModelSettings;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * A depth-area analysis: for each analysis point (an element of the basin of its run) the run's
 * frequency storm is sized to the drainage area at the point, and the elements upstream of the
 * point are computed with it (DataAccessGroup). Results go under the F part "DAA:run>point".
 */
public class DepthAreaAnalysis extends Analysis implements DataSetListener
{
	protected String runName = "";
	protected boolean enabled = true;
	protected boolean active = true;
	protected boolean dirty;
	protected List groupListeners = new ArrayList();
	/** When the analysis last computed (to the second, as the inputs' changes); undefined before. */
	protected HecTime executionTime = new HecTime(HecTime.SECOND_INCREMENT);

	public DepthAreaAnalysis(String name)
	{
		super(name);
	}

	public DepthAreaAnalysis(DepthAreaAnalysis original, String name)
	{
		super(original, name);
		runName = original.runName;
		for (int i = 0; i < original.children.size(); i++)
		{
			children.add(new DataAccessGroup((DataAccessGroup)original.children.get(i), this));
		}
	}

	public String getRunName()
	{
		return runName;
	}

	/** Uses another run; every point must compute again. */
	public void setRunName(String name)
	{
		if (ModelSettings.getNameComparator().equals(runName, name))
		{
			return;
		}
		runName = name == null ? "" : name;
		for (int i = 0; i < children.size(); i++)
		{
			DataAccessGroup group = (DataAccessGroup)children.get(i);
			group.setRunName(runName);
			group.setTargetName(getBasinName());
		}
		dssPath = null;
		invalidate();
		touch();
	}

	/** A change the project must save: the analysis file is written again. */
	@Override
	protected void touch()
	{
		super.touch();
		dirty |= trackChanges;
	}

	/** The point at an element, added when missing. */
	public DataAccessGroup getOrAddPoint(String elementName)
	{
		DataAccessGroup group = (DataAccessGroup)findChild(elementName);
		if (group == null)
		{
			group = new DataAccessGroup(elementName, this);
			addChild(group);
			for (int i = 0; i < groupListeners.size(); i++)
			{
				FilteredListenerBase l = (FilteredListenerBase)groupListeners.get(i);
				l.itemAdded(group);
				l.addChild(elementName, false);
			}
		}
		return group;
	}

	/** Computes every point that needs it; stops at the first failure. */
	@Override
	public void compute()
	{
		// the points compute in the models of the analysis's run: it is the project's run
		if (DataCache.getModel().selectRun(runName, false) != 0)
		{
			computed = false;
			return;
		}
		int count = children.size();
		for (int i = 0; i < count; i++)
		{
			DataAccessGroup group = (DataAccessGroup)children.get(i);
			// A point at a missing element has no elements; its compute reports the error.
			if (group.loadElements() == null || group.needsCompute())
			{
				if (group.compute() != 0)
				{
					setComputed(group.getName(), false);
					return;
				}
				group.setModified(false);
				notifyChanged(group.getName(), "", true);
			}
			fireProgress(i + 1, count);
		}
		active = false;
		computed = true;
		executionTime.setCurrent();
		setUpToDate(true);
	}

	@Override
	public void reset()
	{
		invalidate();
	}

	@Override
	public String buildDssPath()
	{
		dssPath = "DAA:" + runName + ">*";
		return dssPath;
	}

	@Override
	public int getSize()
	{
		return children.size();
	}

	/** Renames the point at attribute to newName, when the basin of the run is sourceName. */
	@Override
	public void configure(String sourceName, String attribute, String newName)
	{
		if (!ModelSettings.getNameComparator().equals(getBasinName(), sourceName))
		{
			return;
		}
		AnalysisComponent c = findChild(attribute);
		if (c != null)
		{
			c.rename(newName);
			((DataAccessGroup)c).renameElement(attribute, newName);
			for (int i = 0; i < groupListeners.size(); i++)
			{
				((FilteredListenerBase)groupListeners.get(i)).renameChild(attribute, newName, false);
			}
		}
	}

	@Override
	public int getTypeCode()
	{
		return 1;
	}

	@Override
	public ElementKind getOutput()
	{
		return ElementKind.DEPTH_AREA;
	}

	@Override
	public void readAttributes(List attributes)
	{
		setTrackChanges(false);
		super.readAttributes(attributes);
		for (int i = 0; i < attributes.size(); i++)
		{
			ParameterEntry p = (ParameterEntry)attributes.get(i);
			if (p.key.equalsIgnoreCase("Run"))
			{
				runName = p.value;
				p.processed = true;
			}
			else if (p.key.equalsIgnoreCase("AnalysisPoint"))
			{
				getOrAddPoint(p.value);
				p.processed = true;
			}
			else if (p.key.equalsIgnoreCase("End"))
			{
				p.processed = true;
			}
		}
		setTrackChanges(true);
	}

	@Override
	public void printSummary(PrintWriter out)
	{
		super.printSummary(out);
		out.println("     Run: " + runName);
		for (int i = 0; i < children.size(); i++)
		{
			AnalysisComponent c = (AnalysisComponent)children.get(i);
			out.println("     Analysis Point: " + c.getPointName());
			c.setModified(false);
		}
		out.println("End:");
		out.println();
		dirty = false;
	}

	public String getBasinName()
	{
		Run run = DataCache.getModel() == null ? null : DataCache.getModel().getDataStore().findRun(runName);
		return run == null ? "" : run.getBasin();
	}

	public String getSetName()
	{
		return runName;
	}

	/** The results' source is the analysis's run (its element set gives their time window). */
	@Override
	public String getSourceName()
	{
		return runName;
	}

	/** The start of the run's time window. */
	public HecTime getStartTime()
	{
		ElementSet set = DataCache.getModel().getDataStore().getElementSet(runName);
		if (set == null || set.getControlElement() == null)
		{
			return new HecTime();
		}
		return new HecTime(set.getControlElement().getStartTime());
	}

	/** When the points were computed: their results are out of date for inputs changed after it. */
	public HecTime getTime()
	{
		return executionTime;
	}

	/** True while the points must compute again. */
	public boolean isActive()
	{
		return active;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	/** The compute task's call: computes the points that need it; returns 0 once all are computed. */
	public int setEnabled(boolean enabled)
	{
		compute();
		return computed ? 0 : -1;
	}

	public boolean hasData()
	{
		return children.size() > 0 && isComputed();
	}

	public boolean supportsPeak()
	{
		return true;
	}

	public List getGroups()
	{
		return children;
	}

	public List getElements()
	{
		return children;
	}

	public AnalysisComponent getGroup(String name)
	{
		return findChild(name);
	}

	public AnalysisComponent getAccessGroup(String name)
	{
		return findChild(name);
	}

	public void notifyChanged(String groupName, String elementName, boolean computed)
	{
		if (!computed)
		{
			AnalysisComponent c = findChild(groupName);
			if (c != null)
			{
				c.setActive(true);
			}
			active = true;
			setUpToDate(false);
		}
		fireComputedChanged(groupName, computed);
		for (int i = 0; i < groupListeners.size(); i++)
		{
			FilteredListenerBase l = (FilteredListenerBase)groupListeners.get(i);
			if (elementName == null || elementName.length() == 0)
			{
				l.onGroupChanged(groupName, computed);
			}
			else
			{
				l.onNamesChanged(groupName, elementName, computed);
			}
		}
	}

	/** Every point must compute again. */
	public void invalidate()
	{
		for (int i = 0; i < children.size(); i++)
		{
			((AnalysisComponent)children.get(i)).setActive(true);
		}
		active = true;
		computed = false;
		fireUpToDateChanged(false);
	}

	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	public boolean isDirty()
	{
		return dirty;
	}

	/** Sets the run the analysis computes. */
	public void setValue(String value)
	{
		setRunName(value);
	}

	public int deleteDssRecords()
	{
		return deleteDssRecords(buildDssPath());
	}

	public void clearExecutionTimes()
	{
		invalidate();
		executionTime.setUndefined();
	}

	public HecTime getExecutionTime()
	{
		return executionTime;
	}

	public void addListener(FilteredListenerBase listener)
	{
		groupListeners.add(listener);
	}

	public void removeListener(FilteredListenerBase listener)
	{
		groupListeners.remove(listener);
	}
}
