package hec.dssgui.options;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rma.util.RMAIO;

/** "Browse..." of a FilePanel: the file chosen, starting in the current file's folder, is set. */
final class BrowseButtonListener implements ActionListener
{
	final FilePanel panel;

	BrowseButtonListener(FilePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		String name = panel.getFileName();
		String file = panel.browseAction(name.length() > 0 ? RMAIO.getDirectoryFromPath(name) : "");
		if (file != null)
			panel.setFileName(file);
	}
}
