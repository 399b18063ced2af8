package hec.dssgui;

import hec.gui.CallActionListener;

/** "Unselect All" of the undelete editor clears every check. */
final class UnselectAllListener extends CallActionListener
{
	UnselectAllListener(UndeleteEditor editor)
	{
		super(() -> editor.unselectAll());
	}
}
