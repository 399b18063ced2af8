/*
 * Forwards each action event on a plot frame to that frame's plot control by calling performD.
 */
package hec.hecmath;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PlotControlDListener implements ActionListener
{
  final PlotFrame myPlotFrame;

  PlotControlDListener(PlotFrame someFrame)
  {
    myPlotFrame = someFrame;
  }

  public void actionPerformed(ActionEvent e)
  {
    myPlotFrame.plotControl.performD();
  }
}
