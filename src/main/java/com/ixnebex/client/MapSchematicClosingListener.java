package com.ixnebex.client;

import com.ixnebex.model.Manager;
import com.ixnebex.util.I18n;

import hec.map.MapGlyph;

import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class MapSchematicClosingListener extends InternalFrameAdapter {

	MapSchematicClosingListener(MapSchematic schematic) {
		super();
		this.schematic = schematic;
	}

	@Override
	public void internalFrameClosing(InternalFrameEvent e) {

		// attempt to find a manager glyph tied to the schematic
		List<MapGlyph> l = schematic.getMapPanel().managerGlyphList();

		// process any managers in the schematic
		for (int j = 0; j < l.size(); ++j) {
			// Null glyphs and maps that are not managers are skipped.
			MapGlyph g =  l.get(j);
			if (g == null) {
				continue;
			}

			if (!(g.getMap() instanceof Manager)) {
				continue;
			}

			// save any changes buried in the manager
			Manager manager = (Manager) g.getMap();

			// Each modified manager is saved or asked about on its own.
			if (manager.isModified()) {
				// When this returns true, no dialog is shown and n stays 0, so the data is saved
				// without asking.
				boolean quiet = Browser.getBrowserFrame().askUserToSaveProject();
				int n = 0;
				if (!quiet) {
					// ask user whether the changes should be saved
					n = JOptionPane.showConfirmDialog(schematic, I18n.getI18n(
							"MapSchematic.SaveManagerMsg").format(
							manager.getName()), I18n.getI18n(
							"MapSchematic.SaveManagerMsgTitle").getText(),
							JOptionPane.YES_NO_OPTION);
				}

				// No, or closing the dialog, leaves the changes unsaved.
				if (n == JOptionPane.YES_OPTION) {
					manager.saveData();
				}
			}
		}
	}

	final MapSchematic schematic;

}
