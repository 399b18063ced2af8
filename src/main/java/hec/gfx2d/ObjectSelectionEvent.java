package hec.gfx2d;

import java.util.EventObject;

/**
 * Names the glyph that was selected; the glyph is the source.
 */
public class ObjectSelectionEvent extends EventObject {
	public ObjectSelectionEvent(G2dGlyph glyph) {
		super(glyph);
	}
}
