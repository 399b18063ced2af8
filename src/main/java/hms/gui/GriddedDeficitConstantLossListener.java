/*
 * Action that sets the main frame's loss method to the GRIDDED_DEFICIT_CONSTANT value of
 * LossMethod2 each time it fires.
 */
package hms.gui;

import hms.model.basin.loss.LossMethod2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GriddedDeficitConstantLossListener
	implements ActionListener
{

	GriddedDeficitConstantLossListener(MainFrame frame)
	{
		super();
		mainFrame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		mainFrame.setLossMethod(LossMethod2.GRIDDED_DEFICIT_CONSTANT);
	}

	final MainFrame mainFrame;
}
