package hms.gui;

import hms.model.basin.loss.LossMethod2;

/** Parameters menu: edits the smith parlange loss of the selected subbasins. */
final class LossItem9Listener extends LossItem5Listener
{
	LossItem9Listener(MainFrame owner)
	{
		super(owner, LossMethod2.SMITH_PARLANGE);
	}
}
