package hms.gui;

import hms.map.MapGlyphSet;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** View menu: redraws the basin map at 50 percent of its present scale. */
final class ZoomScaleHalfAction implements ActionListener
{
	private final MainFrame owner;

	ZoomScaleHalfAction(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		((MapGlyphSet) owner.getMapPanel()).zoomByFactor(2.0);
	}
}
