package hms.gui.results;

/**
 * Table of a junction's result series for a run, an optimization trial or a depth-area analysis.
 */
public class JunctionResultsPanel extends ResultsPanel
{
	public JunctionResultsPanel(ResultData owner, int mode, String runName, String elementName)
	{
		super(owner, mode, runName, elementName);
	}

	public JunctionResultsPanel(ResultData owner, int mode, String runName, String analysisName, String elementName)
	{
		super(owner, mode, runName, analysisName, elementName);
	}
}
