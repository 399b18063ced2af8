package com.ixnebex.client;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewObjectPickListener implements ActionListener {
	   NewObjectPickListener(NewObjectDialog dialog) {
		super();
		this.dialog = dialog;
	}
   /**
    * Returns the dialog to the object pick list.
    *
    * @param e an ActionEvent object describing the event source
    *        and the action command that triggered this event.
    */
   @Override
public void actionPerformed(ActionEvent e) {

      // Puts the buttons back to the first step: Next shown and enabled, Finish and Back hidden.
      dialog.finishButton.setVisible(false);
      
      dialog.nextButton.setVisible(true);
      dialog.nextButton.setEnabled(true);
      
      dialog.backButton.setVisible(false);
      
      // The title comes back from the picker's list label, so titles from the detail step do not
      // pile up.
      dialog.setTitle( dialog.objectPicker.getListLabel() );
      
      ( (CardLayout) dialog.cardPanel.getLayout() ).show(
              dialog.cardPanel,
              "PickObject"      );
   }
  final NewObjectDialog dialog;
}
