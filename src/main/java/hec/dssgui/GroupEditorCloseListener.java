package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** File > Close of the group editor: closes it once changed data is dealt with. */
final class GroupEditorCloseListener implements ActionListener
{
	final GroupEditor editor;

	GroupEditorCloseListener(GroupEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		editor.cancelButton();
	}
}
