/*
 * Looks up a java.awt.Color by name through two parallel arrays, matching case-insensitively and
 * returning null when no name matches.
 */
package rma.text;

import java.awt.Color;

import rma.awt.RmaColor;

/**
 * Utility finds the color object given a color name.
 */
public class ColorFormatter {
	/**
	 * Entry i here pairs with entry i of colors, so both arrays must keep the same order and
	 * length (32 each). Reordering one of them alone would mismatch every later lookup.
	 */
	public static final String[] colorNames = 
		{"darkred", "red", "lightred", "darkpink", "pink", "lightpink",
			"darkorange", "orange", "lightorange", "darkyellow",  "yellow", "lightyellow",
			"lightgreen", "green", "darkgreen", "lightcyan", "cyan", "darkcyan",
			"lightblue", "blue", "dark blue", "lightmagenta", "magenta", "darkmagenta",
			"lightpurple", "purple", "darkpurple",
			"lightgray", "gray", "darkgray", "black", "white"};

	public static final Color[] colors = 
		{RmaColor.darkred, RmaColor.red, RmaColor.lightred, RmaColor.darkpink, RmaColor.pink, RmaColor.lightpink,
			RmaColor.darkorange, RmaColor.orange, RmaColor.lightorange, RmaColor.darkyellow, RmaColor.yellow, RmaColor.lightyellow,
			RmaColor.lightgreen, RmaColor.green, RmaColor.darkgreen, RmaColor.lightcyan, RmaColor.cyan, RmaColor.darkcyan,
			RmaColor.lightblue, RmaColor.blue, RmaColor.darkblue, RmaColor.lightmagenta, RmaColor.magenta, RmaColor.darkmagenta,
			RmaColor.lightpurple, RmaColor.purple, RmaColor.darkpurple,
			RmaColor.lightGray, RmaColor.gray, RmaColor.darkGray, RmaColor.black, RmaColor.white};

	private ColorFormatter() {}

	/**
	 * Scans in array order and returns the first match. Each name is also compared with its spaces
	 * removed, so "dark blue" and "DarkBlue" both give darkblue. A null name throws
	 * NullPointerException.
	 */
	public static Color colorForName(String name) {
		for (int i=0; i<colors.length; i++)
			if (name.equalsIgnoreCase(colorNames[i]) || name.equalsIgnoreCase(colorNames[i].replace(" ", "")))
				return colors[i];
		return null;
	}
}
