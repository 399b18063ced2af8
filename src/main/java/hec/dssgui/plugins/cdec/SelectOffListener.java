/*
 * Action listener that ignores the event and calls the frame's selectAction with false.
 */
package hec.dssgui.plugins.cdec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectOffListener implements ActionListener 
{
	
	final CdecControlFrame frame;

	SelectOffListener(CdecControlFrame cdecControlFrame)
	{
		super();
		this.frame = cdecControlFrame;
	}
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		frame.selectAction(false);
		
	}

}
