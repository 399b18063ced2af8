package hms.gui;

/** View menu: redraws the basin map at 50 percent of its present scale. */
final class ZoomScaleHalfAction extends ZoomOutAction
{
	ZoomScaleHalfAction(MainFrame owner)
	{
		super(owner);
	}
}
