package hec.dssgui.options;

import hec.gui.CallActionListener;

import rma.util.RMAIO;

/** "Browse..." of a FilePanel: the file chosen, starting in the current file's folder, is set. */
final class BrowseButtonListener extends CallActionListener
{
	BrowseButtonListener(FilePanel panel)
	{
		super(() -> {
			String name = panel.getFileName();
			String file = panel.browseAction(name.length() > 0 ? RMAIO.getDirectoryFromPath(name) : "");
			if (file != null)
				panel.setFileName(file);
		});
	}
}
