package hec.dssgui;

import hec.gui.CallActionListener;

/** Edit > Delete Group(s) of the group editor. */
final class GroupEditorDeleteListener extends CallActionListener
{
	GroupEditorDeleteListener(GroupEditor editor)
	{
		super(() -> editor.deleteGroup());
	}
}
