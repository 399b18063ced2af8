package hms.gui.results;

/**
 * Summary of a subbasin's computed results: peak outflow, its time and the outflow volume or depth over the subbasin.
 */
public class SubbasinResultPanel extends JunctionResultPanel
{
	public SubbasinResultPanel(ResultData owner, int mode, String runName, String elementName)
	{
		super(owner, mode, runName, elementName);
	}

	public SubbasinResultPanel(ResultData owner, int mode, String runName, String analysisName, String elementName)
	{
		super(owner, mode, runName, analysisName, elementName);
	}
}
