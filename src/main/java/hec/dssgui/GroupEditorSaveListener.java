package hec.dssgui;

import hec.gui.CallActionListener;

/** File > Save of the group editor. */
final class GroupEditorSaveListener extends CallActionListener
{
	GroupEditorSaveListener(GroupEditor editor)
	{
		super(() -> editor.saveData());
	}
}
