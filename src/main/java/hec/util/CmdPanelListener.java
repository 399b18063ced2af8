package hec.util;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;

/**
 * The editor's buttons: OK (Save to Disk) saves and closes, Cancel closes.
 */
final class CmdPanelListener implements ButtonCmdPanelListener {
	final GeneralTableEditor editor;

	CmdPanelListener(GeneralTableEditor editor) {
		this.editor = editor;
	}

	public void buttonCmdActionPerformed(ActionEvent e) {
		switch (e.getID()) {
		case ButtonCmdPanel.OK:
			editor.okayButton();
			break;
		case ButtonCmdPanel.CANCEL:
			editor.cancelButton();
			break;
		}
	}
}
