/*
 * Supplies the glyph list that G2dEditAdapter scans for editable glyphs.
 */
package hec.gfx2d;

import java.util.Vector;

public interface G2dEditComponent {
	public Vector getGlyphVector();
}
