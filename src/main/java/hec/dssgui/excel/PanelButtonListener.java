package hec.dssgui.excel;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import rma.awt.ButtonCmdPanelListener;

/**
 * Handles the panel's command buttons: records whether the panel
 * was canceled, closes the panel and hides its window.
 */
final class PanelButtonListener implements ButtonCmdPanelListener {
	
	/** The panel. */
	final ExcelPanel _panel;

	/**
	 * Instantiates a new panel button listener.
	 *
	 * @param panel the panel
	 */
	PanelButtonListener(ExcelPanel panel) {
		_panel = panel;
	}

	/* 
	 * @see rma.awt.ButtonCmdPanelListener#buttonCmdActionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void buttonCmdActionPerformed(ActionEvent event) {
		Window window = SwingUtilities.windowForComponent(_panel);
		int id = event.getID();
		// ID 4 sets the canceled flag and 8 clears it. Any other ID keeps the flag, but the panel
		// is still closed and the window hidden.
		switch (id) {
		case 4:
			_panel._canceled = true;
			break;
		case 8:
			_panel._canceled = false;
			break;
		default:
			break;
		}

		_panel.close();
		window.setVisible(false);
		return;
	}
}
