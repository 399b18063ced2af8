package hms.gui;

import hms.model.basin.transform.TransformMethod;

/** Parameters menu: edits the snyder transform of the selected subbasins. */
final class TransformItem4Listener extends TransformItem1Listener
{
	TransformItem4Listener(MainFrame owner)
	{
		super(owner, TransformMethod.snyder);
	}
}
