/*
 * Action listener that ignores the event and calls the frame's stationDefsAction each time it
 * fires.
 */
package hec.dssgui.plugins.cdec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StationDefsListener implements ActionListener 
{
	
	final CdecControlFrame frame;

	StationDefsListener(CdecControlFrame cdecControlFrame)
	{
		super();
		this.frame = cdecControlFrame;
	}
	@Override
	public void actionPerformed(ActionEvent e)
	{
		frame.stationDefsAction();
	}

}
