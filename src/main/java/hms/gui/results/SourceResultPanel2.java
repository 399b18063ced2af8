package hms.gui.results;

/**
 * Summary of a source's computed results: peak outflow, its time and the outflow volume.
 */
public class SourceResultPanel2 extends JunctionResultPanel
{
	public SourceResultPanel2(ResultData owner, int mode, String runName, String elementName)
	{
		super(owner, mode, runName, elementName);
	}

	public SourceResultPanel2(ResultData owner, int mode, String runName, String analysisName, String elementName)
	{
		super(owner, mode, runName, analysisName, elementName);
	}
}
