package hms.gui;

import hms.map.MapGlyphSet;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** View menu: redraws the basin map at 200 percent of its present scale. */
final class ZoomScaleDoubleAction implements ActionListener
{
	private final MainFrame owner;

	ZoomScaleDoubleAction(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		((MapGlyphSet) owner.getMapPanel()).zoomByFactor(0.5);
	}
}
