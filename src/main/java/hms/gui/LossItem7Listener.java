package hms.gui;

import hms.model.basin.loss.LossMethod2;

/** Parameters menu: edits the initial constant loss of the selected subbasins. */
final class LossItem7Listener extends LossItem5Listener
{
	LossItem7Listener(MainFrame owner)
	{
		super(owner, LossMethod2.INITIAL_CONSTANT);
	}
}
