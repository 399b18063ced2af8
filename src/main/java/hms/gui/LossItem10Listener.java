package hms.gui;

import hms.model.basin.loss.LossMethod2;

/** Parameters menu: edits the soil moisture account loss of the selected subbasins. */
final class LossItem10Listener extends LossItem5Listener
{
	LossItem10Listener(MainFrame owner)
	{
		super(owner, LossMethod2.SOIL_MOISTURE_ACCOUNT);
	}
}
