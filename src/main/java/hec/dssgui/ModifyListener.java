/*
 * Calls the examine file's modify on every action event, whatever its source or command.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ModifyListener implements ActionListener
{
  final DebugExamineFile examineFile;

  ModifyListener(DebugExamineFile examineFile)
  {
    this.examineFile=examineFile;
  }

  public void actionPerformed(ActionEvent ev)
  {
    examineFile.modify();
  }
}
