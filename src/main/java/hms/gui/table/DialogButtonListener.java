package hms.gui.table;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

/**
 * Handles when a button is pressed.
 */
final class DialogButtonListener implements ButtonCmdPanelListener {

  /**
   * Dialog whose buttons are handled.
   */
  final TableExportDialog dialog;
  
  /**
   * Constructor.
   *
   * @param dialog dialog whose buttons are handled.
   */
  DialogButtonListener(TableExportDialog dialog) {
    this.dialog = dialog;
  }
  
  /**
   * Confirms or dismisses the dialog depending on the button pressed.
   *
   * @param e button event.
   */
  @Override
  public void buttonCmdActionPerformed(ActionEvent e) {
    // Only IDs 8 (OK) and 4 (Cancel) close the dialog. Any other ID leaves it open and unchanged.
    switch (e.getID()) { // depending on the source of the event...
      
      case 8: // confirming button
        // The flag is set before the dialog is hidden, so code resuming after a modal show reads
        // the final value.
        dialog.confirmed = true;
        dialog.setVisible(false);
        break;

      case 4: // dismissing button
        dialog.confirmed = false;
        dialog.setVisible(false);
        break;

      default:
        break;
    } // end switch
  }
} // end DialogButtonListener
