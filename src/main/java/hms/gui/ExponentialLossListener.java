/*
 * Action that sets the main frame's loss method to the EXPONENTIAL value of LossMethod2 each time
 * it fires.
 */
package hms.gui;

import hms.model.basin.loss.LossMethod2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExponentialLossListener
	implements ActionListener
{

	ExponentialLossListener(MainFrame frame)
	{
		super();
		mainFrame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		mainFrame.setLossMethod(LossMethod2.EXPONENTIAL);
	}

	final MainFrame mainFrame;
}
