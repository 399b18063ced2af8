package hec.dssgui.plugins.usgs;

/**
 * The tool bar's Plot button.
 */
final class ToolBarPlotAction extends PlotAction
{
	ToolBarPlotAction(UsgsControlFrame frame)
	{
		super(frame);
	}
}
