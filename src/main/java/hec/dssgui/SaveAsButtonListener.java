/*
 * Routes button-panel events to the save-as dialog. ID 8 goes to its OK handler and ID 4 to its
 * Cancel handler, each receiving the original event, while other IDs are ignored.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

final class SaveAsButtonListener implements ButtonCmdPanelListener
{
  final AbstractSaveAsDialog dialog;

  SaveAsButtonListener(AbstractSaveAsDialog dialog)
  {
    this.dialog=dialog;
  }

  public void buttonCmdActionPerformed(ActionEvent ev) {
    switch (ev.getID()) {
      case 8:
        dialog.OKButton_ActionPerformed(ev);
        break;
      case 4:
        dialog.CancelButton_ActionPerformed(ev);
        break;
    }
  }
}
