package hms.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//----------------------------------------------------------------
//Forwards actions performed by a button to the adapter
//of the owning controls.
//----------------------------------------------------------------
final class MapActionForwarderB
        implements ActionListener {

   MapActionForwarderB(SelectionControls controls) {
      owner = controls;
   }

   /**
    * Reads owner.adapter at every event, so whichever adapter is current receives the secondary
    * action.
    */
   public void actionPerformed(ActionEvent e) {
      owner.adapter.secondaryAction( e);
   }

   final SelectionControls owner;
}
