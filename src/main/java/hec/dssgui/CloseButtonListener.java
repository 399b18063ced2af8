/*
 * Closes the examine-file window when its button panel fires an event with ID 8, and ignores every
 * other ID.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

final class CloseButtonListener implements ButtonCmdPanelListener
{
  final DebugExamineFile examineFile;

  CloseButtonListener(DebugExamineFile examineFile)
  {
    this.examineFile=examineFile;
  }

  public void buttonCmdActionPerformed(ActionEvent ev) {
    switch (ev.getID())
    {
      case 8:
          examineFile.close();
    }
  }
}
