package hms.gui;

import hms.model.basin.loss.LossMethod2;

/** Parameters menu: edits the scs loss of the selected subbasins. */
final class LossItem8Listener extends LossItem5Listener
{
	LossItem8Listener(MainFrame owner)
	{
		super(owner, LossMethod2.SCS);
	}
}
