/*
 * Label for the legend's left text; it keeps its owning legend panel and inherits its preferred
 * size unchanged.
 */
package hec.gfx2d;

import java.awt.Dimension;

final class LegendPanelLeftLabel extends G2dLabel
{
	final LegendPanel lp;
	
	LegendPanelLeftLabel(LegendPanel l, G2dPanel p, int a)
	{
		super(p, a);
		lp=l;
	}
	
	public Dimension getPreferredSize()
	{
		return super.getPreferredSize();
		}
}
