package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.AxisFactory;
import hec.geometry.AxisIterator;
import hec.geometry.AxisProp;
import hec.geometry.ProbabilityAxis;
import hec.geometry.ProbabilityAxisIterator;
import hec.geometry.ScaleProperties;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.SwingUtilities;

import rma.awt.DefaultJPanel;
import rma.util.RMAIO;

/**
 * This class is used to draw the tick marks for a ProbabilityAxis object.
 * 
 */
public class ProbabilityAxisTics extends AxisTics {

  /**
   * Constructs a ProbabilityAxisTics object
   * 
   * @param parent G2dPanel as its parent
   * @param axis ProbabilityAxis that the tic marks are for
   * @param viewport master Viewport
   * @param side side the tics are drawn on
   */
  public ProbabilityAxisTics(G2dPanel parent, ProbabilityAxis axis, Viewport viewport, int side) {
    super(parent, axis, viewport, side);
  }

  protected void drawAxisLabelsBottom(Graphics g, FontMetrics fonts, int x, int y, Rectangle clipBounds) {
    // The extreme start value lets the first label always pass the overlap test without overflow,
    // since only 2 and half a width are added or subtracted.
    int prevTick = axis.isReversed() ? Integer.MAX_VALUE : Integer.MIN_VALUE;
    int prevWidth = 0;

    g.setColor(drawProp.axisTicColor);
    String sampleString = RMAIO.setPrecision2(axis.getActMax() / axis.getThousScale(), axis.getSigFig());
    int tickWidth;

    tickWidth = Math.abs(axis.w2l(axis.getMajorTic()) - axis.w2l(0.0));
    // number of major tics per label, so that labels of the sample width fit
    int ticsPerLabel = (int) ((fonts.stringWidth(sampleString) * 1.1) / tickWidth + 1);

    Axis xaxis = viewport.getMasterAxis(0);
    if (xaxis == null)
      xaxis = axis;

    // The casts here and below require the master axis, or this axis, to be a ProbabilityAxis.
    ProbabilityAxisIterator iter = (ProbabilityAxisIterator) AxisFactory.createAxisIterator(xaxis, xaxis.getMajorTic() * ticsPerLabel);
    DecimalFormat df = new DecimalFormat();
    while (iter.next()) {
      double tickVal = xaxis.w2lE(iter.getValue());
      int xpix = x + (int) tickVal;
      // Tics left of the plot origin are skipped.
      if (xpix < x)
        continue;
      df.setMaximumFractionDigits(axis.getSigFig());
      int index = ((ProbabilityAxis) xaxis).getIndexFor(iter.getValue());
      String label = ((ProbabilityAxis) axis).getValueStringAt(index);
      // Uses the axis's own string for the tic's index when it has one, and otherwise the
      // iterator's string.
      if (label == null)
        label = iter.getValueString();
      double drawVal = axis.l2wE(tickVal) / axis.getThousScale();
      df.format(drawVal);
      // The baseline is placed above the tic marks, measured up from the bottom of the clip area.
      int ypix = clipBounds.height - drawProp.majorTicLength - y - fonts.getMaxDescent();
      int tickLabelWidth = fonts.stringWidth(label);
      if (!axis.isReversed()) {
        // A label is drawn only if it clears the previous one by 2 px. For example, a 30 px label
        // at 100 ends at 115, so a 20 px label needs xpix-10 > 117, i.e. xpix >= 128.
        if (prevTick + prevWidth / 2 + 2 < xpix - tickLabelWidth / 2) {
          g.drawString(label, xpix - tickLabelWidth / 2, ypix);
          prevTick = xpix;
          prevWidth = tickLabelWidth;
        }
      } else {
        if (prevTick - prevWidth / 2 - 2 > xpix + tickLabelWidth / 2) {
          g.drawString(label, xpix - tickLabelWidth / 2, ypix);
          prevTick = xpix;
          prevWidth = tickLabelWidth;
        }
      }
    }
  }

