package hec.gfx2d;

import hec.data.Parameter;
import hec.geometry.LocalPt;
import hec.geometry.Scale;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Observable;

import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * The default graphic for drawing a line(s) given a family of x-coordinates
 * and a matching family of y-coordinate arrays
 */
public class DefaultG2dGlyph extends G2dGlyph {
  private boolean needsRedraw;

  public DefaultG2dGlyph() {
  }

  public DefaultG2dGlyph(Viewport viewport, G2dObject g2dObject, Scale scale) {
    super(viewport, g2dObject, scale);
  }

  public void draw(Graphics g) {
    G2dObject axes = (G2dObject)getG2dObject();
    Rectangle vis = (Rectangle)getVisibleRect();
    // Old line data is cleared so each draw rebuilds from the current data.
    for (int ln=0; ln<_lineArray.length; ln++)
      _lineArray[ln].clearLineData();
    // These buffers are reused for every segment and curve. addLineData gets the count ix, so only
    // the first ix entries belong to the segment.
    double[] x = new double[10000];
    double[] y = new double[10000];
    for (int ln=0; ln<axes.getCurveCount(); ln++) {
      int ix=0;
      double xdata[] = axes.getXValues();
      double ydata[] = axes.getYValues(ln);
      // A skipped point ends the current segment, so no line is drawn across the gap.
      for (int i=0; i<xdata.length; i++) {
        // axis type 3: logarithmic, which cannot show values <= 0
        if (!RMAConst.isValidValue(xdata[i]) ||
            !RMAConst.isValidValue(ydata[i]) ||
            (axes.getXAxisType() == 3 && xdata[i] <= 0.0) ||
            (axes.getYAxisType() == 3 && ydata[i] <= 0.0)) {

          // implies this line segment is not to be mapped onto the worldmap.
          if (ix > 0) {
            // this line is in the middle of a series of lines
            _lineArray[ln].addLineData(x,y,ix);
            ix = 0;
          }
          continue;
        }

        double xScaleFactor = 1;
        double yScaleFactor = 1;

        // A percent parameter on axis type 4 is divided by 100, for example 25 becomes 0.25.
        if(axes.getXParameterId() == Parameter.PARAMID_PERCENT && axes.getXAxisType() == 4) {
          xScaleFactor = 100;
        }

        if(axes.getYParameterId() == Parameter.PARAMID_PERCENT && axes.getYAxisType() == 4) {
          yScaleFactor = 100;
        }

        // When swapped, x data goes to the vertical axis. Each scale factor stays with its own
        // data.
        if(axes.swapXYValues()) {
          y[ix] = xdata[i]/xScaleFactor;
          x[ix] = ydata[i]/yScaleFactor;
        } else {
          x[ix] = xdata[i]/xScaleFactor;
          y[ix] = ydata[i]/yScaleFactor;
        }

        // A full buffer is handed over and refilling starts at index 0.
        if (++ix >= x.length) {
          _lineArray[ln].addLineData(x,y,ix);
          ix=0;
        }
      }
      // This final flush runs even when ix is 0.
      _lineArray[ln].addLineData(x,y,ix);
    }
    for (int ln=0; ln<_lineArray.length; ln++) {
      G2dLine line = _lineArray[ln];
      _lineArray[ln].drawLine(g, vis);
    }
    needsRedraw = false;
  }

  /**
   * return the data point (xvalue, yvalue) at this position of the mouse,
   * if a curve doesn't contain this point, returns null.
   */
  public String getToolTipText(MouseEvent event) {
    if (event == null) return null;
    // find which curve is closest to this mouse event
    LocalPt mpt = new LocalPt(event.getX(), event.getY());
    // The first line whose contains() matches wins. The point is mapped back to world values and
    // rounded to 2 decimals.
    for (int i=0; i<_lineArray.length; i++) {
      if (_lineArray[i].contains(mpt)) {
        LocalPt dpt = _lineArray[i].getNearestDataPt(mpt);
        if (dpt != null) {
          String x = RMAIO.setPrecision2(_scale.getAxis(0).l2w(dpt.x), 2);
          String y = RMAIO.setPrecision2(_scale.getAxis(1).l2w(dpt.y), 2);
          String result = new String("[" + x + "," + y + "]");
          return result;
        }
      }
    }
    return null;
  }

  public void update(Observable o,  Object arg) {
    G2dObject g2d = getG2dObject();
    // Lines are rebuilt only on "reset data" with a changed curve count. With the same count, the
    // existing lines are kept.
    if ("reset data".equals(arg)) {
      // data has been replaced, check if the array sizes are the same (resizing if needed)
      if (_lineArray.length != g2d.getCurveCount()) {
        _lineArray = new G2dLine[g2d.getCurveCount()];
        buildLineArray();
      }
    }
    super.update(o,arg);
  }

  public boolean isCurveDrawn(int curveNumber) {
    return true;
  }

}
