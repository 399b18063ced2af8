/*
 * Action that sets the main frame's loss method to the DEFICIT_CONSTANT value of LossMethod2 each
 * time it fires.
 */
package hms.gui;

import hms.model.basin.loss.LossMethod2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeficitConstantLossListener
	implements ActionListener
{

	DeficitConstantLossListener(MainFrame frame)
	{
		super();
		mainFrame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		mainFrame.setLossMethod(LossMethod2.DEFICIT_CONSTANT);
	}

	final MainFrame mainFrame;
}
