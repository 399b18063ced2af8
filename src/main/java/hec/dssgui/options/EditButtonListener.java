package hec.dssgui.options;

import hec.gui.CallActionListener;

/** "Edit..." of a FilePanel: its listeners are asked to edit the file. */
final class EditButtonListener extends CallActionListener
{
	EditButtonListener(FilePanel panel)
	{
		super(() -> panel.edit());
	}
}
