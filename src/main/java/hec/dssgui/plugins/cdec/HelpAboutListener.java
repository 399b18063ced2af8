/*
 * Action listener that ignores the event and calls the frame's helpAboutAction each time it fires.
 */
package hec.dssgui.plugins.cdec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HelpAboutListener implements ActionListener 
{

	final CdecControlFrame frame;

	HelpAboutListener(CdecControlFrame cdecControlFrame)
	{
		super();
		this.frame = cdecControlFrame;
	}
	@Override
	public void actionPerformed(ActionEvent e)
	{
		frame.helpAboutAction();
	}
}
