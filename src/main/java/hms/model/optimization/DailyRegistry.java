package hms.model.optimization;

import hms.model.BaseModel;
import hms.model.ModelManager;
import hms.model.data.ModelSettings;
import hms.util.HmsUtil;
import hms.util.ParameterEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The analyses of a project (depth-area and frequency), kept in the project's ".analysis" file of
 * "Analysis: name" blocks, and the analysis that is selected.
 */
public class DailyRegistry extends BaseModel
{
	protected ModelManager model;
	protected List analyses = new ArrayList();
	protected Analysis selected;

	public DailyRegistry(ModelManager model)
	{
		super(model.getName());
		this.model = model;
		read();
	}

	/** Tells the AnalysisAdapter listeners of an event: 0 added, 1 removed, 2 changed, 3 selected. */
	private void fire(int event, Analysis analysis)
	{
		List copy = HmsUtil.copyOf(listeners);
		for (int i = 0; i < copy.size(); i++)
		{
			if (!(copy.get(i) instanceof AnalysisAdapter))
			{
				continue;
			}
			AnalysisAdapter l = (AnalysisAdapter)copy.get(i);
			if (event == 0) l.analysisAdded(analysis);
			else if (event == 1) { l.analysisRemoved(analysis); l.onAnalysisDeleted(analysis); }
			else if (event == 2) { l.analysisChanged(analysis); l.onAnalysisUpdated(analysis); }
			else l.analysisSelected(analysis);
		}
		// the project's listeners (the main window's Select Analysis menu) follow an analysis added or removed
		if (event < 2) model.notifyDataChanged(analysis, true);
	}

	/** The analysis file of the project. */
	public String getFileName()
	{
		return HmsUtil.resolvePath(ModelSettings.getProjectDirectory(),
			HmsUtil.makeSafeFileName(model.getName(), ".analysis"));
	}

	private void read()
	{
		File file = new File(getFileName());
		if (!file.exists())
		{
			return;
		}
		// Each "Analysis:" block is one record, read up to its "End:".
		HmsUtil.readKeyValueFile(file.getPath(), true, this::readBlock, "Cannot read the analyses of " + model.getName());
	}

	private void readBlock(List entries)
	{
		String name = null;
		ElementKind kind = null;
		List block = new ArrayList();
		for (int i = 0; i < entries.size(); i++)
		{
			ParameterEntry e = (ParameterEntry)entries.get(i);
			if (e.key.equals("analysis"))
			{
				name = e.value;
			}
			else if (e.key.equals("analysistype"))
			{
				kind = Analysis.forName(e.value);
			}
			else
			{
				block.add(e);
			}
		}
		Analysis analysis = (name == null) ? null : create(name, kind);
		if (analysis != null)
		{
			analysis.readAttributes(block);
			analyses.add(analysis);
		}
	}

	private static Analysis create(String name, ElementKind kind)
	{
		if (ElementKind.DEPTH_AREA.equals(kind))
		{
			return new DepthAreaAnalysis(name);
		}
		if (ElementKind.FREQUENCY_ANALYSIS.equals(kind))
		{
			return new FeqAnalysis(name);
		}
		return null;
	}

	/** Writes the analyses when they changed, or always with force; returns 0 or -1. */
	public int saveRegistry(boolean force)
	{
		if (!force && !isModified())
		{
			return 0;
		}
		if (HmsUtil.writeKeyValueFile(getFileName(), out -> {
			for (int i = 0; i < analyses.size(); i++)
			{
				((Analysis)analyses.get(i)).printSummary(out);
			}
		}, "Cannot write the analyses of " + model.getName()) < 0)
		{
			return -1;
		}
		modified = false;
		return 0;
	}

	/** An element of the basin was renamed: the analysis points at it follow. */
	public void renameElementData(String basinName, String oldName, String newName)
	{
		for (int i = 0; i < analyses.size(); i++)
		{
			((Analysis)analyses.get(i)).configure(basinName, oldName, newName);
		}
	}

	/** A run was renamed: its depth-area analyses follow. */
	public void renameRun(String oldName, String newName)
	{
		for (int i = 0; i < analyses.size(); i++)
		{
			Analysis analysis = (Analysis)analyses.get(i);
			if (analysis instanceof DepthAreaAnalysis
				&& ModelSettings.getNameComparator().equals(((DepthAreaAnalysis)analysis).getRunName(), oldName))
			{
				((DepthAreaAnalysis)analysis).setRunName(newName);
				modified = true;
			}
		}
	}

	/** An element of the basin was deleted: the depth-area points at it go. */
	public void removeElementData(String basinName, String elementName)
	{
		for (int i = 0; i < analyses.size(); i++)
		{
			Analysis analysis = (Analysis)analyses.get(i);
			if (analysis instanceof DepthAreaAnalysis
				&& ModelSettings.getNameComparator().equals(((DepthAreaAnalysis)analysis).getBasinName(), basinName)
				&& analysis.removeChild(elementName) != null)
			{
				modified = true;
			}
		}
	}

	/** Adds a new analysis of a kind; null when the name is taken or the kind unknown. */
	public Analysis addAnalysis(String name, ElementKind kind)
	{
		if (find(name, ElementKind.ANALYSIS, false) != null)
		{
			return null;
		}
		Analysis analysis = create(name, kind);
		if (analysis != null)
		{
			// a new analysis keeps the time of its changes, which the analysis file records
			analysis.setTrackChanges(true);
			analyses.add(analysis);
			modified = true;
			fire(0, analysis);
		}
		return analysis;
	}

