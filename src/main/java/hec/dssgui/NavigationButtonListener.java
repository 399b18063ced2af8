/*
 * Maps button-panel event IDs to record navigation in the examine file. ID 4 moves to the next
 * record, ID 8 to the previous one, and other IDs are ignored.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

final class NavigationButtonListener implements ButtonCmdPanelListener
{
  final DebugExamineFile examineFile;

  NavigationButtonListener(DebugExamineFile examineFile)
  {
    this.examineFile=examineFile;
  }

  public void buttonCmdActionPerformed(ActionEvent ev) {
    switch(ev.getID()) {
    case 4:
       examineFile.next();
       break;
    case 8:
       examineFile.previous();
       break;
    }
  }
}
