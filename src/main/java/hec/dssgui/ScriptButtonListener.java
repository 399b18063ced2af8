/*
 * Runs the script tied to a clicked script button through the owner. Events from any other source
 * are ignored, and a button with no script identifier only prints its label to standard output.
 */
package hec.dssgui;

import hec.script.ScriptFlatButton;
import hec.script.ScriptIdentifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ScriptButtonListener implements ActionListener
{
  final ListSelection owner;

  ScriptButtonListener(ListSelection owner)
  {
    this.owner=owner;
  }

  public void actionPerformed(ActionEvent ev)
  {
    Object source=ev.getSource();
    if (!(source instanceof ScriptFlatButton))
      return;
    ScriptIdentifier sid = ((ScriptFlatButton) source).getScriptIdentifier();
    if (sid==null)
    {
      System.out.println("Null ScriptIdentifier for button labeled "+((ScriptFlatButton) source).getText());
      return;
    }
    owner.runScript(sid);
  }

}
