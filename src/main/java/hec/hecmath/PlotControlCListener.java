/*
 * Forwards each action event on a plot frame to that frame's plot control by calling performC.
 */
package hec.hecmath;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PlotControlCListener implements ActionListener
{
  final PlotFrame myPlotFrame;

  PlotControlCListener(PlotFrame someFrame)
  {
    myPlotFrame = someFrame;
  }

  public void actionPerformed(ActionEvent e)
  {
    myPlotFrame.plotControl.performC();
  }
}
