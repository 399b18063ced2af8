/*
 * Every property change, whatever its name, queues the schematic's shared refreshRunnable on the
 * Swing event thread, so the refresh runs after the current event.
 */
package com.ixnebex.client;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

final class MapPropertyChangeListener implements PropertyChangeListener {
	MapPropertyChangeListener(MapSchematic schematic) {
		super();
		this.schematic = schematic;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		SwingUtilities.invokeLater(schematic.refreshRunnable);
	}

	final MapSchematic schematic;
	
}
