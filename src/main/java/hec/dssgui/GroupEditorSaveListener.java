package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** File > Save of the group editor. */
final class GroupEditorSaveListener implements ActionListener
{
	final GroupEditor editor;

	GroupEditorSaveListener(GroupEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		editor.saveData();
	}
}
