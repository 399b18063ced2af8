/*
 * Shared Insets constants, each named by its top, left, bottom and right values in that order, and
 * a factory for other combinations.
 */
package rma.awt;

import java.awt.Insets;

/**
 * Insets used in the layouts, named top-left-bottom-right (INSETS5505 is 5,5,0,5).
 */
public class RMAInsets
{
	public static final Insets INSETS0000 = new Insets(0, 0, 0, 0);
	public static final Insets INSETS0500 = new Insets(0, 5, 0, 0);
	public static final Insets INSETS0505 = new Insets(0, 5, 0, 5);
	public static final Insets INSETS5000 = new Insets(5, 0, 0, 0);
	public static final Insets INSETS5500 = new Insets(5, 5, 0, 0);
	public static final Insets INSETS5505 = new Insets(5, 5, 0, 5);
	public static final Insets INSETS5550 = new Insets(5, 5, 5, 0);
	public static final Insets INSETS5555 = new Insets(5, 5, 5, 5);

	/**
	 * Private, so the class is used only through its statics.
	 */
	private RMAInsets()
	{
	}

	/**
	 * Each call returns a new Insets, so a caller may change it without touching the shared
	 * constants.
	 */
	public static Insets insets(int top, int left, int bottom, int right)
	{
		return new Insets(top, left, bottom, right);
	}
}
