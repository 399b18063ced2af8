package hec.dssgui.plugins.usgs;

/**
 * The tool bar's Tabulate button.
 */
final class ToolBarTabulateAction extends TabulateAction
{
	ToolBarTabulateAction(UsgsControlFrame frame)
	{
		super(frame);
	}
}
