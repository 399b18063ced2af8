/*
 * Handles mouse input for an icon glyph found on the map panel by class name, given by
 * getManagerClassname. A press with the popup trigger or button 3 selects the node under the
 * pointer and opens its context menu. A plain release selects the nearest node, a double click
 * runs its default action, and a control release creates a node. moveMode switches on editing for
 * a node chosen by name; after that, a press on that node's icon starts a drag that moves its
 * location and redraws it straight onto the canvas.
 */
package hec.map;

import hec.model.IconNode;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * a mouse adapter for icon glyphs. Selects nodes, shows the node popup menu
 * and drags the node being edited in move mode.
 */

public abstract class IconMouseAdapter extends MapMouseAdapter {
	/**
	 * Looked up again by lookupSysGlyph on init, on abort and in most event handlers; it is null
	 * when the panel holds no glyph of that class, and the handlers then return early.
	 */
	protected IconGlyph _sysglyph;

	LocalPt mousePoint = new LocalPt();
	LocalPt dragOffset = new LocalPt(0, 0);
	LocalPt nodeLocalPt = null;
	WorldPt nodeWorldLocation = null;

	LocalRect iconBounds = new LocalRect();
	WorldRect worldBounds = new WorldRect();

	/**
	 * Set to true only by moveMode when the named node is found; dragging moves a node only while
	 * this is true.
	 */
	boolean editing = false;

