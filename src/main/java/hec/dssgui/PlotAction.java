/*
 * Named Swing action with an icon whose activation delegates straight to the math frame's
 * plotAction method.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class PlotAction extends AbstractAction
{
  final MathFrame2 frame;

  PlotAction(MathFrame2 frame, String name, Icon icon)
  {
    super(name, icon);
    this.frame = frame;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    frame.plotAction();
  }
}
