package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetActionListener implements ActionListener
{
  ResetActionListener(SubGraphFrameInit sgfi)
  {
    owner = sgfi;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Resolves the frame's panel when clicked, so a replaced panel is still reached.
    owner.frame.graph.reset();
  }

  final SubGraphFrameInit owner;
}
