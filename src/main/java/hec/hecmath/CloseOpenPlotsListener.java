/*
 * Forwards each action event on a plot frame to that frame's plot control by calling
 * closeOpenPlots.
 */
package hec.hecmath;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseOpenPlotsListener implements ActionListener 
{
  final PlotFrame myPlotFrame;

  CloseOpenPlotsListener(PlotFrame someFrame)
  {
    myPlotFrame = someFrame;
  }

  public void actionPerformed(ActionEvent e)
  {
    myPlotFrame.plotControl.closeOpenPlots();
  }
}
