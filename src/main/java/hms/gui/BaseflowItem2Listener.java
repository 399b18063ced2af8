/*
 * Menu listener that asks the main window to open its frame for one fixed baseflow method. The
 * one-argument constructor uses STANDARD, and subclasses pass other methods through the
 * two-argument one.
 */
package hms.gui;

import hms.model.basin.baseflow.BaseflowMethod;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Parameters menu: edits the constant monthly baseflow of the selected subbasins. */
class BaseflowItem2Listener implements ActionListener
{
	private final MainFrame owner;
	private final BaseflowMethod method;

	BaseflowItem2Listener(MainFrame owner)
	{
		this(owner, BaseflowMethod.STANDARD);
	}

	BaseflowItem2Listener(MainFrame owner, BaseflowMethod method)
	{
		this.owner = owner;
		this.method = method;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.openHydroFrame(method);
	}
}
