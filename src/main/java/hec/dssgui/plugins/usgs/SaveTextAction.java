package hec.dssgui.plugins.usgs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Picks the file the retrieved text is copied to.
 */
final class SaveTextAction implements ActionListener
{
	final UsgsControlFrame frame;

	SaveTextAction(UsgsControlFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		frame.saveText();
	}
}
