package hec.event;

/**
 * Told when glyphs are added to or removed from a map panel.
 */
public interface MapGlyphListener
{
	public void mapGlyphsChanged();
}
