/*
 * When the math frame itself is closing, routes the close through exitAction; closing events from
 * any other source are ignored.
 */
package hec.dssgui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MathFrameWindowListener
  extends WindowAdapter
{
  final MathFrame2 frame;

  MathFrameWindowListener(MathFrame2 frame)
  {
    super();
    this.frame = frame;
  }
  
  public void windowClosing(WindowEvent e)
  {
    if (e.getSource() == frame)
      frame.exitAction();
  }
}