  protected void drawAxisLabelsTop(Graphics g, FontMetrics fonts, int x, int y, Rectangle clipBounds) {
    int prevTick = axis.isReversed() ? Integer.MAX_VALUE : Integer.MIN_VALUE;
    int prevWidth = 0;

    g.setColor(drawProp.axisTicColor);
    String sampleString = RMAIO.setPrecision2(axis.getActMax() / axis.getThousScale(), axis.getSigFig());
    int tickWidth;
    tickWidth = Math.abs(axis.w2l(axis.getMajorTic()) - axis.w2l(0.0));

    // number of major tics per label, so that labels of the sample width fit
    int ticsPerLabel = (int) ((fonts.stringWidth(sampleString) * 1.1) / tickWidth + 1);

    Axis xaxis = viewport.getMasterAxis(0);
    if (xaxis == null)
      xaxis = axis;
    AxisIterator iter = AxisFactory.createAxisIterator(xaxis, xaxis.getMajorTic() * ticsPerLabel);
    DecimalFormat df = new DecimalFormat();
    while (iter.next()) {
      double tickVal = xaxis.w2lE(iter.getValue());
      int xpix = x + (int) tickVal;
      if (xpix < x)
        continue;
      df.setMaximumFractionDigits(axis.getSigFig());
      String label = iter.getValueString();
      // On the top side the baseline sits below the tic marks.
      int ypix = drawProp.majorTicLength + y + fonts.getMaxAscent();
      int tickLabelWidth = fonts.stringWidth(label);
      if (!axis.isReversed()) {
        if (prevTick + prevWidth / 2 + 2 < xpix - tickLabelWidth / 2) {
          g.drawString(label, xpix - tickLabelWidth / 2, ypix);
          prevTick = xpix;
          prevWidth = tickLabelWidth;
        }
      } else {
        if (prevTick - prevWidth / 2 - 2 > xpix + tickLabelWidth / 2) {
          g.drawString(label, xpix - tickLabelWidth / 2, ypix);
          prevTick = xpix;
          prevWidth = tickLabelWidth;
        }
      }
    }
  }

  /**
   * Allows user to edit the axis and scale properties used for drawing the tick marks
   */
  public void editProperties() {
    // record the cursor
    Cursor cur = this.getCursor();
    // reset cursor to wait cursor
    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    // Override the axis panel so that this option is cleared and disabled
    axisPanel = new G2dAxisPropertiesPanel() {
      public void fillPanel() {
        super.fillPanel();
        optionCheckBox.setSelected(false);
        optionCheckBox.setEnabled(false);
      }
    };
    scalePanel = new ProbabilityScalePropertiesPanel();

    // set data
    axisPanel.setData(drawProp);

    // For sides 0 and 1 the reversed flag is shown inverted in the dialog; PropertiesOKListener
    // inverts it back, and the two must stay paired.
    AxisProp aProp = axis.getAxisProp();
    // flip the meaning of reversed for sides 0 and 1
    if (position == 1 || position == 0)
      aProp.isReversed = !aProp.isReversed;
    aProp.isDefaultLimits = false; // so show actual min and max values on the dialog
    scalePanel.setData(aProp);
    // put the Scale Properties Panel as the first tab
    axisPanel.setName("Tics");
    G2dPropertiesDlg dlg = null;

    Window window = SwingUtilities.windowForComponent(this);
    if (window instanceof Dialog) {
      dlg =
          new G2dPropertiesDlg((Dialog) window, false, "Edit Axis Properties", new DefaultJPanel[] { scalePanel, axisPanel });
    } else {
      dlg = new G2dPropertiesDlg((Frame) window, false, "Edit Axis Properties", new DefaultJPanel[] { scalePanel, axisPanel });
    }

    // no dialog created
    if (dlg == null) {
      return;
    }

    // Set the title for the dialog
    dlg.setTitle("Edit Axis Properties");

    // Add okay listener for the 'OK' button pressed event
    dlg.addOKListener(new PropertiesOKListener(scalePanel));
    // reset the cursor
    this.setCursor(cur);
    // set the dialog to visible
    dlg.setVisible(true);
  }

  /**
   * Applies the edited scale properties to the axis when 'OK' is pressed
   */
  class PropertiesOKListener implements ActionListener {
    private ScalePropertiesPanel panel = null;

    public PropertiesOKListener(ScalePropertiesPanel panel) {
      this.panel = panel;
    }

    public void actionPerformed(ActionEvent evt) {

      ScaleProperties sp = panel.getData();
      double maxValue = 0;
      double minValue = 0;

      if (sp.isAutomaticViewMax()) {
        // Automatic limits span probabilities 0.0001 to 0.9999. The maximum comes from the small
        // probability and the minimum from the large one.
        maxValue = ProbabilityAxis.getNormalDistribution(.0001);
      } else
        maxValue = sp.getActualMaxScaleValue();

      if (sp.isAutomaticViewMin()) {
        minValue = ProbabilityAxis.getNormalDistribution(.9999);
      } else
        minValue = sp.getActualMinScaleValue();

      sp.setActualMaxScaleValue(maxValue);
      sp.setActualMinScaleValue(minValue);
      AxisProp newProp = new AxisProp((AxisProp) sp);
      // Undo the inversion applied for sides 0 and 1 in editProperties before storing the axis
      // properties.
      if (position != 1 && position != 0)
        newProp.isReversed = sp.isReversed();
      else
        newProp.isReversed = !sp.isReversed();
      axis.setAxisProp(newProp);
      // Layout is redone before the graph is repainted, so the new scale is used in the paint.
      _parent.invalidate();
      _parent.doLayout();
      _parent.paintGfx();
      repaint(); // repaint the tics
      // change the sign for the dialog so the checkbox is displayed properly
      if (position == 1 || position == 0)
        sp.setReversed(!newProp.isReversed());

      // Refresh the dialog
      panel.refresh();
    }
  }

}
