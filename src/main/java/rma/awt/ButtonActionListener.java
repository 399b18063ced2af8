package rma.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes a press of one of the message box's buttons to its handler.
 */
final class ButtonActionListener implements ActionListener
{
	final RMAMessageBox box;

	ButtonActionListener(RMAMessageBox box)
	{
		this.box = box;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if(source == box.yesButton)
			box.handleYes(e);
		else if(source == box.noButton)
			box.handleNo(e);
		else if(source == box.okButton)
			box.handleOk(e);
		else if(source == box.cancelButton)
			box.handleCancel(e);
	}
}
