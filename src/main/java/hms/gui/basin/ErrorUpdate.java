package hms.gui.basin;

import hms.Messages;
import javax.swing.JOptionPane;

/**
 * Shows an error of a kinematic wave reach editor in a message box on the event thread.
 */
final class ErrorUpdate implements Runnable {
	final BasinShapePanel owner;
	private final String message;

	ErrorUpdate(BasinShapePanel owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	public void run() {
		if (owner.disposed)
			return;
		JOptionPane.showMessageDialog(owner, message, Messages.getMessage("Element_Error_Title"), JOptionPane.ERROR_MESSAGE);
	}
}
