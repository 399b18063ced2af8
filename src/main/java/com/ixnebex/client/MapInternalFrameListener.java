/*
 * Handles a map schematic's internal frame events. Closing asks the schematic to close its window,
 * and the closed event does nothing.
 */
package com.ixnebex.client;

import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

final class MapInternalFrameListener extends InternalFrameAdapter {

	MapInternalFrameListener(MapSchematic schematic) {
		super();
		this.schematic = schematic;
	}

	@Override
	public void internalFrameActivated(InternalFrameEvent e) {
		// Activation defers a viewport resize to the event thread.
		SwingUtilities.invokeLater(new ViewportResizer(this));
	}

	@Override
	public void internalFrameClosed(InternalFrameEvent e) {
	}

	@Override
	public void internalFrameClosing(InternalFrameEvent e) {
		schematic.closeWindow();
	}

	@Override
	public void internalFrameDeiconified(InternalFrameEvent e) {
		// Restoring from an icon queues a task that resizes the viewport and resets the scroll
		// bars.
		SwingUtilities.invokeLater(new MapViewportRefreshTask(this));
	}

	final MapSchematic schematic;
}
