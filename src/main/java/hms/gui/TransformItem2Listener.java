package hms.gui;

import hms.model.basin.transform.TransformMethod;

/** Parameters menu: edits the kinematicWave transform of the selected subbasins. */
final class TransformItem2Listener extends TransformItem1Listener
{
	TransformItem2Listener(MainFrame owner)
	{
		super(owner, TransformMethod.kinematicWave);
	}
}
