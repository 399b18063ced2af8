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
    // Edits the properties of the graph the frame holds at click time.
    owner.frame.graph.editProperties();
  }

  final SubGraphFrameInit owner;
}
