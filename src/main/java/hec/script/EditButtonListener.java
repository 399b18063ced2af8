package hec.script;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener to edit a script from a script button
 */
final class EditButtonListener implements ActionListener{
 	 final ButtonFramePopupMouseListener owner;

	 EditButtonListener(ButtonFramePopupMouseListener scfl) {
	  owner = scfl;
	 }

	 public void actionPerformed(ActionEvent e) {
	  // Delegates to the owning frame's editScript, which subclasses implement.
	  owner.frame.editScript();
	 }

}
