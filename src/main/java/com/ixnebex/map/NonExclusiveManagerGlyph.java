package com.ixnebex.map;

/**
 * Marks the glyphs of managers of which a map window may show several at once (other manager
 * glyphs admit one manager of their class a window).
 */
public interface NonExclusiveManagerGlyph
{
}
