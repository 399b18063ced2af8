/*
 * Opens the examine file's go-to popup on every action event, without reading the event.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GoToPopupListener implements ActionListener
{
  final DebugExamineFile examineFile;

  GoToPopupListener(DebugExamineFile examineFile)
  {
    this.examineFile=examineFile;
  }

  public void actionPerformed(ActionEvent e)
  {
    examineFile.goToPopup();
  }
}
