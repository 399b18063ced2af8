package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExportActionListener implements ActionListener
{
  ExportActionListener(SubGraphFrameInit sgfi)
  {
    owner = sgfi;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // The pointer tool; the graph is looked up at click time, so a replaced graph is still reached.
    owner.frame.graph.start();
  }

  final SubGraphFrameInit owner;
}
