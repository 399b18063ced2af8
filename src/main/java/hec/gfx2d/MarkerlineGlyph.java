/*
 * Subclass of DefaultG2dGlyph that adds no fields or behaviour of its own.
 */
package hec.gfx2d;

public class MarkerlineGlyph extends DefaultG2dGlyph
{
	public MarkerlineGlyph() {
		super();
	}
}
