/*
 * Menu listener that opens the owner's editor for one transform method. The one-argument
 * constructor fixes clark, and subclasses pass their own method through the two-argument
 * constructor.
 */
package hms.gui;

import hms.model.basin.transform.TransformMethod;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Parameters menu: edits the clark transform of the selected subbasins. */
class TransformItem1Listener implements ActionListener
{
	private final MainFrame owner;
	private final TransformMethod method;

	TransformItem1Listener(MainFrame owner)
	{
		this(owner, TransformMethod.clark);
	}

	TransformItem1Listener(MainFrame owner, TransformMethod method)
	{
		this.owner = owner;
		this.method = method;
	}

	public void actionPerformed(ActionEvent e)
	{
		// The stored method is handed to openSoilFrame unchanged.
		owner.openSoilFrame(method);
	}
}
