package hec.dssgui;

import hec.gui.CallActionListener;

/** "Select All" of the undelete editor checks every record. */
final class SelectAllListener extends CallActionListener
{
	SelectAllListener(UndeleteEditor editor)
	{
		super(() -> editor.selectAll());
	}
}
