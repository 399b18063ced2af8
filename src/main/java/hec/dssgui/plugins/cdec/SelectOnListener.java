/*
 * Action listener that ignores the event and calls the frame's selectAction with true.
 */
package hec.dssgui.plugins.cdec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectOnListener implements ActionListener 
{
	
	final CdecControlFrame frame;

	SelectOnListener(CdecControlFrame cdecControlFrame)
	{
		super();
		this.frame = cdecControlFrame;
	}

	@Override
	public void actionPerformed(ActionEvent e) 
	{
		frame.selectAction(true);
	}
}
