/*
 * Forwards each action event on a plot frame to that frame's plot control by calling performB.
 */
package hec.hecmath;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PlotControlBListener implements ActionListener 
{
  final PlotFrame myPlotFrame;

  PlotControlBListener(PlotFrame someFrame)
  {
    myPlotFrame = someFrame;
  }

  public void actionPerformed(ActionEvent e)
  {
    myPlotFrame.plotControl.performB();
  }
}
