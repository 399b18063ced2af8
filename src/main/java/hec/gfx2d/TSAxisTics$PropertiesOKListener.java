package hec.gfx2d;

import hec.geometry.AxisProp;
import hec.geometry.ScaleProperties;
import hec.geometry.WorldRect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Special listener used by the TS axes for updating the canvas.
 */
class TSAxisTics$PropertiesOKListener
    implements ActionListener
{
  /** the axis tics that this listener is listening to. */
  final TSAxisTics tics;

  /**
   * Creates a new PropertiesOKListener capable of processing OK commands.
   *
   * @param tics the axis tics to listen to.
   */
  TSAxisTics$PropertiesOKListener(TSAxisTics tics)
  {
    this.tics = tics;
  }

  /**
   * Fired when the OK button is pressed in the propertyies dialog.  It ends
   * up putting the new parameters into place, and replots the canvas.
   *
   * @param e the action that fired this method.
   */
  public void actionPerformed(ActionEvent e)
  {
    Object o = e.getSource();
    if (o instanceof G2dPropertiesDlg)
    {
      ScaleProperties sp = tics.scalePanel2.getData();

      double max = sp.getMaxScaleValue();
      double min = sp.getMinScaleValue();
      double actualMax = 0.;
      double actualMin = 0.;

      // automatic limits are taken from the maximum bounds
      if (sp.isAutomaticMax() || sp.isAutomaticMin())
      {
        WorldRect wr = tics.getMaxBounds();

        // if automatic min, then just make it equal to bounds min
        if (wr != null && sp.isAutomaticMin())
        {
          min = (tics.position == 1 ||
                 tics.position == 0) ? wr.s : wr.w;
        }

        if (wr != null && sp.isAutomaticMax())
        {
          max = (tics.position == 1 ||
                 tics.position == 0) ? wr.n : wr.e;
        }
      }

      // An automatic view limit follows the world limit just chosen, so automatic view and world
      // limits end up equal.
      if (sp.isAutomaticViewMax())
      {
        actualMax = max;
      }
      else
      {
        actualMax = sp.getActualMaxScaleValue();
      }

      if (sp.isAutomaticViewMin())
      {
        actualMin = min;
      }
      else
      {
        actualMin = sp.getActualMinScaleValue();
      }

      sp.setMaxScaleValue(max);
      sp.setMinScaleValue(min);
      sp.setActualMaxScaleValue(actualMax);
      sp.setActualMinScaleValue(actualMin);

      AxisProp ap = new AxisProp( (AxisProp) sp);
      // vertical rulers (sides 0 and 1) store the reversal inverted
      if ( (tics.position == 1) ||
          (tics.position == 0))
      {
        ap.isReversed = !sp.isReversed();
      }
      else
      {
        ap.isReversed = sp.isReversed();
      }

      tics.axis.setAxisProp(ap);
      tics.axis.setWorldExtents(min, max);
      // Zooms only when at least one view limit was set by hand. Otherwise the view keeps whatever
      // setWorldExtents left.
      if (!sp.isAutomaticViewMin() ||
          !sp.isAutomaticViewMax())
      {
        tics.axis.zoomIn(actualMin, actualMax);
      }

      // make sure the viewports are redrawn
      tics._parent.invalidate();
      tics._parent.doLayout();
      tics._parent.paintGfx();
      tics.repaint();

      // Undo the inversion on the panel's copy, so the dialog shows the reversal the user picked
      // rather than the stored one.
      if ( (tics.position == 1) ||
          (tics.position == 0))
      {
        sp.setReversed(!ap.isReversed());
      }
      tics.scalePanel2.refresh();
    }
  }
}
