package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener to delete scripts from the button frame.
 */
final class DeleteButtonListener implements ActionListener{
	final ButtonFramePopupMouseListener owner;

    DeleteButtonListener(ButtonFramePopupMouseListener scfl) {
	   owner = scfl;
	}

	public void actionPerformed(ActionEvent e) {

		// Opens the owning frame's selection and confirmation flow rather than deleting one button
		// directly.
		owner.frame.deleteSelectedScripts();
	}

}
