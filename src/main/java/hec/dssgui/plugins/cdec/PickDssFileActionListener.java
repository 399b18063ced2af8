/*
 * Action listener that ignores the event and calls the frame's pickDSSFileAction, the same target
 * as PickDssFileListener.
 */
package hec.dssgui.plugins.cdec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PickDssFileActionListener implements ActionListener 
{
	
	final CdecControlFrame frame;

	PickDssFileActionListener(CdecControlFrame cdecControlFrame)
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
