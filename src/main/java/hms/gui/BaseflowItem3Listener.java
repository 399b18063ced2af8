package hms.gui;

import hms.model.basin.baseflow.BaseflowMethod;

/** Parameters menu: edits the linear reservoir baseflow of the selected subbasins. */
final class BaseflowItem3Listener extends BaseflowItem2Listener
{
	BaseflowItem3Listener(MainFrame owner)
	{
		super(owner, BaseflowMethod.SMA);
	}
}
