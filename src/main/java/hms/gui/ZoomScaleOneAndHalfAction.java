package hms.gui;

import hms.map.MapGlyphSet;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** View menu: redraws the basin map at 150 percent of its present scale. */
final class ZoomScaleOneAndHalfAction implements ActionListener
{
	private final MainFrame owner;

	ZoomScaleOneAndHalfAction(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		((MapGlyphSet) owner.getMapPanel()).zoomByFactor(1.0 / 1.5);
	}
}
