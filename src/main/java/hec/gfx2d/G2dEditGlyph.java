/*
 * Base for glyphs that G2dEditAdapter can edit. Every hook returns false by default, so a subclass
 * overrides only the mouse actions it handles.
 */
package hec.gfx2d;

import hec.geometry.LocalPt;

public abstract class G2dEditGlyph extends G2dGlyph {

	public G2dEditGlyph() {
		super();
	}
	
	public 	boolean	selectPt(LocalPt p, int modifierKey) { return false;}
	public 	boolean	mousePressed(LocalPt p, int modifierKey) {return false;}
	public 	boolean	movePt(LocalPt p) { return false;}
	public 	boolean	objectEditPopupMenu(LocalPt p, int modifierKey) { return false;}
}
