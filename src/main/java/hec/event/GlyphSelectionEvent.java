package hec.event;

import hec.lang.NamedType;
import hec.map.MapGlyph;

/**
 * @(#)GlyphSelectionEvent.java - basic event that indicates a new glyph has been selected
 * in a MapPanel.
 */

public class GlyphSelectionEvent {
    private MapGlyph glyph;
    private NamedType namedType;

    /**
     * Both values are stored as given, and neither is checked for null.
     */
    public GlyphSelectionEvent(MapGlyph glyph, NamedType namedType) {
        this.glyph = glyph;
        this.namedType = namedType;
    }
}
