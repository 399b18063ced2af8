package hms.gui.results;

/**
 * Table of a source's result series for a run, an optimization trial or a depth-area analysis.
 */
public class SourceResultPanel extends ResultsPanel
{
	public SourceResultPanel(ResultData owner, int mode, String runName, String elementName)
	{
		super(owner, mode, runName, elementName);
	}

	public SourceResultPanel(ResultData owner, int mode, String runName, String analysisName, String elementName)
	{
		super(owner, mode, runName, analysisName, elementName);
	}
}
