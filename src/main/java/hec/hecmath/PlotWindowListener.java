/*
 * Keeps a plot frame's plot control in step with window events: activation runs performF and
 * raises the frame, while iconifying and deiconifying pass the new state on.
 */
package hec.hecmath;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class PlotWindowListener extends WindowAdapter 
{
  final PlotFrame myPlotFrame;

  PlotWindowListener(PlotFrame someFrame)
  {
    super();
    myPlotFrame = someFrame;
  }

  public void windowActivated(WindowEvent event)
  {
    // Activations within 1000 ms of the last handled one are ignored; e.g. last handled at 5000,
    // an event at 5800 returns early.
    if (System.currentTimeMillis() < myPlotFrame.lastActivationTime + 1000)
    {
      return;
    }

    myPlotFrame.lastActivationTime = System.currentTimeMillis();
    myPlotFrame.plotControl.performF();
    myPlotFrame.toFront();
  }

  public void windowIconified(WindowEvent e)
  {
    myPlotFrame.plotControl.setPlotsIconified(true);
  }

  public void windowDeiconified(WindowEvent e)
  {
    myPlotFrame.plotControl.setPlotsIconified(false);
  }
}
