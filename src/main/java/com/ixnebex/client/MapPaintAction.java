/*
 * Swing action, built without a name or icon, that repaints the schematic's map through paintMap
 * when fired.
 */
package com.ixnebex.client;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class MapPaintAction extends AbstractAction {
	MapPaintAction(MapSchematic schematic) {
		super();
		this.schematic = schematic;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		schematic.paintMap();
	}
		
	final MapSchematic schematic;
  }
