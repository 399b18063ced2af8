package hms.gui.basin;

import hms.Messages;
import javax.swing.JOptionPane;

/**
 * Shows an error of a kinematic wave reach editor in a message box on the event thread.
 */
final class ErrorUpdate extends PanelTask {
	ErrorUpdate(BasinShapePanel owner, String message) {
		super(owner,
				() -> JOptionPane.showMessageDialog(owner, message, Messages.getMessage("Element_Error_Title"), JOptionPane.ERROR_MESSAGE));
	}
}
