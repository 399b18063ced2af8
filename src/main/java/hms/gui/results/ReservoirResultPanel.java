/*
 * Reservoir summary built on SummaryPanel's flow layout: each data type code yields a row of peak,
 * peak time and total, inflow first and then outflow.
 */
package hms.gui.results;

/**
 * Summary of a reservoir's computed results: peak inflow and outflow, their times and volumes.
 */
public class ReservoirResultPanel extends SummaryPanel
{
	/**
	 * Each code pairs by index with a KEYS row, and the array order sets the row order.
	 */
	private static final int[] CODES = {5, 18};
	private static final String[][] KEYS = {{"RchSum_PeakInflow", "RchSum_PeakInflowTime", "RchSum_TotalInflow"}, {"RchSum_PeakOutflow", "RchSum_PeakOutflowTime", "RchSum_TotalOutflow"}};

	public ReservoirResultPanel(ResultData owner, int mode, String runName, String elementName)
	{
		super(owner, mode, runName, elementName);
		// Each constructor lays out the panel itself once the superclass constructor has finished.
		buildLayout();
	}

	public ReservoirResultPanel(ResultData owner, int mode, String runName, String analysisName, String elementName)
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
