package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearActionListener implements ActionListener
{
  ClearActionListener(SubGraphFrameInit sgfi)
  {
    owner = sgfi;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // The zoom tool; the graph is looked up when clicked, not when the listener is built.
    owner.frame.graph.stop();
  }

  final SubGraphFrameInit owner;
}
