/*
 * Named Swing action whose every activation simply delegates to the math frame's exitAction
 * method.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ExitAction extends AbstractAction
{
  final MathFrame2 frame;

  ExitAction(MathFrame2 frame, String name)
  {
    super(name);
    this.frame = frame;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    frame.exitAction();
  }
}
