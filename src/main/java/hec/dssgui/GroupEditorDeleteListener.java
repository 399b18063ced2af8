package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Edit > Delete Group(s) of the group editor. */
final class GroupEditorDeleteListener implements ActionListener
{
	final GroupEditor editor;

	GroupEditorDeleteListener(GroupEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		editor.deleteGroup();
	}
}
