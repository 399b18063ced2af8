/*
 * Zoom adapter that swaps the inherited zoom cursor for a custom one made from the MAP_Cursor_Zoom
 * icon.
 */
package hms.gui.results;

import hec.gfx2d.G2dZoomAdapter;
import hec.gfx2d.G2dZoomComponent;

import hms.Icons;

import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JPanel;

public class HmsGraphZoomAdapter extends G2dZoomAdapter
{


	public HmsGraphZoomAdapter(G2dZoomComponent zComp, JPanel panel)
	{
		super(zComp, panel);

		this.zComp = zComp;
		Image img = Icons.getIcon("MAP_Cursor_Zoom").getImage();
		// The hotspot sits at (5,5); if the icon has no image, the inherited cursor is kept.
		if (img != null)
			_zoomCursor =
				Toolkit.getDefaultToolkit().createCustomCursor(img, new Point(5, 5), "ZoomCursor");

	}

}
