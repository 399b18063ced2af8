/*
 * Action listener that ignores the event and calls the frame's retrieveData each time it fires.
 */
package hec.dssgui.plugins.cdec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RetrieveDataListener implements ActionListener 
{

	final CdecControlFrame frame;

	RetrieveDataListener(CdecControlFrame cdecControlFrame)
	{
		super();
		this.frame = cdecControlFrame;
	}
	@Override
	public void actionPerformed(ActionEvent e)
	{
		frame.retrieveData();
	}

}
