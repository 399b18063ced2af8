package com.ixnebex.client;

import com.ixnebex.factories.NewObjectFactory;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rma.util.RMAIO;

final class NewObjectCreateListener implements ActionListener {
	  NewObjectCreateListener(NewObjectDialog dialog) {
		   super();
		   this.dialog = dialog;	
	  }
	
	/**
	    * Process the user's selection.
	    *
	    * Displays the extra information panel of the selected factory.
	    *
	    * @param e an ActionEvent object describing the event source
	    *        and the action command that triggered this event.
	    */
   @Override
public void actionPerformed(ActionEvent e) {
      NewObjectFactory factory = dialog.objectPicker.getSelectedFactory();
      // With nothing selected, the dialog stays on the pick step unchanged.
      if ( factory == null ) return;
        
      dialog.nextButton.setVisible(false);
      dialog.nextButton.setEnabled(false);
      
      dialog.finishButton.setVisible(true);
      dialog.backButton.setVisible(true);
      // Dots are removed before the factory's name is added, so "New..." with factory "X" becomes
      // "New X".
      String newTitle = RMAIO.removeChar(dialog.getTitle(), '.');
      newTitle = newTitle + " " + factory.toString();
      dialog.setTitle( newTitle );
      ( (CardLayout)dialog.cardPanel.getLayout() ).show(
               dialog.cardPanel,
              factory.toString());
   }
   final NewObjectDialog dialog;

}
