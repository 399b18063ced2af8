/*
 * Edit glyph that keeps polylines of local points, draws them and any pending points through the
 * plot scale, and hands back the first polyline in world coordinates. draw rebuilds _line from
 * lines and pendingPoints on each call, while getInterpolationLine reads the first polyline and
 * clears lines once it accepts or rejects its order.
 */
package hec.data.tx.awt;

import hec.geometry.LocalPt;
import hec.gfx2d.G2dEditGlyph;
import hec.gfx2d.NoLegend;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class InterpolationLineGlyph extends G2dEditGlyph implements NoLegend, ActionListener
{
  /**
   * Points of a polyline still being entered; may be null, in which case draw skips it.
   */
  Vector pendingPoints;
  /**
   * Each element is a Vector of LocalPt forming one polyline.
   */
  Vector lines;

  public void draw(Graphics g)
  {
    int j,n;
    double x[];
    double y[];
    Vector points;

    j=0;
    n=0;
    // Clearing first means each draw shows only the current lines.
    _line.clearLineData();

    getVisibleRect();

    // Both buffers are reused for every polyline; addLineData is told the count n, so leftovers
    // from a longer earlier line are not passed on.
    x = new double[10000];
    y = new double[10000];

    int nLines = lines.size();
    for (int i=0;i<nLines;i++)
    {
      points = (Vector) lines.elementAt(i);
      n = points.size();
      for (j=0;j<n;j++)
      {
        LocalPt pt = (LocalPt)points.elementAt(j);
        x[j] = _scale.x2e(pt.x);
        y[j] = _scale.y2n(pt.y);
      }
      if ( n > 0 )
        _line.addLineData(x,y,n);
    }

    if ( pendingPoints != null && pendingPoints.size() > 0)
    {
      n = pendingPoints.size();
      for (j=0;j<n;j++)
      {
        LocalPt pt = (LocalPt)pendingPoints.elementAt(j);
        x[j] = _scale.x2e(pt.x);
        y[j] = _scale.y2n(pt.y);
      }
      if ( n > 0 )
        _line.addLineData(x,y,n);
    }
  }


  public boolean pointerOver(LocalPt pt) { return false; }

  public void clearSelection() {}
  public boolean objectSelect(LocalPt pt,int index) { return false; }
  public boolean objectPopupMenu(LocalPt pt,int index) { return false; }
  public boolean objectEditPopupMenu(LocalPt pt,int index) { return true; }
  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();
  }


  public void editLineProperties()
  {
    int index = 0;

  }

  /**
   * Returns null for no lines or fewer than two points, otherwise a 2 by n array with x in row 0
   * and y in row 1.
   */
  public double[][] getInterpolationLine()
  {

    if (lines.size() < 1)
      return null;

    Vector points = (Vector)lines.elementAt(0);


    int nPoints = points.size();
    if (nPoints < 2)
      return null;


    // x must not decrease: for x values 1, 3, 2 the pair 3 > 2 fails, lines is cleared and null is
    // returned; equal neighbours pass.
    for (int i=0;i<nPoints-1;i++)
    {
      LocalPt pt = (LocalPt)points.elementAt(i);
      LocalPt pt1 = (LocalPt)points.elementAt(i+1);
      if ( pt.x > pt1.x )
      {
        lines.removeAllElements();
        return null;
      }
    }


    double[][] pts = new double[2][nPoints];

    for (int i=0;i<nPoints;i++)
    {
      LocalPt pt = (LocalPt)points.elementAt(i);
      pts[0][i] = _scale.x2e(pt.x);
      pts[1][i] = _scale.y2n(pt.y);
    }

    // The accepted line is removed, so the next call needs a newly drawn one.
    lines.removeAllElements();

    return pts;
  }

}
