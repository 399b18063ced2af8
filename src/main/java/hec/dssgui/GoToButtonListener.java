/*
 * Forwards button-panel events with ID 8 to the examine file's goTo, and ignores every other ID.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

final class GoToButtonListener implements ButtonCmdPanelListener
{
  final DebugExamineFile examineFile;

  GoToButtonListener(DebugExamineFile examineFile)
  {
    this.examineFile=examineFile;
  }

  public void buttonCmdActionPerformed(ActionEvent ev) {
    switch(ev.getID()) {
    case 8:
       examineFile.goTo();
       break;
    }
  }
}
