package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.AxisFactory;
import hec.geometry.AxisIterator;
import hec.geometry.AxisProp;
import hec.geometry.SeasonalAxis;
import hec.geometry.SeasonalAxisIterator;
import hec.geometry.TSAxis;
import hec.geometry.TSAxisIterator;
import hec.heclib.util.HecTime;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import rma.awt.DefaultJPanel;
import rma.util.RMAIO;

/**
 * <P>
 * TSAxisTics is a subclass of AxisTics that is tailored to the
 * TSAxis and supports editing its own properties.
 * </p>
 */

public class TSAxisTics
    extends AxisTics
    implements Observer
{
    /** the instance of the new scale panel */
    TsAxisScalePropertiesPanel scalePanel2 = null;

    /** the instance of the axis being represented */
    TSAxis axis2 = null;

  /**
   * Creates a new instance of the TSAxisTics ruler with the given axis,
   * drawing property, and property set.
   *
   * @param panel The parent panel of this ruler
   * @param axis The axis used by this ruler
   * @param vport The viewport of this ruler
   * @param side The side this ruler faces
   */
  public TSAxisTics(G2dPanel panel, TSAxis axis, Viewport vport, int side)
  {
    // The same axis is kept as a TSAxis, so time-specific calls need no cast.
    super(panel, axis, vport, side);
    axis2 = axis;
  }

  /**
   * Adds the property editor menu item to the provided container.
   *
   * @param menu the Jmenu to add the property editor item to.
   */
  protected void buildMenu(
    Container menu)
  {
    JMenuItem mi;
      mi = new JMenuItem("Edit Properties");
      mi.addActionListener(new G2dComponent.EditPropertyListener(this));
      menu.add(mi);
  }

  /**
   * If the scale has been adjusted due to a zoom this method
   * automatically repaints this object.
   *
   * @param o The observed object
   * @param arg flag indicating the change made to the observed object
   */
  public void update(
    Observable o,
    Object arg)
  {
    // A recomputed scale only needs a repaint, and only while shown. A new zoom can change label
    // widths, so layout is invalidated instead.
    if ((o instanceof Axis) && (arg == Axis.COMPUTED_SCALE)) {
      if (isVisible()) {
        paintGfx();
      }
    }
    if ((o instanceof Axis) && (arg == Axis.NEW_ZOOM)) {
      invalidate();
    }
  }

  /**
   * Gets the minimum size of the AxisTics
   * @return the minimum size necessary to paint the axis tics
   */
  public Dimension getMinimumSize()
  {
    return ( getPreferredSize() );
  }

  /**
   * Gets the preferred size of the AxisTics.
   * @return the preferred size necessary to paint the axis tics.
   */
  public Dimension getPreferredSize()
  {
    Dimension superDim = super.getPreferredSize();
    Dimension d = new Dimension(superDim);

    // Before the component is shown there are no metrics, so the superclass size is used
    // unchanged.
    Graphics g = getGraphics(); // this will be null until shown
    if (g == null)
    {
      return d;
    }
    Font f = g.getFont();

    // scale the font size, then clamp it to the allowed range
    int fontsize;
    // Rounds the scaled size to the nearest point. For example, 10 * 1.25 + 0.5 = 13.0 gives 13,
    // and it is then held between the device-scaled minimum and maximum.
    fontsize = (int) ( (double) drawProp.fontSize * _parent.getFontScl() + 0.5);

    int deviceRes = _parent.getDeviceResoultion();
    double scaleFactor = (double) deviceRes / G2dResolutionConst.PRINTER_SCALE;
    if (fontsize < drawProp.minFontSize * scaleFactor)
    {
      fontsize = (int) (drawProp.minFontSize * scaleFactor);
    }
    if (fontsize > drawProp.maxFontSize * scaleFactor)
    {
      fontsize = (int) (drawProp.maxFontSize * scaleFactor);
    }
    String fn = f.getName();
    String fontname = fn + "-PLAIN-" + Integer.toString(fontsize);
    f = G2dFont.newFont(drawProp.fontFamily, drawProp.fontStyle, fontsize);
    if (f != null)
    {
      g.setFont(f);
    }

    int margin = 2; // margin around the tics, in pixels
    FontMetrics fm;
    fm = g.getFontMetrics();

    if (position == 0 || position == 1)
    {
      double thousScale = axis2.getThousScale();
      int sigFig = axis2.getSigFig();
      // the width must hold the tics, the margins and the widest label
      d.width = (drawProp.majorTicLength + 2 * margin) * (deviceRes / G2dResolutionConst.PRINTER_SCALE);

      // The first major tic at or above the minimum. For example, min 7 and tic 5 give ceil(1.4) =
      // 2, so the first tic is at 10.
      double startvalue = (int) (Math.ceil(axis2.getMin() / axis2.getMajorTic())) * axis2.getMajorTic();
      for (double tvalue = startvalue; tvalue <= axis2.getMax();
           tvalue += axis2.getMajorTic())
      {
        String str = RMAIO.setPrecision(tvalue / thousScale, sigFig);
        // Width is the tic length plus margins, scaled to the device, plus the widest formatted
        // label.
        int ww = (drawProp.majorTicLength + 2 * margin) * (deviceRes / G2dResolutionConst.PRINTER_SCALE) + fm.stringWidth(str);
        if (d.width < ww)
        {
          d.width = ww;
        }

      }
      d.height = 25;
    }
    else // axis is top or bottom
    {
      // the height depends on the number of tic label levels
      d.width = 25;
      int numTicLabelLevels = 2;

      // A negative level count counts as unset. Asking for the size then stores the default of 2
      // back into the axis.
      if (axis2.getNumTicLabelLevels() >= 0)
      {
        numTicLabelLevels = axis2.getNumTicLabelLevels();
      }
      else
      {
        axis2.setNumTicLabelLevels(numTicLabelLevels);
      }

      // One font line per label level, below the tic and three margins.
      d.height = (drawProp.majorTicLength + 3 * margin) * (deviceRes / G2dResolutionConst.PRINTER_SCALE) //margin + extra margin between date levels
          + (fm.getHeight() * (numTicLabelLevels));
    }

    g.dispose();
    return ( d);
  }

  /**
   * Used to renderer the axis tics onto the provided graphic.
   *
   * @param g The graphics document this object is to be rendered onto
   */
  public void paintGfx(Graphics g)
  {
    // Setting the DEBUG_PLOT_BOUNDS system property outlines this ruler in blue.
    if (Boolean.getBoolean("DEBUG_PLOT_BOUNDS"))
    {
      Color c = g.getColor();
      g.setColor(Color.blue);
      Dimension d = getSize();
      g.drawRect(0, 0, d.width - 1, d.height - 1);
      g.setColor(c);
    }

    if (axis2 == null)
    {
      return;
    }

    //set the font;
    Font f;
    int fontsize;
    f = g.getFont();

    // scale the font size, then clamp it to the allowed range
    fontsize = (int) ( (double) drawProp.fontSize * _parent.getFontScl() + 0.5);

    int deviceRes = _parent.getDeviceResoultion();
    double scaleFactor = (double) deviceRes / G2dResolutionConst.PRINTER_SCALE;
    if (fontsize < drawProp.minFontSize * scaleFactor)
    {
      fontsize = (int) (drawProp.minFontSize * scaleFactor);
    }
    if (fontsize > drawProp.maxFontSize * scaleFactor)
    {
      fontsize = (int) (drawProp.maxFontSize * scaleFactor);
    }

    // The font must be set before drawing, because each draw method measures labels with g's
    // current metrics.
    f = G2dFont.newFont(drawProp.fontFamily, drawProp.fontStyle, fontsize);
    if (f != null)
    {
      g.setFont(f);
    }

    // side 0: right, 1: left, 2: top, 3: bottom
    if (position == 0)
    {
      drawRightTics(g);
    }
    else if (position == 1)
    {
      drawLeftTics(g);
    }
    else if (position == 2)
    {
      drawTopTics(g);
    }
    else if (position == 3)
    {
      drawBottomTics(g);
    }

    // keep an open scale properties panel up to date
    if ( (scalePanel2 != null) && (scalePanel2.isVisible() == true))
    {
      scalePanel2.refresh();
    }
  }

  /**
   * Not supported by TSAxisTics
   * @param g graphics used to paint axis tics
   */
  void drawLeftTics(Graphics g)
  {
  }

  /**
   * Used by the paintGfx( ) method to draw tic marks and time labels
   * along the right edge of a vertical ruler.
   * @param g graphics used to paint onto
   */
  void drawRightTics(Graphics g)
  {
    Rectangle parbounds = getBounds();
    Rectangle vportbds = viewport.getBounds();
    int baseLength = 2; //gap between a tic and its label
    double thousScale;
    int sigFig;

    FontMetrics fm = g.getFontMetrics();
    int offset = vportbds.y - parbounds.y;

    thousScale = axis2.getThousScale();
    sigFig = axis2.getSigFig();

    if (drawProp.drawMajorTics)
    {
      // Starts at the first multiple of the major tic at or above the visible minimum.
      int starttic_i = (int) (Math.ceil( (axis2.getActMin()) / axis2.getMajorTic()));
      g.setColor(drawProp.axisTicColor);

      double starttic = starttic_i * axis2.getMajorTic();
      for (double ticval = starttic; ticval <= axis2.getActMax();
           ticval += axis2.getMajorTic())
      {
        int ticloc = offset + axis2.w2l(ticval);
        g.drawLine(parbounds.width, ticloc, parbounds.width -
                   drawProp.majorTicLength, ticloc);
      }
    }

    if (drawProp.drawMajorTics && drawProp.drawMajorTicLabels)
    {
      int starttic_i = (int) (Math.ceil( (axis2.getActMin()) / axis2.getMajorTic()));

      g.setColor(drawProp.axisTicColor);

      HecTime t = new HecTime();
      String tstring;
      int tlen = Math.abs(axis2.w2l(axis2.getMajorTic()) - axis2.w2l(0.0));
      // Skips labels so that they are at least one text line apart. For example, with a 15 px line
      // and tics 10 px apart, 15/10+1 = 2, so every 2nd tic is labelled.
      int delta = fm.getHeight() / Math.max(tlen, 1) + 1; //label only every delta-th major tic

      double ticval = starttic_i * axis2.getMajorTic();
      while (ticval <= axis2.getActMax())
      {
        int ticloc = offset + axis2.w2l(ticval);
        t.set( (int) ticval);
        tstring = formatTickLabel(ticval);

        // Right-aligned against the tic plus a gap, and lowered by half the ascent so the text
        // centres on the tic.
        g.drawString(tstring, parbounds.width -
                     drawProp.majorTicLength - baseLength -
                     fm.stringWidth(tstring),
                     ticloc + fm.getMaxAscent() / 2);

        ticval += delta * (axis2.getMajorTic());
      }
    }

    if (drawProp.drawMinorTics)
    {
      int starttic_i = (int) (Math.ceil( (axis2.getActMin()) / axis2.getMinorTic()));

      g.setColor(drawProp.axisTicColor);
      double starttic = starttic_i * axis2.getMinorTic();
      for (double ticval = starttic; ticval <= axis2.getActMax();
           ticval += axis2.getMinorTic())
      {
        int ticloc = offset + axis2.w2l(ticval);
        g.drawLine(parbounds.width, ticloc, parbounds.width -
                   drawProp.minorTicLength, ticloc);
      }
    }
  }

  /**
   * Used only by the TSAxisTics! Draws the axis tics on the top axis
   * and supports year, month, date, hour/minute, and second.
   * @param g
   */
  void drawTopTics(Graphics g)
  {
    Rectangle parbounds = getBounds();
    Rectangle vportbds = viewport.getBounds();
    int baseLength = 2; //gap between a tic and its label

    FontMetrics fm = g.getFontMetrics();
    // offset of the viewport within this ruler
    int offset = vportbds.x - parbounds.x;
    int tempInt;

    int deviceRes = _parent.getDeviceResoultion();
    // Tic positions come from the viewport's master axis when there is one, so they line up with
    // the plotted data. Otherwise this ruler's own axis is used.
    Axis baseAxis = viewport.getMasterAxis(0);
    if (baseAxis == null) {
       baseAxis = axis;
    }
    if (drawProp.drawMajorTics)
    {
      g.setColor(drawProp.axisTicColor);
      AxisIterator iter = AxisFactory.createAxisIterator(baseAxis,
          baseAxis.getMajorTic());
      while (iter.next())
      {
        tempInt = offset + iter.getLocalValue();
        // Tics left of the viewport start are not drawn.
        if (tempInt < offset) {
          continue;
        }
        g.drawLine(tempInt, 0, tempInt,
                   drawProp.majorTicLength *
                   (deviceRes / G2dResolutionConst.PRINTER_SCALE)); //times extra digits for higher res
      }
    }

    if (drawProp.drawMajorTics && drawProp.drawMajorTicLabels)
    {
      g.setColor(drawProp.axisTicColor);
      TSAxisIterator iter = (TSAxisIterator) AxisFactory.createAxisIterator(baseAxis,
          baseAxis.getMajorTic());
      // First pass finds the widest label over all major tics. The iterator is reset for the
      // drawing pass.
      String lengthestLabel = iter.getValueString();
      int labelLength = fm.stringWidth(lengthestLabel);

      while (iter.next())
      {
        String candidate = iter.getValueString();
        int candidateLength = fm.stringWidth(candidate);
        if (candidateLength > labelLength)
        {
          lengthestLabel = candidate;
          labelLength = candidateLength;
        }
      }
      iter.reset();

      int tlen;
      tlen = Math.abs(axis2.w2l(axis2.getMajorTic()) - axis2.w2l(0.0));
      // Tics closer than one pixel would divide by zero below. Returning here also skips the
      // second label row and the minor tics.
      if (tlen == 0)
      {
        return;
      }

      // now, only put a label every n tic marks
      // 10% extra spacing between labels
      double eachIntervalWidth = fm.stringWidth(lengthestLabel) * 1.1;
      // Label every tic_n-th major tic so that the widest label fits, with 10% spare. For example,
      // a 50 px label needs 55 px; with tics 20 px apart, 55/20+1 = 3.75, so every 3rd tic is
      // labelled.
      int tic_n = (int) (eachIntervalWidth / tlen + 1);

      int startval = tic_n;
      iter.getGoAgain();
      iter.setInterval(startval * axis2.getMajorTic());
      while (iter.next())
      {
        String label = iter.getValueString();
        tempInt = offset + iter.getLocalValue();
        if (tempInt < offset) {
          continue;
        }

        // Baseline below the tic and gap, scaled to the device, plus the ascent so the text clears
        // the tic.
        int labelStart = (drawProp.majorTicLength + baseLength) *
            (deviceRes / G2dResolutionConst.PRINTER_SCALE) +
            fm.getMaxAscent();
        if (iter.getGoAgain())
        {
          g.drawString(label, tempInt - fm.stringWidth(label) / 2,
                       labelStart);
        }
      }

      // now the second and third (or perhaps and so one) levels of text labels
      if (axis2.getNumTicLabelLevels() >= 2)
      {
        // the label increment (in minutes) depends on the granularity of the axis
        TSAxisIterator majorIter, minorTicIter;
        int smallIncrement;

        int granularity = axis2.getTicUnits();

        // Minute and hour tics get day labels, day and week tics get 43920-minute (30.5 day)
        // labels, and all coarser tics get 525600-minute (365 day) labels.
        if (granularity == 1 || granularity == 60)
        {
          smallIncrement = 1440;
        }
        else if (granularity == 1440 || granularity == 10080)
        {
          smallIncrement = 43920;
        }
        else
        {
          smallIncrement = 525600;
        }

        if (axis2 instanceof SeasonalAxis)
        {
          majorIter = new SeasonalAxisIterator(axis2,
              smallIncrement, smallIncrement,
              -3);
        }
        else
        {
          majorIter = new TSAxisIterator(axis2,
              smallIncrement,
              smallIncrement, -3);
        }

        String tempStr;
        int locStart;
        int lastEnd = Integer.MIN_VALUE;
        boolean canPrintInflowIntervalLabels = true;
        int minorTicInterval = majorIter.getLocalInterval();

        while (majorIter.next())
        {
          tempStr = majorIter.getValueStringLong();

          int tempStrLen = fm.stringWidth(tempStr) / 2;
          int hrMin = offset + majorIter.getLocalValue();
          // A label whose tic lies just outside the viewport is pulled to the edge only while its
          // overhang is within half an interval minus half the label. For example, with a 100 px
          // interval and a 40 px label, up to 30 px is allowed; anything further is dropped.
          if (hrMin < offset) { // in 'spill over' region to left of viewport
            if (offset - hrMin <= minorTicInterval/2 - tempStrLen) {
              hrMin = offset;
            }
            else {
              continue;
            }
          }
          else if (hrMin > offset + vportbds.width) { // in 'spill over' region to right of viewport
            if (hrMin - (offset + vportbds.width) <=
                minorTicInterval/2 - tempStrLen) {
              hrMin = offset + vportbds.width;
            }
            else {
              continue;
            }
          }

          // start lower
          locStart = (drawProp.majorTicLength + 2 * baseLength) *
              (deviceRes / G2dResolutionConst.PRINTER_SCALE) +
              fm.getHeight() + fm.getMaxAscent();

          // A label is drawn only if it starts right of the previous label's end. Any overlap also
          // turns off the separator tics drawn below.
          if (hrMin - tempStrLen > lastEnd)
          {
            g.drawString(tempStr, hrMin - tempStrLen, locStart);
            lastEnd = hrMin + tempStrLen;
          }
          else
          {
            canPrintInflowIntervalLabels = false;
          }

        }

        if (axis2 instanceof SeasonalAxis)
        {
          minorTicIter = new SeasonalAxisIterator(axis2, smallIncrement,
              smallIncrement, -1);
        }
        else
        {
          minorTicIter = new TSAxisIterator(axis2, smallIncrement,
              smallIncrement,
              -1);
        }
        // Short vertical lines in the second label row, drawn only when every second-level label
        // fit without overlap.
        while (canPrintInflowIntervalLabels && minorTicIter.next())
        {
          tempStr = minorTicIter.getValueStringLong();

          tempInt = offset + minorTicIter.getLocalValue();
          if (tempInt < offset) {
            continue;
          }

          int tickStart = (drawProp.majorTicLength + 2 * baseLength) *
              (deviceRes / G2dResolutionConst.PRINTER_SCALE) +
              fm.getHeight();

          int tickEnd = tickStart + fm.getHeight();

          g.drawLine(tempInt, tickStart, tempInt, tickEnd);

        } // while( minorTicIter.next( ) )
      }
    }

    if (drawProp.drawMinorTics)
    {
      g.setColor(drawProp.axisTicColor);
      AxisIterator iter = AxisFactory.createAxisIterator(baseAxis,
          baseAxis.getMinorTic());
      while (iter.next())
      {
        tempInt = offset + iter.getLocalValue();
        if (tempInt < offset) {
          continue;
        }
        g.drawLine(tempInt, 0, tempInt, drawProp.minorTicLength *
                   (deviceRes / G2dResolutionConst.PRINTER_SCALE)); //times extra digits for higher res
      }
    }
  }

  /**
   * Used to render the tic marks and labels onto the bottom axis.  It
   * supports years, months, weeks, days, hours/minutes, and seconds.
   * This include the major and minor tics.
   *
   * @param g the graphics document to be rendered onto
   */
  void drawBottomTics(Graphics g)
  {
    Rectangle parbounds = getBounds();
    Rectangle vportbds = viewport.getBounds();
    int baseLength = 2; //gap between a tic and its label

    FontMetrics fm = g.getFontMetrics();
    // offset of the viewport within this ruler
    int offset = vportbds.x - parbounds.x;
    int tempInt;

    // Tic positions come from the viewport's master axis when there is one, falling back to this
    // ruler's axis.
    Axis baseAxis = viewport.getMasterAxis(0);
    if (baseAxis == null) {
       baseAxis = axis;
    }
    if (drawProp.drawMajorTics)
    {
      g.setColor(drawProp.axisTicColor);
      AxisIterator iter = AxisFactory.createAxisIterator(baseAxis,
          baseAxis.getMajorTic());
      while (iter.next())
      {
        tempInt = offset + iter.getLocalValue();
        if (tempInt < offset) {
          continue;
        }
        // Tics grow upward from the bottom edge.
        g.drawLine(tempInt, parbounds.height, tempInt,
                   parbounds.height - drawProp.majorTicLength);
      }
    }

    if (drawProp.drawMajorTics && drawProp.drawMajorTicLabels)
    {
      g.setColor(drawProp.axisTicColor);
      TSAxisIterator iter = null;
      if (axis2 instanceof SeasonalAxis)
      {
        iter = new SeasonalAxisIterator(axis2, axis2.getMajorTic());
      }
      else
      {
        iter = new TSAxisIterator(axis2, axis2.getMajorTic());
      }
      // First pass finds the widest label over all major tics. The iterator must be reset before
      // the drawing pass.
      String lengthestLabel = iter.getValueString();
      int labelLength = fm.stringWidth(lengthestLabel);

      while (iter.next())
      {
        String candidate = iter.getValueString();
        int candidateLength = fm.stringWidth(candidate);
        if (candidateLength > labelLength)
        {
          lengthestLabel = candidate;
          labelLength = candidateLength;
        }
      }
      iter.reset();

      // Same label thinning as the top axis. Here there is no guard against tics less than one
      // pixel apart.
      int tlen = Math.abs(axis2.w2l(axis2.getMajorTic()) - axis2.w2l(0.0));
      // now, only put a label every n tic marks
      // 10% extra spacing between labels
      double eachIntervalWidth = fm.stringWidth(lengthestLabel) * 1.1;
      // For example, a 60 px label widens to 66 px; with tics 30 px apart, 66/30+1 = 3.2, so every
      // 3rd tic is labelled.
      int tic_n = (int) (eachIntervalWidth / tlen + 1);

      int startval = tic_n;
      iter.setInterval(startval * axis2.getMajorTic());
      int labelStart;
      while (iter.next())
      {
        String label = iter.getValueString();
        tempInt = offset + iter.getLocalValue();
        if (tempInt < offset) {
          continue;
        }

        // Places labels above the tics, measured upward from the bottom edge.
        labelStart = baseLength + drawProp.majorTicLength +
            (fm.getHeight() - fm.getMaxAscent());

        g.drawString(label, tempInt - fm.stringWidth(label) / 2,
                     parbounds.height - labelStart);
      }

      // now the second and third (or perhaps and so one) levels of text labels
      if (axis2.getNumTicLabelLevels() >= 2)
      {
        // the label increment (in minutes) depends on the granularity of the axis
        TSAxisIterator majorIter, minorTicIter;
        int smallIncrement;

        int granularity = axis2.getTicUnits();

        if (granularity == 1 || granularity == 60)
        {
          smallIncrement = 1440;
        }
        else if (granularity == 1440 || granularity == 10080)
        {
          smallIncrement = 43920;
        }
        else
        {
          smallIncrement = 525600;
        }

        if (axis2 instanceof SeasonalAxis)
        {
          majorIter = new SeasonalAxisIterator(axis2,
              smallIncrement, smallIncrement,
              -3);
        }
        else
        {
          majorIter = new TSAxisIterator(axis2,
              smallIncrement,
              smallIncrement, -3);
        }

        String tempStr;
        int locStart;
        int lastEnd = Integer.MIN_VALUE;
        boolean canPrintInflowIntervalLabels = true;
        int minorTicInterval = majorIter.getLocalInterval();

        while (majorIter.next())
        {
          tempStr = majorIter.getValueStringLong();

          int tempStrLen = fm.stringWidth(tempStr) / 2;
          int hrMin = offset + majorIter.getLocalValue();
          // Same spill-over rule as the top axis: keep a label just outside the viewport only if
          // its overhang is within half an interval minus half the label, clamping it to the edge.
          if (hrMin < offset) { // in 'spill over' region to left of viewport
            if (offset - hrMin <= minorTicInterval/2 - tempStrLen) {
              hrMin = offset;
            }
            else {
              continue;
            }
          }
          else if (hrMin > offset + vportbds.width) { // in 'spill over' region to right of viewport
            if (hrMin - (offset + vportbds.width) <=
                minorTicInterval/2 - tempStrLen) {
              hrMin = offset + vportbds.width;
            }
            else {
              continue;
            }
          }

          // start lower
          locStart = drawProp.majorTicLength + 2 * baseLength +
              fm.getHeight() + fm.getMaxAscent();

          // Overlapping labels are skipped, and any overlap suppresses the separator tics drawn
          // below.
          if (hrMin - tempStrLen > lastEnd)
          {
            g.drawString(tempStr, hrMin - tempStrLen, locStart);
            lastEnd = hrMin + tempStrLen;
          }
          else
          {
            canPrintInflowIntervalLabels = false;
          }

        }

        if (axis2 instanceof SeasonalAxis)
        {
          minorTicIter = new SeasonalAxisIterator(axis2, smallIncrement,
              smallIncrement, -1);
        }
        else
        {
          minorTicIter = new TSAxisIterator(axis2, smallIncrement,
              smallIncrement,
              -1);
        }
        while (canPrintInflowIntervalLabels && minorTicIter.next())
        {
          tempStr = minorTicIter.getValueStringLong();

          tempInt = offset + minorTicIter.getLocalValue();
          if (tempInt < offset) {
            continue;
          }

          int tickStart = drawProp.majorTicLength + 2 * baseLength +
              fm.getHeight();
          int tickEnd = tickStart + fm.getHeight();
          g.drawLine(tempInt, tickStart, tempInt, tickEnd);

        } // while( minorTicIter.next( ) )
      }
    }

    if (drawProp.drawMinorTics)
    {
      g.setColor(drawProp.axisTicColor);
      AxisIterator iter = AxisFactory.createAxisIterator(baseAxis,
          baseAxis.getMinorTic());
      while (iter.next())
      {
        tempInt = offset + iter.getLocalValue();
        if (tempInt < offset) {
          continue;
        }
        g.drawLine(tempInt, parbounds.height, tempInt,
                   parbounds.height - drawProp.minorTicLength);
      }
    }
  }

  /**
   * Used to create time axis labels
   * @param value the number to be formatted into a time string
   * @return String object representing the provided number
   */
  String formatTickLabel(double value)
  {
    // tic units are in minutes
    int granularity = axis2.getTicUnits();
    // The value is truncated to whole minutes before formatting.
    HecTime t = new HecTime();
    t.set( (int) value);
    String returnString;

    // Minute and hour tics show the time of day, and day and longer tics show a date. Any other
    // unit gives an empty label.
    if (granularity == 1)
    {
      returnString = t.hourMinutes();
    }
    else if (granularity == 60)
    {
      returnString = t.hourMinutes();
    }
    else if (granularity == 1440)
    {
      returnString = t.date(4);
    }
    else if (granularity == 10080)
    {
      returnString = t.date(4);
    }
    else if (granularity == 43920)
    {
      returnString = t.date(4);
    }
    else if (granularity == 525600)
    {
      returnString = t.date(4);
    }
    else
    {
      returnString = "";
    }
    return (returnString);
  }

  /**
   * Overrides AbstractObjectWithEditableProperties superclass
   * method in that it brings up the axis properties dialog.
   */
  public void editProperties()
  {
    Cursor savedCursor = getCursor();
    Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    setCursor(waitCursor);

    G2dAxisPropertiesPanel drawPropPanel = new G2dAxisPropertiesPanel();
    // Kept in a field so that paintGfx can refresh it and the OK listener can read it.
    scalePanel2 = new TsAxisScalePropertiesPanel();

    drawPropPanel.setData(drawProp);
    // Loads the current limits and label levels into the panel, so the dialog opens on the live
    // state.
    AxisProp ap = axis.getAxisProp();
    ap.max = axis.getMax();
    ap.min = axis.getMin();
    ap.actmax = axis.getActMax();
    ap.actmin = axis.getActMin();
    ap.numTicLabelLayers = axis.getNumTicLabelLevels();
    ap.isDefaultLimits = false;
    scalePanel2.setData(ap);
    drawPropPanel.setName("Tics");

    G2dPropertiesDlg propDlg = null;
    Window o = SwingUtilities.windowForComponent(this);

    if (o instanceof Dialog)
    {
      propDlg = new G2dPropertiesDlg( (Dialog) o, false,
          "Edit Axis Properties",
          new DefaultJPanel[]
          {
          scalePanel2, drawPropPanel}
          );
    }
    else
    {
      propDlg = new G2dPropertiesDlg( (Frame) o, false,
          "Edit Axis Properties",
          new DefaultJPanel[]
          {
          scalePanel2, drawPropPanel}
          );
    }
    if (propDlg == null)
    {
      return;
    }

    // The wait cursor covers building the panels and is put back before the dialog is shown.
    propDlg.addOKListener(new TSAxisTics$PropertiesOKListener(this));
    setCursor(savedCursor);
    propDlg.setVisible(true);
  }
}
