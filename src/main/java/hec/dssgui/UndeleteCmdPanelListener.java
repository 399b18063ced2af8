package hec.dssgui;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;

/** Buttons of the undelete editor: OK undeletes and closes, Apply undeletes, Cancel closes. */
final class UndeleteCmdPanelListener implements ButtonCmdPanelListener
{
	final UndeleteEditor editor;

	UndeleteCmdPanelListener(UndeleteEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch (e.getID()) {
		case ButtonCmdPanel.OK:
			editor.undeleteAndClose(e);
			break;
		case ButtonCmdPanel.APPLY:
			editor.apply_action();
			break;
		case ButtonCmdPanel.CANCEL:
			editor.closeEditor(e);
			break;
		}
	}
}
