package hms.gui;

import hms.map.MapGlyphSet;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** View menu: zooms the basin map out by a factor of two. */
class ZoomOutAction implements ActionListener
{
	private final MainFrame owner;

	ZoomOutAction(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		((MapGlyphSet) owner.getMapPanel()).zoomByFactor(2.0);
	}
}
