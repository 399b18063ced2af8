package hms.gui;

import hms.model.basin.baseflow.BaseflowMethod;

/** Parameters menu: edits the nonlinear Boussinesq baseflow of the selected subbasins. */
final class BaseflowItem5Listener extends BaseflowItem2Listener
{
	BaseflowItem5Listener(MainFrame owner)
	{
		super(owner, BaseflowMethod.BOUSSINESQ);
	}
}
