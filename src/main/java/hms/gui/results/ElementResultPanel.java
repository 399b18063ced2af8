package hms.gui.results;

import hms.model.ModelManager;
import hms.model.basin.BasinElement2;
import hms.model.data.DataCache;

import javax.swing.JPanel;

/**
 * A panel of one element's results for a run (MODE_BASIN), an optimization trial (MODE_ELEMENT)
 * or a depth-area analysis (MODE_REACH).
 */
public abstract class ElementResultPanel extends JPanel
{
	protected ResultData owner;
	protected int mode;
	protected String runName;
	protected String analysisName;
	protected String elementName;

	protected ElementResultPanel(ResultData owner, int mode, String runName, String analysisName, String elementName)
	{
		this.owner = owner;
		this.mode = mode;
		this.runName = runName;
		this.analysisName = analysisName;
		this.elementName = elementName;
	}

	public String getRunName()
	{
		return runName;
	}

	public String getAnalysisName()
	{
		return analysisName;
	}

	public String getElementName()
	{
		return elementName;
	}

	/** The element in its run, trial or analysis; null when it has no results. */
	protected BasinElement2 findElement()
	{
		if (mode == ModelManager.MODE_BASIN)
			return DataCache.getUnitsCache().findSeriesPart(runName, elementName, false);
		if (mode == ModelManager.MODE_ELEMENT)
			return DataCache.getCalendarCache().findSeriesPart(runName, elementName, false);
		if (mode == ModelManager.MODE_REACH)
			return DataCache.getSummaryCache().findComponent(runName, analysisName, elementName, false);
		return null;
	}
}
