package hec.dssgui.plugins.usgs;

/**
 * The tool bar's Excel button.
 */
final class ToolBarExcelAction extends TabulateExcelAction
{
	ToolBarExcelAction(UsgsControlFrame frame)
	{
		super(frame);
	}
}
