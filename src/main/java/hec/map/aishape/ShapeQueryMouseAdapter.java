package hec.map.aishape;

import hec.appInterface.AppDaddy;
import hec.map.ButtonGifStrings;
import hec.map.MapCanvas;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.List;

import rma.awt.RmaImage;

public class ShapeQueryMouseAdapter extends MapMouseAdapter implements AiShapeConst {
	static Cursor customCursor;
	ShapeQueryDialog queryDialog;

	public ShapeQueryMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas) {
		super(mapPanel, mapCanvas);
		//load static cursor
		if(customCursor == null) {
			Image im = RmaImage.loadURLImage(mapCanvas, "Images/ShapeQueryCursor.gif");
			if(im != null) {
				Toolkit t = Toolkit.getDefaultToolkit();
				customCursor = t.createCustomCursor(im, new Point(14, 14), "");
			} 
		}
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
		if (pressedButton1(e)) {
			//do the query here
			List glyphs = _mapPanel.glyphList();
			Object o;
			AiShapeGlyph g;
			//iterate backward so top-most painted glyph is queried first if click
			//is on multiple shapes
			for(int i=glyphs.size()-1; i>=0; i--) {
				o = glyphs.get(i);
				if(o instanceof AiShapeGlyph) {
					g = (AiShapeGlyph)o;
					if(!g.isShown()) continue;
					queryGlyph(e.getX(), e.getY(), g);
				}
			}
		}
	}

	public void mouseDragged(MouseEvent e) {
	}
	
	private void queryGlyph(int x, int y, AiShapeGlyph g) {
		//set of shape objects that intersect with this point (x,y)
		List shapeObjects = g.getShapeObjects(x, y);
		// With no hit, the dialog is neither created nor shown.
		if(shapeObjects.size()==0) return;
		//get the datarecord for this glyph. its fieldIndex 
		//tells us what field was used to query shape file
		AiShapeGlyphDataRecord dr = (AiShapeGlyphDataRecord)g.getDataRecord();
		int fieldIndex = dr.getFieldIndex();
		// One non-modal dialog is created lazily and reused, so later clicks append rows to it.
		if(queryDialog == null) {
			queryDialog = new ShapeQueryDialog((Frame)AppDaddy.getFrame(), false);
		}
		queryDialog.setGlyphs(new AiShapeGlyph[]{g});
		queryDialog.addShapes(g, shapeObjects);
		// Only shown when hidden, because setVisible(true) moves the dialog and reselects the
		// first glyph.
		if(!queryDialog.isVisible()) {
			queryDialog.setVisible(true);
		}
	}
	
	/** Return an initialized ButtonGifStrings object with properly set gif names
	 *  The adapter property will be set to the class name that should implement this button
	 */
	static public ButtonGifStrings buildDefaultButtonGifStrings() {
		ButtonGifStrings bgs = new ButtonGifStrings();
		String str = "Images/ShapeQueryTool2.gif";
		bgs.up = str;
		bgs.down = str;
		bgs.over = str;
		bgs.on = str;
		bgs.borderPainted = true;
		bgs.adapter = ShapeQueryMouseAdapter.class.getName();
		bgs.toolTipText = "Shapefile Query Tool";
		return bgs;
	}
	
	public Cursor getCursor() {
		return customCursor==null ? super.getCursor() : customCursor;
	}
}
