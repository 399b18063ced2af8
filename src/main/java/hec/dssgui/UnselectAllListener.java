package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** "Unselect All" of the undelete editor clears every check. */
final class UnselectAllListener implements ActionListener
{
	final UndeleteEditor editor;

	UnselectAllListener(UndeleteEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		editor.unselectAll();
	}
}
