package hms.gui;

/** View menu: redraws the basin map at 200 percent of its present scale. */
final class ZoomScaleDoubleAction extends ZoomInAction
{
	ZoomScaleDoubleAction(MainFrame owner)
	{
		super(owner);
	}
}
