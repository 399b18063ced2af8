package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** "Select All" of the undelete editor checks every record. */
final class SelectAllListener implements ActionListener
{
	final UndeleteEditor editor;

	SelectAllListener(UndeleteEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		editor.selectAll();
	}
}
