/*
 * Action listener that ignores the event and calls the frame's pickDSSFileAction, the same target
 * as PickDssFileActionListener.
 */
package hec.dssgui.plugins.cdec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PickDssFileListener implements ActionListener 
{

	final CdecControlFrame frame;

	PickDssFileListener(CdecControlFrame cdecControlFrame)
	{
		super();
		this.frame = cdecControlFrame;
	}
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		frame.pickDSSFileAction();
	}
}
