/*
 * Action listener that forwards every action event to the schematic's detachMapAction, ignoring
 * the event's source and command.
 */
package com.ixnebex.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MapDetachListener implements ActionListener {
   MapDetachListener(MapSchematic schematic) {
	super();
	this.schematic = schematic;
}
@Override
public void actionPerformed(ActionEvent e) {
      schematic.detachMapAction();
   }
	final MapSchematic schematic;
  }
