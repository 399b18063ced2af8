/*
 * Routes mouse gestures on a G2dEditComponent to its editable glyphs. findGlyphAt rebuilds the
 * list of G2dEditGlyph instances from the component's glyph vector and stores the first one under
 * the pointer in selectedGlyph. Clicks and popup releases then act on that glyph, drags move it,
 * and presses go to every edit glyph. Nothing happens until component is set.
 */
package hec.gfx2d;

import hec.geometry.LocalPt;

import java.awt.event.MouseEvent;
import java.util.Vector;

public class G2dEditAdapter extends G2dMouseAdapter {

	G2dEditComponent	component;
	/**
	 * Set by findGlyphAt and kept afterwards, so drags keep moving this glyph until the next
	 * lookup replaces or clears it.
	 */
	G2dEditGlyph		selectedGlyph;
	Vector				editGlyphs = new Vector();

	public G2dEditAdapter() {
		super();
	}

	public void mouseClicked(MouseEvent ev) {
		if( pressedButton1(ev)) {
			LocalPt p = new LocalPt(ev.getX(), ev.getY());
			if( findGlyphAt(p) && selectedGlyph != null) {
				int modifierKey = ev.getModifiers();
				selectedGlyph.selectPt(p, modifierKey);
			}
		}
	}

	public void mouseReleased(MouseEvent ev) {
		// Popups open either on the platform popup trigger at release or on a button-3 release.
		if( ev.isPopupTrigger()) {
			LocalPt p = new LocalPt(ev.getX(), ev.getY());
			if( findGlyphAt(p) && selectedGlyph != null) {
				int modifierKey = ev.getModifiers();
				selectedGlyph.objectEditPopupMenu(p,modifierKey);
			}
		} else if( pressedButton3(ev)) {
			LocalPt p = new LocalPt(ev.getX(), ev.getY());
			if( findGlyphAt(p) && selectedGlyph != null) {
				int modifierKey = ev.getModifiers();
				selectedGlyph.objectEditPopupMenu(p,modifierKey);
			}
		}
	}

	public void mousePressed(MouseEvent ev) {
		if( pressedButton1(ev)) {
			LocalPt p = new LocalPt(ev.getX(), ev.getY());
			if( component != null) {
				int modifierKey = ev.getModifiers();
				Vector glyphVector = component.getGlyphVector();
				// Each press goes to every edit glyph without a hit test; each glyph decides for
				// itself whether the point concerns it.
				for( int i=0, size=glyphVector.size(); i<size; ++i) {
					G2dGlyph g = (G2dGlyph)glyphVector.elementAt(i);
					if( g instanceof G2dEditGlyph) {
						((G2dEditGlyph)g).mousePressed(p, modifierKey);
					}
				}
			}
		}
	}

	public void mouseDragged(MouseEvent ev) {
		if( selectedGlyph == null) {
			return;
		}

		if( pressedButton1(ev)) {
			LocalPt p = new LocalPt(ev.getX(), ev.getY());
			if( component != null) {
				selectedGlyph.movePt(p);
			}
		}
	}

	public void mouseMoved(MouseEvent ev) {
	}

	boolean findGlyphAt (LocalPt p) {
		if( component == null) {
			return false;
		}

		Vector glyphVector = component.getGlyphVector();

		int glyphCount = glyphVector.size();
		// The list is rebuilt on every call, so it only ever reflects the component's current
		// glyphs.
		editGlyphs.removeAllElements();
		for( int i=0; i<glyphCount; ++i) {
			G2dGlyph g = (G2dGlyph)glyphVector.elementAt(i);
			if( g instanceof G2dEditGlyph) {
				editGlyphs.add( g);
			}
		}

		if( editGlyphs == null || editGlyphs.size() < 1)
			return false;

		int gsize = editGlyphs.size();
		selectedGlyph = null;
		// Glyphs are tested in vector order and the first hit wins.
		for( int i=0; i<gsize; ++i) {
			G2dEditGlyph g = (G2dEditGlyph) editGlyphs.elementAt(i);
			if( g.pointerOver(p)) {
				selectedGlyph = g;
				return true;
			}
		}

		selectedGlyph = null;
		return false;
	}
}
