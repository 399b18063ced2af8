/*
 * Layer selector tree panel that localizes its root node text and, after every layer move, pushes
 * the tree's layer order to the map panel. apply2 walks the root's children in order, copies each
 * node's name and shown flag onto its glyph, and sorts glyphs into manager, background and plain
 * lists, recording positions for manager and background glyphs. The map is then repainted, the
 * parent marked unmodified and the workspace marked modified. A NewGlyphDataRecord property change
 * refreshes just that layer's glyph and repaints instead of reaching the parent handler.
 */
package com.ixnebex.map;

import com.ixnebex.util.I18n;

import hec.appInterface.AppDaddy;
import hec.map.JLayerSelection;
import hec.map.JLayerSelectorTreePanel;
import hec.map.MapGlyph;
import hec.map.MapIdentifier;
import hec.map.MapPanel;
import hec.map.MapPosition;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;

import rma.lang.Modifiable;

/** Extension of JLayerSelectorTreePanel to override some methods and add I18n. */

public class RmaLayerSelectorTreePanel extends JLayerSelectorTreePanel {

	public RmaLayerSelectorTreePanel(JFrame frame, Modifiable obj, Window parent, boolean modal, MapPanel mapPanel,
			boolean b1) {
		super(frame, obj, parent, modal, mapPanel, b1);
		setRootnodeText(I18n.getI18n("LayerSelector.RootNode").getText());
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// The name match ignores case, and the event source is cast to JLayerSelection.
		if ("NewGlyphDataRecord".equalsIgnoreCase(event.getPropertyName())) {
			JLayerSelection ls = (JLayerSelection) event.getSource();
			ls.updateGlyph();
			_mapPanel.paintMap();
		} else
			super.propertyChange(event);
	}

	@Override
	public void moveSelectionDown() {
		super.moveSelectionDown();
		// Each move hands the new order to the map panel straight away.
		apply2();
	}

	@Override
	public void moveSelectionUp() {
		super.moveSelectionUp();
		apply2();
	}

	@Override
	public void moveCurrentLayerBottom() {
		super.moveCurrentLayerBottom();
		apply2();
	}

	@Override
	public void moveCurrentLayerDown() {
		super.moveCurrentLayerDown();
		apply2();
	}

	@Override
	public void moveCurrentLayerTop() {
		super.moveCurrentLayerTop();
		apply2();
	}

	@Override
	public void moveCurrentLayerUp() {
		super.moveCurrentLayerUp();
		apply2();
	}

	/** Passes the tree's layers to the MapPanel, splitting them into plain, manager and
	 * background glyphs and recording the z order of manager and background glyphs. */
	public void apply2() {
		java.util.List glyphList = new Vector();
		java.util.List managerGlyphList = new Vector();
		java.util.List backgroundGlyphList = new Vector();
		Vector managerOrder = new Vector();
		// Positions count down from the last index of _nodesList: with 5 nodes size is 4, so child
		// 0 gets position 4 and child 2 gets 2.
		int size = _nodesList.size() - 1;
		Enumeration e = ROOTNODE.children();
		int childCount = ROOTNODE.getChildCount();
		for (int i = 0; i < childCount; i++) {
			JLayerSelection jls = ((JLayerSelectorTreePanel.JLayerSelectionNode) e.nextElement()).getLayerSelection();
			MapGlyph glyph = jls.getGlyph();
			if (glyph != null) {
				MapIdentifier mapId = glyph.getMap().getMapIdentifier();
				mapId.setName(jls.getName());
				if (glyph.isShown() != jls.getLayerShown())
					glyph.setShown(jls.getLayerShown());
				if (mapId.isManager()) {
					// Inserting at index 0 reverses tree order, so the last child ends up first in
					// each list.
					managerGlyphList.add(0, glyph);
					managerOrder.add(0, new MapPosition(size - i, glyph.getClass().getName()));
				} else if (mapId.isBackground()) {
					backgroundGlyphList.add(0, glyph);
					managerOrder.add(0, new MapPosition(size - i, glyph.getClass().getName()));
				} else
					glyphList.add(0, glyph);
			}
		}

		this._mapPanel.setGlyphList(glyphList);
		this._mapPanel.setManagerGlyphList(managerGlyphList);
		this._mapPanel.setBackgroundGlyphList(backgroundGlyphList);
		this._mapPanel.setManagerOrder(managerOrder);

		this._mapPanel.paintMap();
		this._modifiableParent.setModified(false);
		AppDaddy.getWorkspace().setModified(true);
	}
}
