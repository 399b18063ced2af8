/*
 * Action listener that ignores the event and calls the frame's openFile with the fixed argument
 * "cdec".
 */
package hec.dssgui.plugins.cdec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenFileListener implements ActionListener 
{
	
	final CdecControlFrame frame;

	OpenFileListener(CdecControlFrame cdecControlFrame)
	{
		super();
		this.frame = cdecControlFrame;
	}

	@Override
	public void actionPerformed(ActionEvent e) 
	{
		frame.openFile("cdec");
	}
}
