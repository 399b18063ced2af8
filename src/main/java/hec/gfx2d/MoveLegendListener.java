/*
 * Menu action that moves the legend to the bottom when its orientation is 0 and to the right
 * otherwise, then refills its items and repaints the graph panel.
 */
package hec.gfx2d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveLegendListener implements ActionListener
{
	final LegendPanel lp;
	
	MoveLegendListener(LegendPanel owner)
	{
		lp = owner;
	}

	public void	actionPerformed(ActionEvent e)
	{
		lp.panel.moveLegendToPosition( (lp.orientation == 0) ? G2dPanelProp.BOTTOM : G2dPanelProp.RIGHT);
		lp.fillGlyphVector();
		lp.panel.invalidate();
		lp.panel.validate();
		lp.panel.repaint();
	}
}
