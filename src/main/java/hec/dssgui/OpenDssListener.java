/*
 * Runs the save-as dialog's openDssDialog on every action event, ignoring the event's contents.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenDssListener implements ActionListener
{
  final AbstractSaveAsDialog dialog;

  OpenDssListener(AbstractSaveAsDialog dialog)
  {
    this.dialog=dialog;
  }

  public void actionPerformed(ActionEvent e)
  {
    dialog.openDssDialog();
  }
}
