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
    // Exports from whichever panel the frame holds at click time.
    owner.frame.graph.export();
  }

  final SubGraphFrameInit owner;
}
