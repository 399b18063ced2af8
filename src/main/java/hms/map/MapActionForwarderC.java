package hms.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//----------------------------------------------------------------
//Forwards actions performed by a button to the adapter
//of the owning controls.
//----------------------------------------------------------------
final class MapActionForwarderC
        implements ActionListener {

   MapActionForwarderC(SelectionControls controls) {
      owner = controls;
   }

   /**
    * Reads owner.adapter at every event, so whichever adapter is current receives the primary
    * action.
    */
   public void actionPerformed(ActionEvent e) {
      owner.adapter.tertiaryAction( e);
   }

   final SelectionControls owner;
}
