package hms.gui;

import hms.model.basin.transform.TransformMethod;

/** Parameters menu: edits the modifiedClark transform of the selected subbasins. */
final class TransformItem3Listener extends TransformItem1Listener
{
	TransformItem3Listener(MainFrame owner)
	{
		super(owner, TransformMethod.modifiedClark);
	}
}
