package hec.dssgui.plugins.usgs;

import hec.gui.CallActionListener;

/**
 * Picks the file the retrieved text is copied to.
 */
final class SaveTextAction extends CallActionListener
{
	SaveTextAction(UsgsControlFrame frame)
	{
		super(() -> frame.saveText());
	}
}
