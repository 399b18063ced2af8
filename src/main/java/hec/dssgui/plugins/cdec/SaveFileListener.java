/*
 * Action listener that ignores the event and calls the frame's saveFile with the fixed argument
 * "cdec".
 */
package hec.dssgui.plugins.cdec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveFileListener implements ActionListener 
{
	
	final CdecControlFrame frame;

	SaveFileListener(CdecControlFrame cdecControlFrame)
	{
		super();
		this.frame = cdecControlFrame;
	}
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		frame.saveFile("cdec");
	}

}
