/*
 * Defines a fixed palette of colours and converts colours to and from text. color2String writes a
 * ColorFormatter name when the colour matches one, else its numeric components. parseColorString
 * accepts that text and several other forms, returning null for text it cannot read.
 */
package rma.awt;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import rma.text.ColorFormatter;

/**
 * A palette of named colours and the text form colours are saved in: the palette name of a
 * colour in it, else "r,g,b" (",a" added when not opaque).
 */
public class RmaColor
{
	public static final Color darkred = new Color(128, 0, 0);
	public static final Color red = new Color(255, 0, 0);
	public static final Color lightred = new Color(255, 128, 128);
	public static final Color darkpink = new Color(192, 64, 128);
	public static final Color pink = new Color(255, 128, 192);
	public static final Color lightpink = new Color(255, 192, 224);
	public static final Color darkorange = new Color(192, 96, 0);
	public static final Color orange = new Color(255, 128, 0);
	public static final Color lightorange = new Color(255, 192, 128);
	public static final Color darkyellow = new Color(192, 192, 0);
	public static final Color yellow = new Color(255, 255, 0);
	public static final Color lightyellow = new Color(255, 255, 160);
	public static final Color lightgreen = new Color(128, 255, 128);
	public static final Color green = new Color(0, 192, 0);
	public static final Color darkgreen = new Color(0, 100, 0);
	public static final Color lightcyan = new Color(160, 255, 255);
	public static final Color cyan = new Color(0, 255, 255);
	public static final Color darkcyan = new Color(0, 128, 128);
	public static final Color lightblue = new Color(128, 160, 255);
	public static final Color blue = new Color(0, 0, 255);
	public static final Color darkblue = new Color(0, 0, 128);
	public static final Color lightmagenta = new Color(255, 160, 255);
	public static final Color magenta = new Color(255, 0, 255);
	public static final Color darkmagenta = new Color(128, 0, 128);
	public static final Color lightpurple = new Color(192, 128, 255);
	public static final Color purple = new Color(128, 0, 255);
	public static final Color darkpurple = new Color(64, 0, 128);
	public static final Color lightGray = Color.lightGray;
	public static final Color gray = Color.gray;
	public static final Color darkGray = Color.darkGray;
	public static final Color black = Color.black;
	public static final Color white = Color.white;

	/**
	 * The list is unmodifiable, so callers of getColorList cannot change the order in which items
	 * are given colours.
	 */
	private static final List COLORS = Collections.unmodifiableList(Arrays.asList(new Color[] {
		blue, red, green, magenta, orange, cyan, darkred, purple, darkgreen, darkyellow,
		darkblue, pink, darkcyan, darkorange, lightblue, black}));

	private RmaColor()
	{
	}

	/** Distinct colours for drawing items one after another. */
	public static List<Color> getColorList()
	{
		return COLORS;
	}

	public static String color2String(Color c)
	{
		if(c == null)
			return "";
		// Spaces are removed from a matching ColorFormatter name, so the saved text is a single
		// word.
		for(int i = 0; i < ColorFormatter.colors.length; i++)
			if(c.equals(ColorFormatter.colors[i]))
				return ColorFormatter.colorNames[i].replace(" ", "");
		// For example, Color(10,20,30) gives "10,20,30", and the same colour with alpha 128 gives
		// "10,20,30,128".
		String s = c.getRed() + "," + c.getGreen() + "," + c.getBlue();
		return c.getAlpha() == 255 ? s : s + "," + c.getAlpha();
	}

	/**
	 * Reads a palette name, "r,g,b[,a]", "#rrggbb", a packed RGB integer or Color.toString's
	 * "[r=..,g=..,b=..]"; null when the text is none of these.
	 */
	public static Color parseColorString(String s)
	{
		if(s == null)
			return null;
		s = s.trim();
		if(s.length() == 0)
			return null;
		Color named = ColorFormatter.colorForName(s);
		// Accepts "darkblue" when ColorFormatter has no colour under that name.
		if(named == null && s.equalsIgnoreCase("darkblue"))
			named = darkblue;
		if(named != null)
			return named;
		try
		{
			// Color(int) takes only the low 24 bits, so "#ff0000" is an opaque red.
			if(s.startsWith("#"))
				return new Color(Integer.parseInt(s.substring(1), 16));
			int bracket = s.indexOf('[');
			// For example, "java.awt.Color[r=255,g=0,b=0]" is cut to "r=255,g=0,b=0", and removing
			// the "x=" prefixes leaves "255,0,0".
			if(bracket >= 0)
				s = s.substring(bracket + 1, s.lastIndexOf(']')).replaceAll("[a-z]=", "");
			StringTokenizer st = new StringTokenizer(s, ", ");
			// A single token is read as a packed RGB integer.
			if(st.countTokens() == 1)
				return new Color(Integer.parseInt(s));
			List v = new ArrayList();
			while(st.hasMoreTokens())
				v.add(Integer.valueOf(st.nextToken()));
			// Two tokens make v.get(2) throw, and a component outside 0..255 makes the Color
			// constructor throw. Both land in the catch and give null, as do unparsable numbers.
			int r = ((Integer)v.get(0)).intValue();
			int g = ((Integer)v.get(1)).intValue();
			int b = ((Integer)v.get(2)).intValue();
			int a = v.size() > 3 ? ((Integer)v.get(3)).intValue() : 255;
			return new Color(r, g, b, a);
		}
		catch(RuntimeException e)
		{
			return null;
		}
	}
}
