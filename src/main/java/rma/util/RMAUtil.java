package rma.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;

import javax.swing.JColorChooser;

import rma.lang.Modifiable;

/**
 * Helpers for the modified state of nested components, colours, fonts and windows.
 */
public class RMAUtil
{
	private RMAUtil()
	{
	}

	/**
	 * Marks the nearest Modifiable container above the component as modified; that container
	 * passes the state on to its own parents.
	 */
	public static void setParentModified(Component comp)
	{
		if(comp == null)
			return;
		for(Container p = comp.getParent(); p != null; p = p.getParent())
		{
			if(p instanceof Modifiable)
			{
				((Modifiable)p).setModified(true);
				return;
			}
		}
	}

	/**
	 * Clears the modified state of the Modifiable components below the container; each passes it
	 * on to its own children.
	 */
	public static void setChildrenUnmodified(Container container)
	{
		if(container == null)
			return;
		Component[] comps = container.getComponents();
		for(int i = 0; i < comps.length; i++)
		{
			if(comps[i] instanceof Modifiable)
				((Modifiable)comps[i]).setModified(false);
			else if(comps[i] instanceof Container)
				setChildrenUnmodified((Container)comps[i]);
		}
	}

	/** Shows a colour chooser; returns the colour given when the user cancels. */
	public static Color colorChooser(Component parent, Color initial)
	{
		Color c = JColorChooser.showDialog(parent, "Select Color", initial);
		return c == null ? initial : c;
	}

	/** The font as Font.decode reads it: "name-STYLE-size". */
	public static String getFontString(Font font)
	{
		if(font == null)
			return null;
		String style;
		if(font.isBold() && font.isItalic())
			style = "BOLDITALIC";
		else if(font.isBold())
			style = "BOLD";
		else if(font.isItalic())
			style = "ITALIC";
		else
			style = "PLAIN";
		return font.getName() + "-" + style + "-" + font.getSize();
	}

	public static void setWindowAlwaysOnTop(Window w, boolean onTop)
	{
		if(w != null)
			w.setAlwaysOnTop(onTop);
	}
}
