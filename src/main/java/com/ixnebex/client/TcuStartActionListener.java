package com.ixnebex.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener that closes the 
 * Conditional Use License Agreement for the user.
 */
final class TcuStartActionListener implements ActionListener {
   TcuStartActionListener(TcuStartDialog dialog) {
	super();
	this.dialog = dialog;
}
  /**
    * Handles the completion of the dialog.  This will hide the 
    * dialog and, if the ok button summoned this event,
    * update accepted to show whether the user accepts the agreement.
    * @param e the event that was used to get to this method.
    */
   @Override
public void actionPerformed(ActionEvent e) {
      
      // Only the ok button records acceptance. Any other source hides the dialog without changing
      // accepted.
      if(dialog.okButton == e.getSource()) {
        dialog.accepted = dialog.agreeButton.isSelected();
      }
      dialog.setVisible(false);
   }
 final TcuStartDialog dialog;
}
