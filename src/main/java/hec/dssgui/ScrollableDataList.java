/*
 * Data list for a constant-or-data-set panel that keeps the default viewport width but fixes its
 * preferred viewport height at 100 pixels.
 */
package hec.dssgui;

import java.awt.Dimension;

import rma.awt.RMAJList;

final class ScrollableDataList extends RMAJList
{
  final SimpleMathTab.ConstantOrDataSetPanel panel;

  ScrollableDataList(SimpleMathTab.ConstantOrDataSetPanel panel)
  {
    super();
    this.panel = panel;
  }
  
  public Dimension getPreferredScrollableViewportSize()
  {
    Dimension d = super.getPreferredScrollableViewportSize();
    d.height = 100;
    return d;
  }
}
