/*
 * Shows three flow rows, for inflow, diverted flow and outflow, by handing parallel tables of
 * codes and message keys to buildFlowLayout from SummaryPanel.
 */
package hms.gui.results;

/**
 * Summary of a diversion's computed results: peak inflow, diverted flow and outflow, their times and volumes.
 */
public class DivSumPanel extends SummaryPanel
{
	/**
	 * CODES[i] pairs with KEYS[i], so both tables must keep the same length and order.
	 */
	private static final int[] CODES = {5, 8, 18};
	/**
	 * Each row holds the peak, peak-time and total message keys, and the inflow and outflow rows
	 * reuse the reach summary keys.
	 */
	private static final String[][] KEYS = {{"RchSum_PeakInflow", "RchSum_PeakInflowTime", "RchSum_TotalInflow"}, {"DivSum_PeakDiversion", "DivSum_PeakDiversionTime", "DivSum_TotalDiversion"}, {"RchSum_PeakOutflow", "RchSum_PeakOutflowTime", "RchSum_TotalOutflow"}};

	public DivSumPanel(ResultData owner, int mode, String runName, String elementName)
	{
		super(owner, mode, runName, elementName);
		buildLayout();
	}

	public DivSumPanel(ResultData owner, int mode, String runName, String analysisName, String elementName)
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
