/*
 * Gives a list whose preferred scroll viewport keeps the height its superclass computes but always
 * reports a width of 100, and keeps a reference to its owning ListButtonPanel.
 */
package com.ixnebex.ui;

import java.awt.Dimension;

import rma.awt.RMAJList;

/**
 * a jlist that has a fixed width
 */
final class FixedWidthList
	extends RMAJList
{
	final ListButtonPanel owner;


	FixedWidthList(ListButtonPanel owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public Dimension getPreferredScrollableViewportSize()
	{
		Dimension dim = super.getPreferredScrollableViewportSize();
		dim.width = 100;
		return dim;
	}

}