	/** Adds a copy of an analysis under another name; null when it is missing or the name taken. */
	public Analysis copyAnalysis(String name, String targetName, ElementKind kind)
	{
		Analysis source = find(name, kind, false);
		if (source == null || find(targetName, ElementKind.ANALYSIS, false) != null)
		{
			return null;
		}
		Analysis copy = source instanceof DepthAreaAnalysis
			? new DepthAreaAnalysis((DepthAreaAnalysis)source, targetName)
			: new FeqAnalysis((FeqAnalysis)source, targetName);
		copy.setTrackChanges(true);
		analyses.add(copy);
		modified = true;
		fire(0, copy);
		return copy;
	}

	public int removeAnalysis(String name, ElementKind kind)
	{
		Analysis analysis = find(name, kind, false);
		if (analysis == null)
		{
			return -1;
		}
		if (analysis == selected)
		{
			selected = null;
		}
		analysis.clearAll();
		analyses.remove(analysis);
		modified = true;
		fire(1, analysis);
		return 0;
	}

	/** The analysis of this name and kind (ANALYSIS matches any), selected when select is set. */
	public Analysis find(String name, ElementKind kind, boolean select)
	{
		for (int i = 0; i < analyses.size(); i++)
		{
			Analysis analysis = (Analysis)analyses.get(i);
			if (kind.accepts(analysis.getOutput())
				&& ModelSettings.getNameComparator().equals(analysis.getName(), name))
			{
				if (select && selected != analysis)
				{
					selected = analysis;
					fire(3, analysis);
				}
				return analysis;
			}
		}
		return null;
	}

	public Analysis getElement(String name, ElementKind kind, boolean select)
	{
		return find(name, kind, select);
	}

	public Analysis getOfKind(String name, ElementKind kind, boolean select)
	{
		return find(name, kind, select);
	}

	public Analysis getAnalysis(String name, ElementKind kind, boolean select)
	{
		return find(name, kind, select);
	}

	public Analysis getItem(String name, ElementKind kind, boolean select)
	{
		return find(name, kind, select);
	}

	public Analysis getItemOfKind(String name, ElementKind kind, boolean select)
	{
		return find(name, kind, select);
	}

	/** Selects the analysis of this name and kind; returns 0, or -1 when there is none. */
	public int selectOfKind(String name, ElementKind kind, boolean select)
	{
		return find(name, kind, select) == null ? -1 : 0;
	}

	/** Selects the analysis of this name, or none for null; returns 0, or -1 when it is missing. */
	public int select(String name, boolean notify)
	{
		if (name == null)
		{
			selected = null;
			return 0;
		}
		return selectOfKind(name, ElementKind.ANALYSIS, true);
	}

	public Analysis current()
	{
		return selected;
	}

	public Analysis getSelectedAnalysis()
	{
		return selected;
	}

	public Object getListener()
	{
		return selected;
	}

	/** The selected depth-area analysis, whose run gives the time window. */
	public DataSetListener getRunInfo()
	{
		return selected instanceof DataSetListener ? (DataSetListener)selected : null;
	}

	/** The analyses of a kind (ANALYSIS for all), in the order they were added. */
	public List getElements(ElementKind kind)
	{
		List list = new ArrayList();
		for (int i = 0; i < analyses.size(); i++)
		{
			Analysis analysis = (Analysis)analyses.get(i);
			if (kind.accepts(analysis.getOutput()))
			{
				list.add(analysis);
			}
		}
		return list;
	}

	public List getAnalyses(ElementKind kind)
	{
		return getElements(kind);
	}

	public List getItems(ElementKind kind)
	{
		return getElements(kind);
	}

	public List getItemsOfKind(ElementKind kind)
	{
		return getElements(kind);
	}

	public List listByKind(ElementKind kind)
	{
		return getElements(kind);
	}

	public List getAllAnalyses()
	{
		return analyses;
	}

	public int getCount()
	{
		return analyses.size();
	}

	public int count()
	{
		return analyses.size();
	}

	public int countOf(ElementKind kind)
	{
		return getElements(kind).size();
	}

	/** The number of points of an analysis, or -1 when it is missing. */
	public int getResultCount(String name, ElementKind kind)
	{
		Analysis analysis = find(name, kind, false);
		return analysis == null ? -1 : analysis.getSize();
	}

	/** An element was renamed: the analysis points at it follow. */
	public void renameEntries(String oldName, String newName, String elementName)
	{
		for (int i = 0; i < analyses.size(); i++)
		{
			AnalysisComponent point = ((Analysis)analyses.get(i)).findChild(oldName);
			if (point != null)
			{
				point.rename(newName);
				modified = true;
				fire(2, (Analysis)analyses.get(i));
			}
		}
	}

	public boolean isModified()
	{
		if (modified)
		{
			return true;
		}
		for (int i = 0; i < analyses.size(); i++)
		{
			Analysis analysis = (Analysis)analyses.get(i);
			if (analysis instanceof DepthAreaAnalysis && ((DepthAreaAnalysis)analysis).isDirty())
			{
				return true;
			}
		}
		return false;
	}

	/** An inactive registry's analyses stop following the project. */
	public void setActive(boolean active)
	{
		if (!active)
		{
			for (int i = 0; i < analyses.size(); i++)
			{
				((Analysis)analyses.get(i)).reset();
			}
		}
	}

	public void release()
	{
		for (int i = 0; i < analyses.size(); i++)
		{
			((Analysis)analyses.get(i)).clearAll();
		}
		analyses.clear();
		selected = null;
	}
}
