package hec.dssgui.plugins.usgs;

import hec.gui.CallActionListener;

/**
 * Stores the data of a saved text file in the data file.
 */
final class ImportFileAction extends CallActionListener
{
	ImportFileAction(UsgsControlFrame frame)
	{
		super(() -> frame.importFile());
	}
}
