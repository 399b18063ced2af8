package hms.gui.results;

/**
 * Summary of a junction's computed results: peak outflow, its time and the outflow volume.
 */
public class JunctionResultPanel extends SummaryPanel
{
	private static final int[] CODES = {18};
	private static final String[][] KEYS = {{"RchSum_PeakOutflow", "RchSum_PeakOutflowTime", "RchSum_TotalOutflow"}};

	public JunctionResultPanel(ResultData owner, int mode, String runName, String elementName)
	{
		super(owner, mode, runName, elementName);
		buildLayout();
	}

	public JunctionResultPanel(ResultData owner, int mode, String runName, String analysisName, String elementName)
	{
		super(owner, mode, runName, analysisName, elementName);
		buildLayout();
	}

	@Override
	protected void buildLayout()
	{
		buildFlowLayout(CODES, KEYS);
	}
}
