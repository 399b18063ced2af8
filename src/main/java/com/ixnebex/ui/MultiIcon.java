/*
 * Paints several icons stacked at the same origin, in the order they were added, so later icons
 * cover earlier ones. The reported size is the largest width and the largest height over all the
 * icons. For example, a 16x16 icon under an 8x20 one reports 16x20. With no icons it paints
 * nothing and reports 0x0.
 */
package com.ixnebex.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * Icons painted over one another, the first at the bottom (e.g. a lock over a project icon).
 */
public class MultiIcon implements Icon
{
	private final List icons = new ArrayList();

	public void addIcon(Icon icon)
	{
		// Null icons are dropped here, so the paint and size loops never meet a null.
		if (icon != null)
			icons.add(icon);
	}

	public void removeIcon(Icon icon)
	{
		// List.remove(Object) takes out only the first equal entry, so an icon added twice needs
		// two calls.
		icons.remove(icon);
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		for (int i = 0; i < icons.size(); i++)
			((Icon)icons.get(i)).paintIcon(c, g, x, y);
	}

	public int getIconWidth()
	{
		int w = 0;
		for (int i = 0; i < icons.size(); i++)
			w = Math.max(w, ((Icon)icons.get(i)).getIconWidth());
		return w;
	}

	public int getIconHeight()
	{
		int h = 0;
		for (int i = 0; i < icons.size(); i++)
			h = Math.max(h, ((Icon)icons.get(i)).getIconHeight());
		return h;
	}
}
