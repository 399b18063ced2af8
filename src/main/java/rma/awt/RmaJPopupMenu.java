/*
 * Shifts a popup left or up before showing it, so that its right and bottom edges stay inside the
 * usable screen area. Taskbars and other screen insets are left out of that area.
 */
package rma.awt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Popup menu that moves itself to stay wholly on the screen.
 */
public class RmaJPopupMenu extends JPopupMenu
{
	public RmaJPopupMenu()
	{
		super();
	}

	public RmaJPopupMenu(String label)
	{
		super(label);
	}

	@Override
	public void show(Component invoker, int x, int y)
	{
		if(invoker != null && invoker.isShowing())
		{
			Point p = new Point(x, y);
			// Overflow is measured in screen coordinates, but the shift is applied to the
			// invoker-relative x and y.
			SwingUtilities.convertPointToScreen(p, invoker);
			GraphicsConfiguration gc = invoker.getGraphicsConfiguration();
			Rectangle screen = gc != null ? gc.getBounds() : new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
			if(gc != null)
			{
				Insets in = Toolkit.getDefaultToolkit().getScreenInsets(gc);
				screen = new Rectangle(screen.x + in.left, screen.y + in.top, screen.width - in.left - in.right,
					screen.height - in.top - in.bottom);
			}
			Dimension d = getPreferredSize();
			// For example, a 200-pixel-wide popup at screen x 1800, with the usable area ending at
			// 1920, moves 80 pixels left.
			if(p.x + d.width > screen.x + screen.width)
				x -= p.x + d.width - (screen.x + screen.width);
			if(p.y + d.height > screen.y + screen.height)
				y -= p.y + d.height - (screen.y + screen.height);
		}
		super.show(invoker, x, y);
	}
}
