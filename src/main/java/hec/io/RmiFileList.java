/*
 * A list that shows the given model's entries and keeps a reference to its dialog.
 */
package hec.io;

import javax.swing.ListModel;

import rma.awt.RMAJList;

final class RmiFileList extends RMAJList
{
	final RmiFileDialog dialog;

	RmiFileList(RmiFileDialog dialog, ListModel model)
	{
		super(model);
		this.dialog = dialog;
	}

}
