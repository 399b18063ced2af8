package hms.gui;

import hms.map.MapGlyphSet;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** View menu: zooms the basin map in by a factor of two. */
class ZoomInAction implements ActionListener
{
	private final MainFrame owner;

	ZoomInAction(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		((MapGlyphSet) owner.getMapPanel()).zoomByFactor(0.5);
	}
}
