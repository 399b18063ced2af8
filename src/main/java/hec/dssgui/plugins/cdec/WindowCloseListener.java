/*
 * Window listener that calls the frame's closeDialog when the window is closing, the same call
 * CloseDialogListener makes.
 */
package hec.dssgui.plugins.cdec;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter 
{
	
	final CdecControlFrame frame;

	WindowCloseListener(CdecControlFrame cdecControlFrame)
	{
		frame = cdecControlFrame;
	}
	@Override
	public void windowClosing(WindowEvent e)
	{
		frame.closeDialog();
	}
	
}
