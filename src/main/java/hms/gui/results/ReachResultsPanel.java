package hms.gui.results;

/**
 * Table of a reach's result series for a run, an optimization trial or a depth-area analysis.
 */
public class ReachResultsPanel extends ResultsPanel
{
	public ReachResultsPanel(ResultData owner, int mode, String runName, String elementName)
	{
		super(owner, mode, runName, elementName);
	}

	public ReachResultsPanel(ResultData owner, int mode, String runName, String analysisName, String elementName)
	{
		super(owner, mode, runName, analysisName, elementName);
	}
}
