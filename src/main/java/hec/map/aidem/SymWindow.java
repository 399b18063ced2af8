package hec.map.aidem;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Window listener of the DEM options dialog: closing the window runs the dialog's close handler. */
class SymWindow extends WindowAdapter
{
	final AiDemGlyphOptionJDlg owner;

	SymWindow(AiDemGlyphOptionJDlg adaptee)
	{
		owner = adaptee;
	}

	public void windowClosing(WindowEvent event)
	{
		if (event.getSource() == owner)
			owner.onWindowClosing(event);
	}
}
