package hms.gui;

import hms.model.basin.loss.LossMethod2;

/** Parameters menu: edits the gridded soil moisture account loss of the selected subbasins. */
final class LossItem6Listener extends LossItem5Listener
{
	LossItem6Listener(MainFrame owner)
	{
		super(owner, LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT);
	}
}
