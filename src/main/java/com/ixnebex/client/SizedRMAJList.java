/*
 * Makes a list whose preferred scrollable viewport is always 100 by 150 pixels, whatever the list
 * holds.
 */
package com.ixnebex.client;

import java.awt.Dimension;

import rma.awt.RMAJList;

final class SizedRMAJList extends RMAJList
{
		final NewObjectListPanel owner;
		SizedRMAJList(NewObjectListPanel owner)
		{
			this.owner = owner;
		}
		
		public Dimension getPreferredScrollableViewportSize()
		{
			Dimension d = super.getPreferredScrollableViewportSize();
			d.width = 100;
			d.height = 150;
			return d;
		}
	}
