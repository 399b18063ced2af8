package hms.gui.results;

/**
 * Table of a sink's result series for a run, an optimization trial or a depth-area analysis.
 */
public class SinkResultPanel extends ResultsPanel
{
	public SinkResultPanel(ResultData owner, int mode, String runName, String elementName)
	{
		super(owner, mode, runName, elementName);
	}

	public SinkResultPanel(ResultData owner, int mode, String runName, String analysisName, String elementName)
	{
		super(owner, mode, runName, analysisName, elementName);
	}
}
