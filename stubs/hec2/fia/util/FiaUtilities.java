package hec2.fia.util;

import java.awt.Window;

/**
 * Stand-in for the impact (FIA) program's utilities.
 */
public class FiaUtilities
{
	public static void toFront(Window window)
	{
		window.toFront();
		window.requestFocus();
	}
}
