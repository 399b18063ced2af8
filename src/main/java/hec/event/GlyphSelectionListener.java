package hec.event;

/**
 * Told when the selection on a map glyph changes.
 */
public interface GlyphSelectionListener
{
	public void selectionChanged(GlyphSelectionEvent event);
}
