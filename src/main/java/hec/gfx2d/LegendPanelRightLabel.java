/*
 * Label for the legend's right text that computes its own bounds from the owning legend panel when
 * the layout is horizontal.
 */
package hec.gfx2d;

import java.awt.Insets;

final class LegendPanelRightLabel extends G2dLabel
{
	final LegendPanel lp;
	private final boolean leftTextPresent;
	
	LegendPanelRightLabel(LegendPanel l, G2dPanel p, int sty, int a, boolean leftTextPresent)
	{
		super(p, sty, a);
		lp=l;
		this.leftTextPresent=leftTextPresent;
	}
	

	/** in the horizontal layout, fill the space right of the items (and the left text)
	 */
	public void setBounds(int x, int y, int w, int h)
	{
		// With orientation 1, the width is the inner panel width minus the item container and the
		// left label; for example, 400 - 250 - 50 = 100, placed flush right.
		if (lp.orientation == 1)
		{
			Insets ins = lp.getInsets();
			h = lp.getSize().height - ins.top - ins.bottom;
			int itemWidth = lp.itemContainer.getSize().width;
			w = lp.getSize().width - ins.left - ins.right - itemWidth;

			if (leftTextPresent && lp.leftLabel != null)
				w -= lp.leftLabel.getSize().width;
			x = lp.getSize().width - w - ins.right;
		}
		super.setBounds(x,y,w,h);
	}

}
