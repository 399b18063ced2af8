package com.ixnebex.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TcuStartCheckBoxListener implements ActionListener {
   TcuStartCheckBoxListener(TcuStartDialog dialog) {
	super();
	this.dialog = dialog;
}
   /**
    * This allows the user to decide whether he has seen and agrees with the 
    * conditional use license agreement.  The okButton is disabled until 
    * the agree checkbox is selected.
    * @param e the event that was used to get to this method.
    */
    @Override
	public void actionPerformed(ActionEvent e) {
      // Ok follows the agree box each time it is clicked.
      dialog.okButton.setEnabled(dialog.agreeButton.isSelected());
    }
  final TcuStartDialog dialog;
}
