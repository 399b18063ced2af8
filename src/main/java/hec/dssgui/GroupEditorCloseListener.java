package hec.dssgui;

import hec.gui.CallActionListener;

/** File > Close of the group editor: closes it once changed data is dealt with. */
final class GroupEditorCloseListener extends CallActionListener
{
	GroupEditorCloseListener(GroupEditor editor)
	{
		super(() -> editor.cancelButton());
	}
}
