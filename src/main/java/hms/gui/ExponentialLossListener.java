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
		this$0 = frame;
	}

	/**
	 * Chooses the exponential loss method through the main frame; the event is unused.
	 */
	public void actionPerformed(ActionEvent e)
	{
		this$0.setLossMethod(LossMethod2.EXPONENTIAL);
	}

	final MainFrame this$0;
}