	IconNode selectedNode = null;
	/**
	 * Set by a popup press so that the drag and release of the same gesture are ignored; cleared
	 * at the next press.
	 */
	boolean popupActive = false;

	
	public IconMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas) {
		super(mapPanel, mapCanvas);
	}

	@Override
	public void init() {
		lookupSysGlyph();
	}

	@Override
	public void abort() {
		lookupSysGlyph();
		if (_sysglyph != null)
			_sysglyph.clearSelection();

		selectedNode = null;
	}

	protected abstract String getManagerClassname();

	boolean lookupSysGlyph() {
		_sysglyph = null;
		_sysglyph = (IconGlyph) _mapPanel.findGlyphOfClass(getManagerClassname());
		if (_sysglyph != null)
			return (true);

		return (false);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		popupActive = false;
		if (e.isPopupTrigger() || pressedButton3(e)) {
			if (!lookupSysGlyph())
				return;

			// select the nearest node to the mouse cursor
			mousePoint.init(e.getX(), e.getY());
			IconNode nearestNode = null;
			int numNodesChecked = 0;

			// With shift held, the selection is extended. Otherwise the selection is replaced only
			// when the node is not already selected, so opening the menu on one member of a group
			// keeps the whole group selected.
			if (e.isShiftDown()) {
				nearestNode = _sysglyph.selectNode(mousePoint, e.isShiftDown(), false);
			} else {
				nearestNode = _sysglyph.findNode(mousePoint);
				if (nearestNode != null && !_sysglyph.getSelectedObjects().contains(nearestNode)) {
					_sysglyph.clearSelection();
					_sysglyph.selectNode(nearestNode, false, false);
				}
			}
			// Waits for the panel to finish painting before the menu is shown.
			if (nearestNode != null)
				_mapPanel.waitforPaintComplete();

			editing = false;
			selectedNode = nearestNode;

			// pop up the context menu
			LocalPt localPt = new LocalPt(e.getX(), e.getY());
			popupActive = true;
			_sysglyph.nodePopupMenu(localPt, nearestNode);
		} else {
			if (editing && selectedNode != null) {
				System.out.println("mousePressed: editing node " + selectedNode.toString());
				// check whether the press is on the icon of the node being edited
				mousePoint.init(e.getX(), e.getY());
				LocalPt nodeLocalPt = new LocalPt();
				WorldPt nodeLocation = selectedNode.getLocation();
				_mapPanel.scale().wp2lp(nodeLocation, nodeLocalPt);

				// get the current icon bounds
				int widthAndHeight[] = _sysglyph.getIconWidthAndHeight(selectedNode.getIconName(),
						_sysglyph.getIconOverrideSize());

				// The box is icon-sized and centred on the mouse, so the test holds when the mouse
				// lies within half an icon of the node. Example: a 32x32 icon with the mouse at
				// (100,100) gives the box 84..116, which contains a node at (110,95).
				iconBounds.init(mousePoint.x - widthAndHeight[0] / 2, mousePoint.y - widthAndHeight[1] / 2,
						mousePoint.x + widthAndHeight[0] / 2, mousePoint.y + widthAndHeight[1] / 2);

				if (iconBounds.contains(nodeLocalPt)) {
					// start dragging: remember the offset of the node from the mouse
					this.nodeLocalPt = nodeLocalPt;
					this.nodeWorldLocation = nodeLocation;
					// Setting nodeLocalPt arms mouseDragged; dragOffset, built from the node and
					// mouse points, is combined with each later pointer position.
					dragOffset = nodeLocalPt.offset(mousePoint);
				} else {
					// select another node
					selectedNode = _sysglyph.selectNode(mousePoint, false, false);
					editing = false;
					dragOffset = new LocalPt(0, 0);
				}
			}
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		if (editing) {
			_mapPanel.paintMap();
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (popupActive)
			return;
		// nodeLocalPt is set only by a press on the icon, so a drag that starts elsewhere does
		// nothing.
		if (nodeLocalPt != null && selectedNode != null && editing) {
			// be sure to erase the last one before moving on
			drawNode(selectedNode, true);

			LocalPt pt = new LocalPt(e.getX(), e.getY());
			nodeLocalPt.init(dragOffset.offset(pt));
			// nodeWorldLocation is the object returned by selectedNode.getLocation(), so the
			// converted point is written into that object.
			_mapPanel.scale().lp2wp(nodeLocalPt, nodeWorldLocation);

			drawNode(selectedNode, true);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (popupActive)
			return;

		// Node creation goes ahead only when isWriteLocked returns true, the same check moveMode
		// makes.
		if (e.isControlDown()) {
			if (!lookupSysGlyph())
				return;

			if (!_sysglyph.isWriteLocked())
				return;

			mousePoint.init(e.getX(), e.getY());
			selectedNode = _sysglyph.createNode(mousePoint);
			return;
		}
		// If no node is under the pointer, the double click does nothing further.
		if (e.getClickCount() == 2) {
			if (!lookupSysGlyph())
				return;

			mousePoint.init(e.getX(), e.getY());
			IconNode nearestNode = _sysglyph.selectNode(mousePoint, false, false);
			if (nearestNode != null) {
				_sysglyph.defaultMouseAction(nearestNode);
				return;
			}
		} else {
			if (editing) // mouse has been released, and the dragging has ended
			{
				return;
			}

			// select the nearest node to the mouse cursor
			if (!lookupSysGlyph())
				return;
			mousePoint.init(e.getX(), e.getY());
			boolean extend = false;
			if (e.isShiftDown())
				extend = true;
			// Shift extends the selection instead of replacing it.
			IconNode nearestNode = _sysglyph.selectNode(mousePoint, extend, false);
			editing = false;
			selectedNode = nearestNode;
		}
	}

	public void moveMode(String nodeName) {
		if (!lookupSysGlyph())
			return;
		if (!_sysglyph.isWriteLocked())
			return;
		// The node is added to the selection (addSelection is true), and editing records whether
		// it was found.
		IconNode nearestNode = _sysglyph.selectNode(nodeName, false, true);

		if (nearestNode != null)
			editing = true;
		else
			editing = false;

		selectedNode = nearestNode;
	}

	void drawNode(IconNode node, boolean drawIconHighlightRectangle) {
		if (_sysglyph == null || (node == null))
			return;

		// The graphics come straight from the canvas, outside a paint cycle, and are disposed
		// after the single draw.
		Graphics g = _mapCanvas.getGraphics();

		_sysglyph.drawSelectedNode(g, _mapPanel.scale(), node, drawIconHighlightRectangle, editing);

		g.dispose();
	}
}
