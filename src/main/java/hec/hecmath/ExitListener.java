/*
 * Ends the whole Java virtual machine with exit status 0 whenever an action event arrives.
 */
package hec.hecmath;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitListener implements ActionListener 
{
  final PlotFrame myPlotFrame;

  ExitListener(PlotFrame someFrame)
  {
    myPlotFrame = someFrame;
  }

  public void actionPerformed(ActionEvent e)
  {
    System.exit(0);
  }
}
