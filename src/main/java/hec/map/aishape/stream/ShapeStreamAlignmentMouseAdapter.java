/*
 * Map tool whose mouse release finds the last AiShapeGlyph in the panel's glyph list and the last
 * StreamAlignmentGlyph in its manager list, and does nothing if either is missing. The left button
 * on a shown polyline layer goes to handleShapeClick, and the right button opens a non-modal
 * ShapeStreamAlignmentDialog for that pair. Its cursor is loaded once into a static field shared
 * by all instances, and buildDefaultButtonGifStrings describes the toolbar button, which names
 * this class as its adapter.
 */
package hec.map.aishape.stream;

import hec.appInterface.AppDaddy;
import hec.map.ButtonGifStrings;
import hec.map.MapCanvas;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.aishape.AiShapeConst;
import hec.map.aishape.AiShapeGlyph;
import hec.map.streamAlignment.StreamAlignmentGlyph;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;

import rma.awt.RmaImage;

public class ShapeStreamAlignmentMouseAdapter
	extends MapMouseAdapter
	implements AiShapeConst {

	/**
	 * Set by the first instance whose image loads; while it is null, getCursor falls back to the
	 * base cursor.
	 */
	static Cursor pointerCursor;
	HashMap pendingGlyphs = new HashMap();

	public ShapeStreamAlignmentMouseAdapter(MapPanel mapPanel,
		MapCanvas mapCanvas) {
		super(mapPanel, mapCanvas);
		if(pointerCursor == null) {
			Image pi = RmaImage.loadURLImage(mapCanvas, "Images/PointerCursor.gif");
			if(pi != null) {
				Toolkit tk = Toolkit.getDefaultToolkit();
				pointerCursor = tk.createCustomCursor(pi, new Point(0, 0), "");
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		AiShapeGlyph shapeGlyph = null;
		List list = _mapPanel.glyphList();
		// Searching from the end picks the last matching glyph in the list.
		for(int i = list.size() - 1; i >= 0; --i) {
			Object glyph = list.get(i);
			if(glyph instanceof AiShapeGlyph) {
				shapeGlyph = (AiShapeGlyph)glyph;
				break;
			}
		}

		StreamAlignmentGlyph streamAlignmentGlyph = null;
		list = _mapPanel.managerGlyphList();
		for(int i = list.size() - 1; i >= 0; --i) {
			Object glyph = list.get(i);
			if(glyph instanceof StreamAlignmentGlyph) {
				streamAlignmentGlyph = (StreamAlignmentGlyph)glyph;
				break;
			}
		}

		if(shapeGlyph == null) return; // nothing to do
		if(streamAlignmentGlyph == null) return; // nothing to do
		// Left release goes to the click handler only for a shown polyline layer; right release
		// opens the import dialog for the same shapefile and alignment.
		if (pressedButton1(e)) {
			if (!shapeGlyph.isShown()) { return; }
			// only polyline shapefiles
			if (shapeGlyph.getMapType() != 3) {	return; }
			handleShapeClick(e.getX(), e.getY(), shapeGlyph);
		}
		else if(pressedButton3(e)) {
			// pop 'er up!
			new ShapeStreamAlignmentDialog((Frame) AppDaddy.getFrame(), false, shapeGlyph,
				streamAlignmentGlyph).setVisible(true);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {}
	@Override
	public void mouseDragged(MouseEvent e) {}

	private void handleShapeClick(int x, int y, AiShapeGlyph g) {}


	public static ButtonGifStrings buildDefaultButtonGifStrings() {
		ButtonGifStrings bgs = new ButtonGifStrings();
		bgs.up = "Images/Point.gif";
		bgs.down = "Images/Point.gif";
		bgs.over = "Images/Point.gif";
		bgs.on = "Images/Point.gif";
		bgs.borderPainted = true;
		// The adapter is given by its class name.
		bgs.adapter = ShapeStreamAlignmentMouseAdapter.class.getName();
		bgs.toolTipText = "Shapefile Import Tool";
		return bgs;
	}

	@Override
	public Cursor getCursor() {
		if(pointerCursor == null) return super.getCursor();
		return pointerCursor;
	}


}
