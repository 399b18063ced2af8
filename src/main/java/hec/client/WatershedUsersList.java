package hec.client;

import java.awt.Dimension;

import javax.swing.ListModel;

import rma.awt.RMAJList;

/**
 * The users of the open watershed, in the properties dialog; a few rows high.
 */
final class WatershedUsersList extends RMAJList
{
	final ClientPropertiesJDialog dialog;

	WatershedUsersList(ClientPropertiesJDialog dialog, ListModel model)
	{
		super(model);
		this.dialog = dialog;
	}

	@Override
	public Dimension getPreferredScrollableViewportSize()
	{
		Dimension d = super.getPreferredScrollableViewportSize();
		d.height = 80;
		return d;
	}
}
