package com.ixnebex.client;

/**
 * Resizes the schematic's viewport and resets its scrollbars.
 *
 */
final class ViewportResizer implements Runnable
{
	final MapInternalFrameListener owner;
	ViewportResizer(MapInternalFrameListener owner)
	{
		// Runs as a task, so the schematic's sizes are read at run time.
		this.owner = owner;
	}
	public void run()
	{
		// Scrollbars are reset after the resize so they match the new viewport size.
		owner.schematic.getMapPanel().viewport().setSize(owner.schematic.getViewportSize());
		owner.schematic.getMapPanel().resetScrollbars();	//	hide scrollbars that aren't needed
	}
}
